#!/usr/bin/env python3
"""Compile app + AAR resources with Debian's aapt v1 in one run; write R.java for every package and
Robolectric's test_config.properties.  usage: build_res.py <basedir> <targetdir> [app-package:app-package...]
(the app's own packages that use R beside the manifest package)

Inputs : <basedir>/src/main/AndroidManifest.xml, <basedir>/src/main/res, <basedir>/src/main/assets (if any),
         <targetdir>/aars/*/{res,R.txt,AndroidManifest.xml}
Outputs: <targetdir>/res-prep/<n>/      preprocessed copies (aapt v1 can't read some newer res syntax)
         <targetdir>/generated-sources/r  R.java for the manifest package (--non-constant-id) and a copy of it for
                                          each app package named and every AAR package (the same fields)
         <targetdir>/resources.ap_       compiled resources (resources.arsc + compiled xml + manifest)
         <targetdir>/generated-test-resources/robolectric/com/android/tools/test_config.properties
Preprocessing for aapt v1 + the API-29 framework-res.apk (each edit is listed in <targetdir>/res-prep.log):
  - values/public.xml (tools/pin_ids.py): a <public> whose resource is no longer defined is dropped; a pinned id
    that only a layout's @+id creates is also declared in values (aapt checks <public> before reading layouts)
  - res dirs qualified -v30 and above are skipped (only material has them: color-v31, values-v31, values-v34;
    they need @android:color/system_* of API 31+)
  - <macro name=m>v</macro> inlined at every @macro/m, tags dropped
  - <dimen>30%</dimen> -> <item type="dimen" format="fraction">30%</item>
  - <id name=x/> -> <item type="id" name=x/>
  - "@id/x" -> "@+id/x" in non-values xml (aapt v1 rejects forward references inside a layout)
  - a top-level <attr> already defined by an earlier input is dropped (first wins: media3-ui over exoplayer-ui)
  - inside a declare-styleable: duplicate <attr> dropped; format/children stripped from android:* attrs
    (constraintlayout's <attr format="dimension" name="android:translationX"/>)
  - AndroidManifest.xml (copied to <targetdir>/res-prep): android:* attributes unknown to API 29 dropped, and
    foregroundServiceType flags newer than API 29 (specialUse, camera, ...) dropped
  - android:* attrs/style items/xml attributes unknown to API 29 dropped (only android:lStar in core's
    ColorStateListItem); after aapt the styleable entry is put back into R with its real id from R.txt
"""
import os, re, sys, shutil, subprocess, time, glob
import xml.etree.ElementTree as ET

base, target = os.path.abspath(sys.argv[1]), os.path.abspath(sys.argv[2])
FRAMEWORK = os.environ.get('FRAMEWORK_RES', '/usr/share/android-framework-res/framework-res.apk')
FW_API = 29
ANDROID_NS = 'http://schemas.android.com/apk/res/android'
manifest = os.path.join(base, 'src/main/AndroidManifest.xml')
log = []

def manifest_package(path):
    m = re.search(r'<manifest\b[^>]*?\bpackage\s*=\s*"([^"]+)"', open(path, encoding='utf-8').read(), re.S)
    return m.group(1) if m else None

# ---- public resources of the framework we compile against (aapt v1 only resolves public @android:) ----
def framework_public():
    out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    pub = set()
    for m in re.finditer(r'spec resource 0x[0-9a-f]+ android:(\w+)/([\w.]+): flags=0x([0-9a-f]+)', out):
        if int(m.group(3), 16) & 0x40000000: pub.add((m.group(1), m.group(2)))
    return pub
FW = framework_public()
def fw_attr(name): return ('attr', name) in FW

# ---- inputs: ours first (wins), then the AARs that have res/ ----
aars_dir = os.path.join(target, 'aars')
aars = []
for n in sorted(os.listdir(aars_dir)):
    d = os.path.join(aars_dir, n)
    pkg = manifest_package(os.path.join(d, 'AndroidManifest.xml')) if os.path.exists(os.path.join(d, 'AndroidManifest.xml')) else None
    has_res = os.path.isdir(os.path.join(d, 'res')) and any(os.scandir(os.path.join(d, 'res')))
    rtxt = os.path.join(d, 'R.txt')
    has_r = os.path.exists(rtxt) and os.path.getsize(rtxt) > 0
    aars.append(dict(name=n, dir=d, pkg=pkg, has_res=has_res, has_r=has_r))

