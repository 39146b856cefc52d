#!/usr/bin/env python3
"""Unpacks the AAR dependencies for a Maven build, as the Android Gradle plugin would.

usage: prepare_aars.py AAR_DIR JETIFIER_JAR CLASSES_DIR RES_DIR

- each AAR's classes.jar (and libs/*.jar) is unzipped into CLASSES_DIR;
- AARs built against the old support library (android.support.*) are jetified on the way:
  the type names in their class files' constant pools are rewritten with jetifier's type map;
- each AAR's res folder is copied to RES_DIR/<aar>/res, mended so that Debian's aapt (API 29) links it,
  and RES_DIR/packages.txt lists the packages whose R class the app build must generate.
"""
import io, json, os, re, shutil, struct, sys, zipfile

aar_dir, jetifier_jar, classes_dir, res_dir = sys.argv[1:5]
JETIFY = ('dagger-android', 'slidinguppanel')
stamp = os.path.join(classes_dir, '.aars-prepared')
if os.path.exists(stamp) and os.path.getmtime(stamp) >= max(
        os.path.getmtime(os.path.join(aar_dir, f)) for f in os.listdir(aar_dir)):
    sys.exit(0)


def type_map():
    with zipfile.ZipFile(jetifier_jar) as z:
        text = z.read('default.generated.config').decode()
    config = json.loads('\n'.join(l for l in text.splitlines() if not l.startswith('#')))
    return config['map']['types']


def jetify(data, types):
    """Rewrites the Utf8 entries of a class file's constant pool that name support-library types."""
    pattern = re.compile(rb'android/support/[\w/]+|android/arch/[\w/]+')

    def repl(m):
        name = m.group(0).decode()
        return types.get(name, name).encode()

    count = struct.unpack('>H', data[8:10])[0]
    out, i, n = [data[:10]], 10, 1
    while n < count:
        tag = data[i]
        if tag == 1:
            length = struct.unpack('>H', data[i + 1:i + 3])[0]
            value = pattern.sub(repl, data[i + 3:i + 3 + length])
            out.append(bytes([1]) + struct.pack('>H', len(value)) + value)
            i += 3 + length
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3, 17: 5,
                    18: 5, 19: 3, 20: 3}[tag]
            out.append(data[i:i + size])
            i += size
            if tag in (5, 6):
                n += 1
        n += 1
    out.append(data[i:])
    return b''.join(out)


def unzip_classes(jar_bytes, types):
    with zipfile.ZipFile(io.BytesIO(jar_bytes)) as z:
        for entry in z.infolist():
            if entry.is_dir():
                continue
            data = z.read(entry)
            if types is not None and entry.filename.endswith('.class'):
                data = jetify(data, types)
            target = os.path.join(classes_dir, entry.filename)
            os.makedirs(os.path.dirname(target), exist_ok=True)
            with open(target, 'wb') as f:
                f.write(data)


def api_level(folder):
    m = re.search(r'-v(\d+)(-|$)', folder)
    return int(m.group(1)) if m else 0


def mend_res(res):
    """Mends a copy of an AAR's res for aapt 29 (see ../shared/NOTES.md)."""
    macros = {}
    for folder in os.listdir(res):
        if api_level(folder) > 29:
            shutil.rmtree(os.path.join(res, folder))
    files = [os.path.join(d, f) for d, _, fs in os.walk(res) for f in fs if f.endswith('.xml')]
    texts = {}
    for path in files:
        text = open(path, encoding='utf-8').read()
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
            macros[name] = value.strip()
        texts[path] = text
    for path, text in texts.items():
        in_values = os.path.basename(os.path.dirname(path)).startswith('values')
        text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
        for _ in range(3):
            text = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<id name="([^"]+)"></id>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<attr\b[^>]*name="android:[^>]*>',
                      lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), text)
        text = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+%p?)</dimen>',
                      r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
        text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
        text = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', '', text)
        text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
        if not in_values:
            text = text.replace('"@id/', '"@+id/')
        if text != open(path, encoding='utf-8').read():
            with open(path, 'w', encoding='utf-8') as f:
                f.write(text)


types = type_map()
if os.path.exists(res_dir):
    shutil.rmtree(res_dir)
os.makedirs(res_dir)
packages = []
for name in sorted(os.listdir(aar_dir)):
    if not name.endswith('.aar'):
        continue
    base = name[:-4]
    with zipfile.ZipFile(os.path.join(aar_dir, name)) as aar:
        names = aar.namelist()
        jetified = types if any(j in base for j in JETIFY) else None
        for jar in [n for n in names if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar'))]:
            unzip_classes(aar.read(jar), jetified)
        res_files = [n for n in names if n.startswith('res/') and not n.endswith('/')]
        r_txt = aar.read('R.txt').decode() if 'R.txt' in names else ''
        package = re.search(r'package="([^"]+)"', aar.read('AndroidManifest.xml').decode()).group(1)
        if res_files:
            for n in res_files:
                aar.extract(n, os.path.join(res_dir, base))
            mend_res(os.path.join(res_dir, base, 'res'))
        if r_txt.strip():
            packages.append((package, base if res_files else ''))
with open(os.path.join(res_dir, 'packages.txt'), 'w') as f:
    for package, base in packages:
        f.write(f'{package} {base}\n')
open(stamp, 'w').close()
