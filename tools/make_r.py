#!/usr/bin/env python3
"""Makes the app's resources with Debian's aapt: the R classes of the app and of each library
that has resources, and the resources package that Robolectric loads; then tells Robolectric
where they are (com/android/tools/test_config.properties on the test class path).

usage: make_r.py MANIFEST RES AAR_RES FRAMEWORK_RES GEN_DIR APK TEST_CLASSES EXTRA_PACKAGE...
"""
import os, subprocess, sys

manifest, res, aar_res, framework, gen, apk, test_classes = sys.argv[1:8]
extra = sys.argv[8:]
packages, res_dirs = [], [res]
for line in open(os.path.join(aar_res, 'packages.txt')):
    package, *base = line.split()
    packages.append(package)
    if base:
        res_dirs.append(os.path.join(aar_res, base[0], 'res'))
os.makedirs(gen, exist_ok=True)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
       '-M', manifest, '-I', framework, '-J', gen, '-F', apk,
       '--extra-packages', ':'.join(packages + extra)]
for d in res_dirs:
    cmd += ['-S', d]
subprocess.run(cmd, check=True)
config = os.path.join(test_classes, 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w') as f:
    f.write(f'android_merged_manifest={os.path.abspath(manifest)}\n'
            f'android_resource_apk={os.path.abspath(apk)}\n'
            f'android_custom_package=com.sellarel.jlimomapprototype\n')
