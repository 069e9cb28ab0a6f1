#!/usr/bin/env python3
"""Write src/main/res/values/public.xml: every resource that src/main/res defines and that the R classes
under src/main/java number keeps that number. usage: pin_ids.py [basedir]
The numbers come from the 22 R files under src/main/java that agree one-to-one (R.java and the R.N.java pieces);
the four alternative R.java files of common_player, photosgallery, smartplaylist and systemcompat number the same
names differently and are left out. aapt v1 requires attr to be type 0x01 ("First type is not attr!"), while those
R classes have anim=0x01 and attr=0x04: the two type bytes are swapped, so pinned attr ids are 0x7f01xxxx and
anim ids 0x7f04xxxx; every other number is kept exactly. Styleables are not pinned (their attrs are)."""
import os, re, sys
sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
from resnames import defined_names

base = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else os.path.join(os.path.dirname(__file__), '..'))
java = os.path.join(base, 'src/main/java')
res = os.path.join(base, 'src/main/res')
ALT = {'com/example/common_player/R.java', 'com/ixrovel/photosgallery/R.java', 'com/ixrovel/smartplaylist/R.java',
       'com/ixrovel/systemcompat/R.java'}
SWAP = {0x01: 0x04, 0x04: 0x01}

def r_fields(path):
    s = open(path, encoding='utf-8').read()
    s = re.sub(r'/\*.*?\*/|//[^\n]*', '', s, flags=re.S)
    stack, out, i = [], [], 0
    tok = re.compile(r'class\s+(\w+)\s*\{|\{|\}|public\s+static\s+(?:final\s+)?int(\[\])?\s+')
    while True:
        m = tok.search(s, i)
        if not m: return out
        t = m.group(0)
        if t.startswith('class'): stack.append(m.group(1)); i = m.end(); continue
        if t == '{': stack.append(None); i = m.end(); continue
        if t == '}': stack.pop(); i = m.end(); continue
        j = s.index(';', m.end()); decl = s[m.end():j]; i = j + 1
        if m.group(2) or stack[-1] in (None, 'R', 'styleable'): continue
        for part in decl.split(','):
            if '=' in part:
                n, v = [x.strip() for x in part.split('=', 1)]
                out.append((stack[-1], n, int(v, 0)))

canon = {}
for dp, dn, fn in os.walk(java):
    for f in fn:
        if not re.fullmatch(r'R(\.\d+)?\.java', f): continue
        rel = os.path.relpath(os.path.join(dp, f), java)
        if rel in ALT: continue
        for typ, n, v in r_fields(os.path.join(dp, f)):
            canon[(typ, n)] = v

pins = []
for typ, name in sorted(defined_names(res)):
    v = canon.get((typ, name.replace('.', '_')))
    if v is None: continue
    b = (v >> 16) & 0xff
    v = (v & 0xff00ffff) | (SWAP.get(b, b) << 16)
    pins.append((typ, name, v))
pins.sort(key=lambda p: (p[2] >> 16 & 0xff, p[2]))
out = os.path.join(res, 'values', 'public.xml')
body = ''.join(f'    <public type="{t}" name="{n}" id="0x{v:08x}"/>\n' for t, n, v in pins)
text = ('<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by tools/pin_ids.py: the numbers of the R classes under src/main/java for the names '
        'defined here (attr and anim type bytes swapped for aapt v1). -->\n<resources>\n' + body + '</resources>\n')
if not os.path.exists(out) or open(out, encoding='utf-8').read() != text:
    open(out, 'w', encoding='utf-8').write(text)
print(f'pin_ids: {len(pins)} of {len(canon)} first-commit names pinned ({len(canon) - len(pins)} not defined in src/main/res)')
