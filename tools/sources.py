#!/usr/bin/env python3
"""Copy the sources that the build compiles into <out>/java (from src/main/java) and <out>/stubs (from stubs/),
leaving out every file that not-yet.txt names (one path a line, relative to the project; # starts a comment).
usage: sources.py <basedir> <out>"""
import os, sys, shutil
base, out = os.path.abspath(sys.argv[1]), os.path.abspath(sys.argv[2])
listed = set()
for line in open(os.path.join(base, 'not-yet.txt'), encoding='utf-8'):
    line = line.split('#', 1)[0].strip()
    if line: listed.add(line)
shutil.rmtree(out, ignore_errors=True)
n = skipped = 0
for root, dest in (('src/main/java', 'java'), ('stubs', 'stubs')):
    top = os.path.join(base, root)
    os.makedirs(os.path.join(out, dest), exist_ok=True)
    for dirpath, _, files in os.walk(top):
        for f in files:
            if not f.endswith(('.java', '.kt')): continue
            src = os.path.join(dirpath, f)
            rel = os.path.relpath(src, base)
            if rel in listed:
                skipped += 1; continue
            dst = os.path.join(out, dest, os.path.relpath(src, top))
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            shutil.copy2(src, dst); n += 1
print(f'sources: {n} files into {out}, {skipped} left out (not-yet.txt)')
