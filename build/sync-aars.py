"""Writes build/aars.txt into pom.xml (a system-scope classes.jar dependency for each AAR) and build/aars.pom.xml."""
import os, re
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
aars = [l.split(':') for l in open(os.path.join(root, 'build/aars.txt')) if l.strip() and not l.startswith('#')]
deps = ''.join(f'''    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><scope>system</scope>
      <systemPath>${{aars}}/{a}/classes.jar</systemPath></dependency>\n''' for g, a, v in aars)
pomdeps = ''.join(f"""    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v.strip()}</version><type>aar</type>
      <exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>\n""" for g, a, v in aars)
p = os.path.join(root, 'pom.xml')
s = open(p).read()
s = re.sub(r'(<!-- AAR_CLASSES_BEGIN[^\n]*\n).*?(\s*<!-- AAR_CLASSES_END -->)', lambda m: m.group(1) + deps.rstrip('\n') + m.group(2), s, flags=re.S)
open(p, 'w').write(s)
open(os.path.join(root, 'build/aars.pom.xml'), 'w').write(f"""<?xml version="1.0" encoding="UTF-8"?>
<!-- Written by build/sync-aars.py from build/aars.txt: lets build/prepare fetch the AARs. -->
<project xmlns="http://maven.apache.org/POM/4.0.0">
  <modelVersion>4.0.0</modelVersion>
  <groupId>com.zenlara.mentor</groupId>
  <artifactId>mentor-aars</artifactId>
  <version>1</version>
  <packaging>pom</packaging>
  <dependencies>
{pomdeps.rstrip()}
  </dependencies>
</project>
""")
