#!/usr/bin/env python3
"""Write the flat, pinned dependency lists of android-libs (main closure) and
android-test-libs (test-only closure) from closure.json (made by crawl.py).
Each entry carries a *:* exclusion, so Maven never walks the AndroidX POMs
(whose strict ranges and type-less references to AARs break Maven)."""
import json, os, re, sys
out = json.load(open(sys.argv[1] if len(sys.argv) > 1 else 'closure.json'))
# EXCLUDE (regex on group:artifact): what Gradle would swap out (KMP metadata jars whose Android
# variant is the androidx artifact) or what Android itself holds (org.json)
skip = re.compile(os.environ['EXCLUDE']) if os.environ.get('EXCLUDE') else None
out = [o for o in out if not (skip and skip.fullmatch(o['g'] + ':' + o['a']))]
def block(items, indent='    '):
    lines = []
    for o in items:
        if o['packaging'] == 'pom':
            continue  # KMP/Gradle-metadata roots with no artifact of their own
        t = '<type>aar</type>' if o['packaging'] == 'aar' else ''
        lines.append(f"{indent}<dependency><groupId>{o['g']}</groupId><artifactId>{o['a']}</artifactId>"
                     f"<version>{o['v']}</version>{t}<exclusions><exclusion><groupId>*</groupId>"
                     f"<artifactId>*</artifactId></exclusion></exclusions></dependency>")
    return '\n'.join(lines)
for path, main in (('../android-libs/pom.xml', True), ('../android-test-libs/pom.xml', False)):
    s = open(path).read()
    s = re.sub(r'(<!-- BEGIN GENERATED[^>]*-->).*?(\n\s*<!-- END GENERATED -->)',
               lambda m: m.group(1) + '\n' + block([o for o in out if o['main'] == main]) + m.group(2), s, flags=re.S)
    open(path, 'w').write(s)
    print(path, sum(1 for o in out if o['main'] == main and o['packaging'] != 'pom'), 'entries')
