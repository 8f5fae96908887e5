#!/usr/bin/env python3
"""Runs in Maven's generate-sources phase (pom.xml), from the project's root:
1. unpacks each AAR that Maven copied to target/aars: classes.jar and libs/*.jar into target/aar-classes
   and from there into target/classes (Maven puts no AAR on a class path), res/ for aapt;
2. stages into target/staged the sources that are in the build: every .java and .kt under the
   parts' and stubs' src/main/java except what build-out.txt leaves out;
3. has Debian's aapt make com.taobao.quatavio.R, the R of every other package that the staged
   code names and does not hold, and target/app-resources.ap_, the resource package that
   Robolectric loads (src/test/resources/com/android/tools/test_config.properties)."""
import functools, os, re, shutil, subprocess, sys, zipfile

ROOTS = ['001_com/src/main/java', '002_taobao/src/main/java', 'stubs/src/main/java']
MANIFEST = '001_com/src/main/AndroidManifest.xml'
RES = '001_com/src/main/res'
ASSETS = '001_com/src/main/assets'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
T = sys.argv[1] if __name__ == '__main__' and len(sys.argv) > 1 else 'target'
STAGED = os.path.join(T, 'staged')


def read_out():
    """build-out.txt: one path a line (a folder ends with /), '#' starts a comment."""
    files, folders = set(), []
    for line in open('build-out.txt', encoding='utf-8'):
        line = line.split('#', 1)[0].strip()
        if not line:
            continue
        (folders.append(line) if line.endswith('/') else files.add(line))
    return files, tuple(folders)


def sources():
    files, folders = read_out()
    for root in ROOTS:
        for d, _, names in os.walk(root):
            for n in names:
                if not n.endswith(('.java', '.kt')):
                    continue
                p = os.path.join(d, n)
                if p in files or p.startswith(folders):
                    continue
                yield root, p


def dedupe_attrs(m):
    """It also refuses an attr that a declare-styleable names twice."""
    seen = set()
    def one(a):
        if a.group(1) in seen:
            return ''
        seen.add(a.group(1))
        return a.group(0)
    return re.sub(r'<attr name="([^"]+)"\s*/>', one, m.group(0))


@functools.lru_cache(None)
def framework_attrs():
    out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r'android:attr/(\w+)', out))


def old_aapt(res, known):
    """Debian's aapt is the old one: it knows <item type="id"> but not <id>, no <macro>, no format
    on an android: attr, no fraction in <dimen>, and an @id that a layout names before its @+id,
    nor the resources and android: attrs of API levels above its framework's (29)."""
    for d in os.listdir(res) if os.path.isdir(res) else []:
        if re.search(r'-v(3[0-9])\b', d):
            shutil.rmtree(os.path.join(res, d))
    for d, _, names in os.walk(res):
        values = os.path.basename(d).startswith('values')
        for n in names:
            p = os.path.join(d, n)
            if not n.endswith('.xml'):
                continue
            x = open(p, encoding='utf-8').read()
            if not values:
                y = x.replace('"@id/', '"@+id/')
                if y != x:
                    open(p, 'w', encoding='utf-8').write(y)
                continue
            y = re.sub(r'<id (name="[^"]+")\s*/>', r'<item type="id" \1/>', x)
            y = re.sub(r'<macro [^>]*>.*?</macro>', '', y, flags=re.S)
            y = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', y)
            y = re.sub(r'<dimen (name="[^"]+")>([\d.]+%)</dimen>', r'<item \1 type="dimen" format="fraction">\2</item>', y)
            y = re.sub(r'<declare-styleable [^>]*>.*?</declare-styleable>', dedupe_attrs, y, flags=re.S)
            y = re.sub(r'<attr name="android:(\w+)"\s*/>|<item name="android:(\w+)"[^>]*>[^<]*</item>',
                       lambda m: m.group(0) if (m.group(1) or m.group(2)) in known else '', y)
            if y != x:
                open(p, 'w', encoding='utf-8').write(y)