# Order decides who wins when two AARs define the same resource (first -S wins in aapt v1). Here only
# media3-ui and exoplayer-ui (2.19) collide: 9 files (exo_player_view, exo_player_control_view, ...) and ~40 attrs.
# Alphabetical puts androidx.media3 first; RES_ORDER_FIRST=prefix1,prefix2 moves AARs to the front.
ORDER_FIRST = [p.strip() for p in os.environ.get('RES_ORDER_FIRST', '').split(',') if p.strip()]
def order_key(a):
    for i, p in enumerate(ORDER_FIRST):
        if a['name'].startswith(p): return (i, a['name'])
    return (len(ORDER_FIRST), a['name'])
inputs = [dict(name='app', res=os.path.join(base, 'src/main/res'))] + \
         [dict(name=a['name'], res=os.path.join(a['dir'], 'res')) for a in sorted(aars, key=order_key) if a['has_res']]

# ---- copy + preprocess ----
prep = os.path.join(target, 'res-prep')
shutil.rmtree(prep, ignore_errors=True)
t0 = time.time()
QUAL_API = re.compile(r'-v(\d+)$')
def qualifier_api(dirname):
    m = QUAL_API.search(dirname); return int(m.group(1)) if m else 0

for inp in inputs:
    inp['prep'] = os.path.join(prep, inp['name'])
    for dirpath, dirs, files in os.walk(inp['res']):
        rel = os.path.relpath(dirpath, inp['res'])
        if rel != '.' and qualifier_api(rel.split(os.sep)[0]) > FW_API:
            log.append(f'drop dir {inp["name"]}/{rel} (API {qualifier_api(rel.split(os.sep)[0])} > {FW_API})'); dirs[:] = []; continue
        for f in files:
            dst = os.path.join(inp['prep'], rel, f)
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            shutil.copyfile(os.path.join(dirpath, f), dst)

# public.xml (tools/pin_ids.py) pins first-commit numbers; a <public> whose resource is no longer defined would stop
# aapt ("Public symbol ... not defined"), so such entries are dropped from the copy (pin_ids.py rewrites the file)
sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
from resnames import defined_names
pub = os.path.join(prep, 'app', 'values', 'public.xml')
if os.path.exists(pub):
    have = defined_names(os.path.join(prep, 'app'))
    s = open(pub, encoding='utf-8').read()
    def keep(m):
        if (m.group(1), m.group(2)) in have: return m.group(0)
        log.append(f'drop stale pin {m.group(1)}/{m.group(2)} (not defined; run tools/pin_ids.py)'); return ''
    s2 = re.sub(r'[ \t]*<public type="(\w+)" name="([^"]+)" id="0x[0-9a-f]+"/>\n?', keep, s)
    if s2 != s: open(pub, 'w', encoding='utf-8').write(s2)
    # aapt v1 checks <public> before it reads the @+id of layouts: a pinned id that only a layout creates is
    # declared here as well
    in_values = defined_names(os.path.join(prep, 'app'), values_only=True)
    late = sorted(n for t, n in re.findall(r'<public type="(id)" name="([^"]+)"', s2) if ('id', n) not in in_values)
    if late:
        open(os.path.join(prep, 'app', 'values', 'pinned_layout_ids.xml'), 'w', encoding='utf-8').write(
            '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + ''.join(f'    <item type="id" name="{n}"/>\n' for n in late) + '</resources>\n')
        log.append(f'declared {len(late)} pinned ids that only layouts create: {" ".join(late)}')

def values_files(inp):
    return sorted(glob.glob(os.path.join(inp['prep'], 'values*', '*.xml')))
def xml_files(inp):
    return sorted(glob.glob(os.path.join(inp['prep'], '*', '*.xml')))

def parse(path):
    nss = []
    for ev, ns in ET.iterparse(path, events=['start-ns']): nss.append(ns)
    for p, uri in nss:
        if p and not re.match(r'ns\d+$', p): ET.register_namespace(p, uri)
    return ET.parse(path)
def write(tree, path):
    tree.write(path, encoding='utf-8', xml_declaration=True)

# 1. <macro name="m">value</macro>: aapt v1 has no macros -> inline @macro/m, drop the tags
macros = {}
for inp in inputs:
    for f in values_files(inp):
        s = open(f, encoding='utf-8').read()
        if '<macro' not in s: continue
        for m in re.finditer(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', s, re.S): macros[m.group(1)] = m.group(2).strip()
        s = re.sub(r'\s*<macro\s+name="[^"]+"\s*>.*?</macro>', '', s, flags=re.S)
        open(f, 'w', encoding='utf-8').write(s)
if macros:
    log.append(f'inlined {len(macros)} macros')
    for inp in inputs:
        for f in xml_files(inp):
            s = open(f, encoding='utf-8').read()
            if '@macro/' in s:
                open(f, 'w', encoding='utf-8').write(re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], s))

