"""Writes each AAR's R class from its R.txt, with the ids that aapt gave the app (target/R.txt)."""
import os
import re
import sys
import zipfile

target = sys.argv[1]
final = {}
with open(os.path.join(target, 'R.txt')) as f:
    for line in f:
        kind, rtype, name, value = line.rstrip('\n').split(' ', 3)
        final[(rtype, name)] = (kind, value)

for aar in sorted(os.listdir(os.path.join(target, 'aar'))):
    d = os.path.join(target, 'aar', aar)
    rtxt = os.path.join(d, 'R.txt')
    manifest = os.path.join(d, 'AndroidManifest.xml')
    if not os.path.isfile(rtxt) or os.path.getsize(rtxt) == 0 or not os.path.isfile(manifest):
        continue
    package = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
    if package == 'com.garvavel':
        continue
    types = {}
    for line in open(rtxt):
        parts = line.rstrip('\n').split(' ', 3)
        if len(parts) < 4:
            continue
        kind, rtype, name = parts[0], parts[1], parts[2]
        kind, value = final.get((rtype, name), (kind, '{ }' if kind == 'int[]' else '0'))
        types.setdefault(rtype, []).append('        public static final %s %s = %s;' % (kind, name, value))
    out = os.path.join(target, 'generated-sources', 'r', *package.split('.'))
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, 'R.java'), 'w') as f:
        f.write('package %s;\n\npublic final class R {\n' % package)
        for rtype, fields in types.items():
            f.write('    public static final class %s {\n%s\n    }\n' % (rtype, '\n'.join(fields)))
        f.write('}\n')
