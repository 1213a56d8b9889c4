"""Mends library resources that Debian's aapt (Android 10) can't read: <id name> items, repeated attrs in a
declare-styleable, android: attrs with a format inside declare-styleable, "@id/ in library layouts, and
android:lStar (API 31), which build/android-resources.sh then points at the styleable's own lStar."""
import os, re, sys

def mend_values(s):
    s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
    s = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', s)
    def styleable(m):
        seen, out = set(), []
        for part in re.split(r'(<attr\b[^>]*?(?:/>|>.*?</attr>))', m.group(0), flags=re.S):
            a = re.match(r'<attr\b[^>]*name="([^"]+)"', part)
            if a:
                if a.group(1) in seen or a.group(1) == 'android:lStar':
                    continue
                seen.add(a.group(1))
                if a.group(1).startswith('android:'):
                    part = re.sub(r'\s+format="[^"]*"', '', part)
            out.append(part)
        return ''.join(out)
    return re.sub(r'<declare-styleable\b.*?</declare-styleable>', styleable, s, flags=re.S)

for root, _, files in os.walk(sys.argv[1]):
    for f in files:
        if not f.endswith('.xml'):
            continue
        p = os.path.join(root, f)
        s = open(p, encoding='utf-8').read()
        folder = os.path.basename(root)
        t = mend_values(s) if folder.startswith('values') else s.replace('"@id/', '"@+id/')
        if t != s:
            open(p, 'w', encoding='utf-8').write(t)