# 2. values: <id name=x/> -> <item type="id" name=x/>; top-level attrs already defined by an earlier input are dropped
#    (first wins; aapt v1 rejects a redefinition with another format); duplicate attrs inside one declare-styleable
#    are dropped; android:X attrs/items the API-29 framework lacks are dropped.
seen_attrs = {}
dropped_fw = set()
dropped_styleable = set()   # (styleable, framework attr) removed above; put back into R below
for inp in inputs:
    for f in values_files(inp):
        s = open(f, encoding='utf-8').read()
        if re.search(r'<dimen name="[^"]+">\s*-?[0-9.]+%p?\s*</dimen>', s):
            # aapt2 accepts <dimen>30%</dimen> (a fraction); aapt v1 only via <item type="dimen" format="fraction">
            s = re.sub(r'<dimen name="([^"]+)">(\s*-?[0-9.]+%p?\s*)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', s)
            open(f, 'w', encoding='utf-8').write(s); log.append(f'fraction dimens -> <item format="fraction"> in {os.path.relpath(f, prep)}')
        if '<id ' in s or '<id\n' in s:
            s = re.sub(r'<id(\s)', r'<item type="id"\1', s); s = s.replace('</id>', '</item>')
            open(f, 'w', encoding='utf-8').write(s)
        tree = parse(f); root = tree.getroot(); changed = False
        for el in list(root):
            name = el.get('name')
            if el.tag == 'attr' and name and not name.startswith('android:'):
                if name in seen_attrs and seen_attrs[name][0] != inp['name']:
                    root.remove(el); changed = True
                    log.append(f'drop attr {name} in {inp["name"]} (defined by {seen_attrs[name][0]})')
                else:
                    seen_attrs[name] = (inp['name'], f)
            elif el.tag == 'declare-styleable':
                names = set()
                for a in list(el):
                    an = a.get('name')
                    if a.tag != 'attr' or not an: continue
                    if an.startswith('android:') and (a.get('format') is not None or len(a)):
                        # constraintlayout: <attr format="dimension" name="android:translationX"/> inside a styleable
                        # is a redefinition of a framework attr for aapt v1 -> plain reference
                        a.attrib.pop('format', None); a[:] = []; changed = True
                        log.append(f'strip format of {an} in styleable {name} ({inp["name"]})')
                    if an in names:
                        el.remove(a); changed = True; log.append(f'drop duplicate {an} in styleable {name} ({inp["name"]})')
                    elif an and an.startswith('android:') and not fw_attr(an[8:]):
                        el.remove(a); changed = True; dropped_fw.add(an); dropped_styleable.add((name, an[8:])); log.append(f'drop {an} (not in API {FW_API}) from styleable {name} ({inp["name"]})')
                    else:
                        names.add(an)
            elif el.tag == 'style':
                for it in list(el):
                    n = it.get('name', '')
                    if n.startswith('android:') and not fw_attr(n[8:]):
                        el.remove(it); changed = True; dropped_fw.add(n); log.append(f'drop item {n} (not in API {FW_API}) from style {name} ({inp["name"]})')
        if changed: write(tree, f)

