#!/usr/bin/env python3
"""Compile the R classes once. aapt writes the same R.java (same fields, same non-final ids) for the app package
and for every --extra-packages package (~120 copies, ~3.6 MB of source each), which would cost javac ~30 s and
~4 GB. This compiles one copy with javac and writes the other packages' R classes by renaming the class in the
compiled files' constant pools (only names change; ids and code are the same).
usage: r_classes.py <r-source-dir> <package-to-compile> <classes-out-dir>"""
import os, sys, struct, subprocess, tempfile, shutil, time

src, pkg, out = os.path.abspath(sys.argv[1]), sys.argv[2], os.path.abspath(sys.argv[3])
t0 = time.time()
packages = []
for dp, dn, fn in os.walk(src):
    if 'R.java' in fn: packages.append(os.path.relpath(dp, src).replace(os.sep, '.'))
if pkg not in packages: sys.exit(f'r_classes: no R.java for {pkg} under {src}')
tmp = tempfile.mkdtemp(prefix='rcls')
try:
    subprocess.run(['javac', '-J-Xmx1g', '-nowarn', '--release', '17', '-encoding', 'UTF-8', '-d', tmp,
                    os.path.join(src, pkg.replace('.', os.sep), 'R.java')], check=True)
    base_dir = os.path.join(tmp, pkg.replace('.', os.sep))
    classes = {f: open(os.path.join(base_dir, f), 'rb').read() for f in os.listdir(base_dir) if f.endswith('.class')}
finally:
    shutil.rmtree(tmp, ignore_errors=True)

def rename(data, old, new):
    """Rewrite CONSTANT_Utf8 entries naming class old (or old$Inner) to new; everything else is copied as is."""
    old_b, new_b = old.encode(), new.encode()
    n = struct.unpack('>H', data[8:10])[0]
    parts = [data[:10]]; i = 10; k = 1
    while k < n:
        tag = data[i]
        if tag == 1:
            ln = struct.unpack('>H', data[i + 1:i + 3])[0]; s = data[i + 3:i + 3 + ln]
            if s == old_b or s.startswith(old_b + b'$'):
                s = new_b + s[len(old_b):]
            parts.append(bytes([1]) + struct.pack('>H', len(s)) + s); i += 3 + ln
        else:
            size = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}[tag]
            parts.append(data[i:i + 1 + size]); i += 1 + size
            if tag in (5, 6): k += 1
        k += 1
    parts.append(data[i:])
    return b''.join(parts)

old = pkg.replace('.', '/') + '/R'
for p in packages:
    d = os.path.join(out, p.replace('.', os.sep))
    os.makedirs(d, exist_ok=True)
    for f in os.listdir(d):
        if f == 'R.class' or f.startswith('R$'): os.remove(os.path.join(d, f))
    for f, data in classes.items():
        open(os.path.join(d, f), 'wb').write(data if p == pkg else rename(data, old, p.replace('.', '/') + '/R'))
print(f'r_classes: R compiled once ({pkg}) and written for {len(packages)} packages in {time.time() - t0:.1f}s')
