"""The (type, name) pairs that a res/ directory defines: value resources (with the attrs declared inside a
declare-styleable), file resources, and every @+id. Used by pin_ids.py and build_res.py."""
import os, re

VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'integer': 'integer', 'bool': 'bool',
              'plurals': 'plurals', 'string-array': 'array', 'integer-array': 'array', 'array': 'array',
              'attr': 'attr', 'style': 'style', 'drawable': 'drawable', 'fraction': 'fraction'}

def defined_names(res, skip=('public.xml',), values_only=False):
    names = set()
    for dp, dn, fn in os.walk(res):
        folder = os.path.basename(dp)
        typ = folder.split('-')[0]
        for f in fn:
            path = os.path.join(dp, f)
            if typ == 'values':
                if f in skip or not f.endswith('.xml'): continue
                s = open(path, encoding='utf-8', errors='replace').read()
                s = re.sub(r'<!--.*?-->', '', s, flags=re.S)
                for m in re.finditer(r'<(\w[\w-]*)\b([^>]*)>', s):
                    tag, attrs = m.group(1), m.group(2)
                    nm = re.search(r'\bname\s*=\s*"([^"]+)"', attrs)
                    if not nm: continue
                    name = nm.group(1)
                    if tag == 'item':
                        t = re.search(r'\btype\s*=\s*"([^"]+)"', attrs)
                        if t and '<' not in name: names.add((t.group(1), name))
                    elif tag in VALUE_TAGS and not name.startswith('android:'):
                        names.add((VALUE_TAGS[tag], name))
                for m in re.finditer(r'@\+id/([\w.]+)', s): names.add(('id', m.group(1)))
            elif not values_only:
                names.add((typ, f.split('.')[0]))
                if f.endswith('.xml'):
                    s = open(path, encoding='utf-8', errors='replace').read()
                    for m in re.finditer(r'@\+id/([\w.]+)', s): names.add(('id', m.group(1)))
    return names