# 3. non-values xml (layout, color, drawable, ...): drop android:X attributes the API-29 framework lacks
ATTR_RE = re.compile(r'\s+android:(\w+)\s*=\s*"[^"]*"')
for inp in inputs:
    for f in xml_files(inp):
        if os.path.basename(os.path.dirname(f)).startswith('values'): continue
        s = open(f, encoding='utf-8').read()
        def repl(m):
            if fw_attr(m.group(1)): return m.group(0)
            dropped_fw.add('android:' + m.group(1)); log.append(f'drop attribute android:{m.group(1)} in {os.path.relpath(f, prep)}'); return ''
        s2 = ATTR_RE.sub(repl, s)
        # aapt v1 rejects a forward @id/x whose @+id/x comes later in the file: make every reference a creating one
        s2 = re.sub(r'"@id/', '"@+id/', s2)
        if s2 != s: open(f, 'w', encoding='utf-8').write(s2)
t_prep = time.time() - t0

# 4. the manifest: android:X attributes the API-29 framework lacks are dropped, and foregroundServiceType keeps
#    only the flags that API 29 knows (camera, microphone, specialUse, ... came later)
FGS_API29 = {'dataSync', 'mediaPlayback', 'phoneCall', 'location', 'connectedDevice', 'mediaProjection', 'manifest'}
ms = open(manifest, encoding='utf-8').read()
def man_attr(m):
    if not fw_attr(m.group(1)):
        log.append(f'manifest: drop android:{m.group(1)} (not in API {FW_API})'); return ''
    if m.group(1) == 'foregroundServiceType':
        val = re.search(r'"([^"]*)"', m.group(0)).group(1)
        keep = [f for f in val.split('|') if f.strip() in FGS_API29]
        if keep != val.split('|'):
            log.append(f'manifest: foregroundServiceType {val} -> {"|".join(keep) or "(dropped)"} (API {FW_API})')
            return f' android:foregroundServiceType="{"|".join(keep)}"' if keep else ''
    return m.group(0)
ms = ATTR_RE.sub(man_attr, ms)
manifest_prep = os.path.join(prep, 'AndroidManifest.xml')
open(manifest_prep, 'w', encoding='utf-8').write(ms)

# ---- aapt ----
app_pkg = manifest_package(manifest)
extra = [p for p in (sys.argv[3].split(':') if len(sys.argv) > 3 else []) if p and p != app_pkg]
for a in aars:
    if a['pkg'] and (a['has_res'] or a['has_r']) and a['pkg'] != app_pkg and a['pkg'] not in extra: extra.append(a['pkg'])
rdir = os.path.join(target, 'generated-sources', 'r')
shutil.rmtree(rdir, ignore_errors=True); os.makedirs(rdir)
apk = os.path.join(target, 'resources.ap_')
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--non-constant-id', '--no-version-vectors',
       '-M', manifest_prep]
for inp in inputs: cmd += ['-S', inp['prep']]
assets = os.path.join(base, 'src/main/assets')
if os.path.isdir(assets): cmd += ['-A', assets]
cmd += ['-I', FRAMEWORK, '-J', rdir, '-F', apk]
open(os.path.join(target, 'aapt-cmd.txt'), 'w').write(' '.join(cmd) + '\n')
t0 = time.time()
r = subprocess.run(cmd, capture_output=True, text=True)
t_aapt = time.time() - t0
open(os.path.join(target, 'aapt.log'), 'w').write(r.stdout + r.stderr)
open(os.path.join(target, 'res-prep.log'), 'w').write('\n'.join(log) + '\n')
print(f'build_res: {len(inputs)} res dirs, {len(extra)} extra packages, prep {t_prep:.1f}s, aapt {t_aapt:.1f}s, rc={r.returncode}, '
      f'{len(log)} preprocessing edits (res-prep.log), framework attrs dropped: {sorted(dropped_fw)}')
if r.returncode != 0:
    sys.stderr.write(r.stderr[-6000:]); sys.exit(1)