def unpack_aars():
    aars = os.path.join(T, 'aars')
    res_dirs, packages, known = [], [], None
    for a in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
        if not a.endswith('.aar'):
            continue
        d = os.path.join(T, 'aar', a[:-4])
        if not os.path.exists(os.path.join(d, '.unpacked')):
            shutil.rmtree(d, ignore_errors=True)
            zipfile.ZipFile(os.path.join(aars, a)).extractall(d)
            known = known or framework_attrs()
            old_aapt(os.path.join(d, 'res'), known)
            open(os.path.join(d, '.unpacked'), 'w').close()
        stamp = os.path.join(T, 'aar-classes', '.aar-' + a)
        if not os.path.exists(stamp):
            jars = [os.path.join(d, 'classes.jar')]
            libs = os.path.join(d, 'libs')
            if os.path.isdir(libs):
                jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith('.jar')]
            for j in jars:
                if os.path.isfile(j):
                    with zipfile.ZipFile(j) as z:
                        for m in z.namelist():
                            if not m.startswith('META-INF/') or m.startswith('META-INF/services/') or m.endswith('.kotlin_module'):
                                z.extract(m, os.path.join(T, 'aar-classes'))
            os.makedirs(os.path.dirname(stamp), exist_ok=True)
            open(stamp, 'w').close()
        res = os.path.join(d, 'res')
        # the old support library is there for its classes; its attrs clash with androidx core's
        if os.path.isdir(res) and os.listdir(res) and not a.startswith(('support-', 'recyclerview-v7-')):
            res_dirs.append(res)
            m = re.search(r'package="([\w.]+)"', open(os.path.join(d, 'AndroidManifest.xml'), encoding='utf-8').read())
            packages.append(m.group(1))
    copy_tree(os.path.join(T, 'aar-classes'), os.path.join(T, 'classes'))
    return res_dirs, packages


def copy_tree(src, dst):
    """Hard links src's files into dst (the AAR classes into target/classes)."""
    for d, _, names in os.walk(src):
        out = os.path.join(dst, os.path.relpath(d, src))
        os.makedirs(out, exist_ok=True)
        for n in names:
            a, b = os.path.join(d, n), os.path.join(out, n)
            if os.path.exists(b):
                if os.stat(a).st_ino == os.stat(b).st_ino:
                    continue
                os.remove(b)
            os.link(a, b)


def stage():
    shutil.rmtree(STAGED, ignore_errors=True)
    seen, r_used, r_held = {}, set(), set()
    for root, p in sources():
        rel = os.path.relpath(p, root)
        if rel in seen:
            sys.exit('prepare: %s and %s stand at the same path: leave one out (build-out.txt)' % (seen[rel], p))
        seen[rel] = p
        dst = os.path.join(STAGED, rel)
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        os.link(p, dst)
        src = open(p, encoding='utf-8', errors='replace').read()
        m = re.search(r'^\s*package\s+([\w.]+)', src, re.M)
        pkg = m.group(1) if m else ''
        if os.path.basename(p) in ('R.java', 'R.kt'):
            r_held.add(pkg)
        r_used.update(r_refs(src, pkg))
    return r_used, r_held


def r_refs(src, pkg):
    """The packages whose R a source names: by import, by qualified name, or its own without import."""
    imported = re.findall(r'^\s*import\s+([\w.]+)\.R\s*;?\s*$', src, re.M)
    used = set(imported)
    used.update(p.rstrip('.') for p in re.findall(r'\b((?:[a-z]\w*\.)+)R\.(?:layout|id|string|drawable|color|dimen|style|styleable|anim|attr|array|mipmap|raw|xml|integer|bool|animator|menu|font|plurals)\b', src))
    if not imported and re.search(r'(?<![\w.])R\.\w+\.\w+', src):
        used.add(pkg)
    return used - {'android'}


