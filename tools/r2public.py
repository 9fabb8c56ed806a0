#!/usr/bin/env python3
"""Turn existing R.java files (hand-written or from an old build) into res/values/public.xml
entries, so aapt assigns the same ids. styleable entries are skipped (they are arrays and
indices, not resource ids; pin the attrs instead).
usage: r2public.py R.java [R.java ...] > public.xml   (conflicts are reported on stderr)"""
import re, sys
TYPE = re.compile(r'public\s+(?:static\s+)?(?:final\s+)?class\s+(?:R\$)?(\w+)\s*\{')
FIELD = re.compile(r'public\s+static\s+(?:final\s+)?int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;')
by_name, by_id, bad = {}, {}, 0
for path in sys.argv[1:]:
    t = None
    for line in open(path, encoding='utf-8'):
        m = TYPE.search(line)
        if m: t = m.group(1); continue
        m = FIELD.search(line)
        if not m or t in (None, 'styleable'): continue
        name, v = m.group(1), int(m.group(2), 0)
        if v >> 24 != 0x7f: continue
        k = (t, name)
        if by_name.get(k, v) != v:
            print(f'CONFLICT {t}/{name}: 0x{by_name[k]:08x} vs 0x{v:08x} ({path})', file=sys.stderr); bad += 1
        if by_id.get(v, k) != k:
            print(f'CONFLICT id 0x{v:08x}: {by_id[v]} vs {k} ({path})', file=sys.stderr); bad += 1
        by_name[k] = v; by_id.setdefault(v, k)
types = {}
for (t, n), v in by_name.items():
    types.setdefault(t, set()).add((v >> 16) & 0xff)
for t, tids in types.items():
    if len(tids) > 1: print(f'CONFLICT type {t} uses type ids {sorted(tids)}', file=sys.stderr); bad += 1
print('<?xml version="1.0" encoding="utf-8"?>\n<resources>')
for (t, n), v in sorted(by_name.items(), key=lambda kv: kv[1]):
    print(f'    <public type="{t}" name="{n}" id="0x{v:08x}" />')
print('</resources>')
print(f'{len(by_name)} ids, {bad} conflicts', file=sys.stderr)
sys.exit(1 if bad else 0)