# ---- R fix-up: styleable entries for framework attrs newer than API 29 (android:lStar in core's ColorStateListItem)
# were removed before aapt; library code still reads R.styleable.X_android_Y (NoSuchFieldError otherwise).
# Put them back with their real framework id (AAR R.txt lists it), keeping each array sorted, re-indexing the others.
def rtxt_ids():
    ids = {}
    for a in aars:
        if not a['has_r']: continue
        arrays, idx = {}, {}
        for line in open(os.path.join(a['dir'], 'R.txt'), encoding='utf-8'):
            m = re.match(r'int\[\] styleable (\w+) \{(.*)\}', line)
            if m: arrays[m.group(1)] = [int(v, 16) for v in m.group(2).replace(' ', '').split(',') if v]; continue
            m = re.match(r'int styleable (\w+) (\d+)', line)
            if m: idx[m.group(1)] = int(m.group(2))
        for (sty, attr) in dropped_styleable:
            f = f'{sty}_android_{attr}'
            if sty in arrays and f in idx and arrays[sty][idx[f]]: ids[(sty, attr)] = arrays[sty][idx[f]]
    return ids
FW_IDS = rtxt_ids()
def patch_r(path):
    s = open(path, encoding='utf-8').read()
    all_arrays = re.findall(r'public static final int\[\] (\w+) = \{', s)
    for (sty, attr), rid in sorted(FW_IDS.items()):
        m = re.search(r'(public static final int\[\] ' + sty + r' = \{)([^}]*)(\};)', s)
        if not m: continue
        old = [int(v, 16) for v in re.findall(r'0x[0-9a-fA-F]+', m.group(2))]
        if rid in old: continue
        new = sorted(old + [rid])
        s = s[:m.start(2)] + '\n            ' + ', '.join(f'0x{v:08x}' for v in new) + '\n        ' + s[m.end(2):]
        longer = [t for t in all_arrays if t != sty and t.startswith(sty + '_')]
        def reindex(fm):
            name, n = fm.group(1), int(fm.group(2))
            if any(name.startswith(t + '_') for t in longer): return fm.group(0)
            return f'public static int {name} = {new.index(old[n])};'
        s = re.sub(r'public static int (' + sty + r'_\w+) = (\d+);', reindex, s)
        s = s.replace('public static final class styleable {', 'public static final class styleable {\n        public static int '
                      + f'{sty}_android_{attr} = {new.index(rid)};', 1)
    open(path, 'w', encoding='utf-8').write(s)
app_r = os.path.join(rdir, app_pkg.replace('.', os.sep), 'R.java')
if FW_IDS:
    patch_r(app_r)
    print('build_res: styleable entries restored in R: ' + ', '.join(f'{s}_android_{a}=0x{i:08x}' for (s, a), i in sorted(FW_IDS.items())))
# every package's R is the app package's R under another package name: aapt v1 would write each copy itself
# (--extra-packages, ~30 s for ~120 copies); copying it is much faster
t0 = time.time()
r_src = open(app_r, encoding='utf-8').read()
for p in extra:
    d = os.path.join(rdir, p.replace('.', os.sep)); os.makedirs(d, exist_ok=True)
    open(os.path.join(d, 'R.java'), 'w', encoding='utf-8').write(r_src.replace(f'package {app_pkg};', f'package {p};', 1))
print(f'build_res: R.java for {app_pkg} copied for {len(extra)} more packages in {time.time() - t0:.1f}s')
missing = set(dropped_styleable) - set(FW_IDS)
if missing: print(f'build_res: WARNING no framework id found for {sorted(missing)}')

# ---- Robolectric: binary resources need the manifest and the compiled resource apk ----
cfg_dir = os.path.join(target, 'generated-test-resources', 'robolectric', 'com', 'android', 'tools')
os.makedirs(cfg_dir, exist_ok=True)
with open(os.path.join(cfg_dir, 'test_config.properties'), 'w') as f:
    f.write(f'android_merged_manifest={manifest}\n')
    f.write(f'android_resource_apk={apk}\n')
    f.write(f'android_custom_package={app_pkg}\n')