def aapt(res_dirs, out=T):
    """Debian's aapt writes every package's R to the same file, so it makes only the app's (whose
    inner classes are left open); write_rs makes the others."""
    gen = os.path.join(out, 'generated-r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors',
           '-M', MANIFEST, '-I', FRAMEWORK, '-J', gen, '-F', os.path.join(out, 'app-resources.ap_')]
    for r in [RES] + res_dirs:
        cmd += ['-S', r]
    if os.path.isdir(ASSETS):
        cmd += ['-A', ASSETS]
    subprocess.run(cmd, check=True)
    main = open(os.path.join(gen, 'R.java'), encoding='utf-8').read()
    return newer_android_attrs(main).replace('public static final class', 'public static class')


def newer_android_attrs(main):
    """The android: attrs of API levels above the framework's that the AARs' styleables name (e.g.
    android:lStar, whose index androidx.core reads) go back into the app's R, with android-all's ids,
    each styleable's attrs kept in id order as aapt keeps them."""
    known, wanted = framework_attrs(), {}
    aars = os.path.join(T, 'aars')
    for a in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
        if a.endswith('.aar') and not a.startswith('support-'):
            with zipfile.ZipFile(os.path.join(aars, a)) as z:
                x = z.read('res/values/values.xml').decode('utf-8') if 'res/values/values.xml' in z.namelist() else ''
            for m in re.finditer(r'<declare-styleable name="(\w+)">(.*?)</declare-styleable>', x, re.S):
                for n in re.findall(r'<attr name="android:(\w+)"', m.group(2)):
                    if n not in known:
                        wanted.setdefault(m.group(1), set()).add(n)
    if not wanted:
        return main
    jar = next(j for j in open(os.path.join(T, 'classpath.txt')).read().strip().split(os.pathsep) if '/android-all' in j)
    out = subprocess.run(['javap', '-constants', '-cp', jar, 'android.R$attr'], capture_output=True, text=True).stdout
    ids = {n: int(v) for n, v in re.findall(r'int (\w+) = (-?\d+);', out)}
    arrays = set(re.findall(r'public static final int\[\] (\w+) = \{', main))
    for name, attrs in sorted(wanted.items()):
        m = re.search(r'public static final int\[\] %s = \{([^}]*)\};\n' % name, main)
        if not m:
            continue
        old = [int(v, 16) for v in re.findall(r'0x[0-9a-fA-F]+', m.group(1))]
        new = sorted(old + [ids[n] for n in attrs if n in ids])

        def index(c):
            owner = max((a for a in arrays if c.group(1).startswith(a + '_')), key=len)
            return c.group(0) if owner != name else '%s = %d;' % (c.group(1), new.index(old[int(c.group(2))]))
        main = re.sub(r'\b(%s_\w+) = (\d+);' % name, index, main)
        added = ''.join('        public static final int %s_android_%s = %d;\n' % (name, n, new.index(ids[n]))
                        for n in sorted(attrs) if n in ids)
        main = main.replace(m.group(0), 'public static final int[] %s = {\n            %s\n        };\n%s'
                            % (name, ', '.join('0x%08x' % v for v in new), added), 1)
    return main


def write_rs(main, packages, r_held, staged):
    """The app's R, and each other package's R with classes that inherit the app's fields: one id space."""
    write_r(staged, 'com.taobao.quatavio', main)
    kinds = re.findall(r'public static class (\w+) \{', main)
    for pkg in sorted(set(packages) - r_held - {'com.taobao.quatavio'}):
        body = ''.join('    public static class %s extends com.taobao.quatavio.R.%s {\n    }\n' % (k, k) for k in kinds)
        write_r(staged, pkg, '/* Made by tools/prepare.py: the app\'s resources under this package. */\n'
                             'package %s;\n\npublic final class R {\n%s}\n' % (pkg, body))


def write_r(staged, pkg, text):
    dst = os.path.join(staged, *pkg.split('.'), 'R.java')
    os.makedirs(os.path.dirname(dst), exist_ok=True)
    open(dst, 'w', encoding='utf-8').write(text)


if __name__ == '__main__':
    res_dirs, packages = unpack_aars()
    r_used, r_held = stage()
    write_rs(aapt(res_dirs), packages + sorted(r_used), r_held, STAGED)
