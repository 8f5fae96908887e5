#!/usr/bin/env python3
"""Finds the largest set of sources that compiles and writes the rest into build-out.txt, below its
marker line (what stands above it is kept out by hand). Run from the project's root after
`mvn -q generate-sources` (for target/classpath.txt and the AARs):
  python3 tools/fixpoint.py              all sources but those kept out by hand are candidates
  --errors F                             also writes the errors of every round to F
  --dir D                                works in D (default target/fixpoint), so that several can run
  --dry                                  writes no build-out.txt; prints what would be out to D/out.txt
  --closure                              also drops, with each failing source, the sources that name
                                         its class, so that fewer rounds are needed
  --check PATH...                        one round over what is in the build now and the sources under
                                         the PATHs; prints the errors (nothing is written)
Each round compiles the candidates, Kotlin first (kotlinc, seeing the Java sources) and then javac,
and drops every file that has an error, until a round has none."""
import os, re, shutil, subprocess, sys
sys.path.insert(0, os.path.dirname(__file__))
import prepare

MARK = '# ---- not compiling yet: tools/fixpoint.py writes below this line ----'
WORK = os.path.join('target', 'fixpoint')
KOTLIN = '2.1.21'
M2 = os.path.expanduser('~/.m2/repository')


def split_out():
    lines = open('build-out.txt', encoding='utf-8').read().split('\n')
    head = lines[:lines.index(MARK)] if MARK in lines else [l for l in lines if l.strip()]
    files, folders = set(), []
    for line in head:
        line = line.split('#', 1)[0].strip()
        if line:
            (folders.append(line) if line.endswith('/') else files.add(line))
    return head, files, tuple(folders)


def all_sources(files, folders):
    out = []
    for root in prepare.ROOTS:
        for d, _, names in os.walk(root):
            for n in names:
                p = os.path.join(d, n)
                if n.endswith(('.java', '.kt')) and p not in files and not p.startswith(folders):
                    out.append((root, p))
    return sorted(out)


def stage(cands):
    src = os.path.join(WORK, 'src')
    shutil.rmtree(src, ignore_errors=True)
    where = {}
    for root, p in cands:
        dst = os.path.join(src, os.path.relpath(p, root))
        if dst in where:
            continue
        where[dst] = p
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        os.link(p, dst)
    return src, where


def classpath():
    cp = open(os.path.join('target', 'classpath.txt')).read().strip()
    return os.path.join('target', 'aar-classes') + os.pathsep + cp


def kotlinc(where, r_dir, errors_to):
    """Compiles the candidate .kt files (seeing the candidate .java files) into WORK/kotlin; returns
    the .kt files with errors."""
    out = os.path.join(WORK, 'kotlin')
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    kts = [d for d in where if d.endswith('.kt')]
    if not kts:
        return set()
    javas = [d for d in where if d.endswith('.java')]
    for d, _, names in os.walk(r_dir):
        javas += [os.path.join(d, n) for n in names]
    jar = lambda g, a, v: os.path.join(M2, *g.split('.'), a, v, '%s-%s.jar' % (a, v))
    tool = os.pathsep.join([jar('org.jetbrains.kotlin', 'kotlin-compiler', KOTLIN),
                            jar('org.jetbrains.kotlin', 'kotlin-stdlib', KOTLIN),
                            jar('org.jetbrains.kotlin', 'kotlin-script-runtime', KOTLIN),
                            jar('org.jetbrains.kotlin', 'kotlin-reflect', '1.6.10'),
                            jar('org.jetbrains.intellij.deps', 'trove4j', '1.0.20200330'),
                            jar('org.jetbrains.kotlinx', 'kotlinx-coroutines-core-jvm', '1.8.0'),
                            jar('org.jetbrains', 'annotations', '13.0')])
    argf = os.path.join(WORK, 'kotlinc.args')
    open(argf, 'w').write('\n'.join(['-no-stdlib', '-no-reflect', '-nowarn', '-Xjvm-default=all', '-Xnullability-annotations=@android.annotation:warn', '-jvm-target', '17', '-d', out,
                                      '-cp', classpath()] + kts + javas))
    r = subprocess.run(['java', '-Xmx8g', '-cp', tool, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '@' + argf],
                       capture_output=True, text=True)
    if errors_to:
        open(errors_to, 'a').write(r.stderr)
    bad = set()
    staged = {os.path.abspath(d): p for d, p in where.items()}
    for m in re.finditer(r'^(?:e: )?(?:file://)?(\S+\.kt):\d+:\d+:? (?:error:)?', r.stderr, re.M):
        f = os.path.abspath(m.group(1))
        bad.add(staged.get(f, f))
    if r.returncode and not bad:
        sys.exit('kotlinc failed:\n' + r.stderr[-3000:])
    return bad


def javac(src, where, r_dir, errors_to):
    out = os.path.join(WORK, 'classes')
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    files = [d for d in where if d.endswith('.java')]
    for d, _, names in os.walk(r_dir):
        files += [os.path.join(d, n) for n in names]
    argf = os.path.join(WORK, 'javac.args')
    open(argf, 'w').write('\n'.join(files))
    cmd = ['javac', '-J-Xmx12g', '-nowarn', '-encoding', 'UTF-8', '--release', '17', '-XDshould-stop.ifError=FLOW',
           '-Xmaxerrs', '1000000', '-implicit:none', '-d', out, '-cp', classpath() + os.pathsep + os.path.join(WORK, 'kotlin'),
           '-sourcepath', '', '@' + argf]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if errors_to:
        open(errors_to, 'a').write(r.stderr)
    bad = set()
    for m in re.finditer(r'^(\S+\.java):\d+: error:', r.stderr, re.M):
        bad.add(where.get(m.group(1), m.group(1)))
    return bad


def arg(name):
    return sys.argv[sys.argv.index(name) + 1] if name in sys.argv else None


def main():
    global WORK
    WORK = arg('--dir') or WORK
    os.makedirs(WORK, exist_ok=True)
    errors_to = arg('--errors')
    if errors_to:
        open(errors_to, 'w').close()
    head, files, folders = split_out()
    res_dirs, packages = prepare.unpack_aars()
    cands = all_sources(files, folders)
    if '--check' in sys.argv:
        paths = tuple(p.rstrip('/') for p in sys.argv[sys.argv.index('--check') + 1:] if not p.startswith('--'))
        staged = {p for _, p in prepare.sources()}
        cands = [c for c in cands if c[1] in staged or c[1].startswith(paths)]
        errors_to = errors_to or os.path.join(WORK, 'errors.txt')
        open(errors_to, 'w').close()
    seen, unique = set(), []
    for root, p in cands:
        rel = os.path.relpath(p, root)
        if rel in seen:
            print('out, another copy stands at the same path: ' + p)
            continue
        seen.add(rel)
        unique.append((root, p))
    cands = unique
    main_r = prepare.aapt(res_dirs, WORK)
    rnd = 0
    while True:
        rnd += 1
        src, where = stage(cands)
        r_dir = os.path.join(WORK, 'r')
        shutil.rmtree(r_dir, ignore_errors=True)
        used, held = r_packages(where.values())
        prepare.write_rs(main_r, packages + sorted(used), held, r_dir)
        bad_kt = kotlinc(where, r_dir, errors_to)
        if bad_kt and '--check' in sys.argv:
            # javac still gets the Kotlin classes that compile: drop the failing .kt until the rest does
            rest, failed = dict(where), set(bad_kt)
            while failed:
                rest = {d: p for d, p in rest.items() if p not in failed}
                failed = kotlinc(rest, r_dir, None)
        bad = set() if bad_kt and '--check' not in sys.argv else javac(src, where, r_dir, errors_to)
        bad = {b for b in bad | bad_kt if not b.startswith(r_dir)}
        if bad and '--closure' in sys.argv:
            bad |= dependents(bad, [p for _, p in cands])
        print('round %d: %d candidates, %d with errors' % (rnd, len(cands), len(bad)), flush=True)
        if '--check' in sys.argv:
            print(open(errors_to).read())
            return
        if not bad:
            break
        cands = [c for c in cands if c[1] not in bad]
    keep = {p for _, p in cands}
    open(os.path.join(WORK, 'keep.txt'), 'w').write('\n'.join(sorted(keep)) + '\n')
    out = sorted(p for _, p in all_sources(files, folders) if p not in keep)
    lines = compress(out, keep)
    if '--dry' in sys.argv:
        open(os.path.join(WORK, 'out.txt'), 'w').write('\n'.join(lines) + '\n')
    else:
        open('build-out.txt', 'w', encoding='utf-8').write('\n'.join(head + [MARK] + lines) + '\n')
    print('in the build: %d; out: %d' % (len(keep), len(out)))


_SHAPES = {}


def _shape(path):
    """A source's package, its imports and the capitalised names its code uses (comments and
    strings left out)."""
    if path not in _SHAPES:
        t = open(path, encoding='utf-8', errors='replace').read()
        t = re.sub(r'/\*.*?\*/|//[^\n]*|"(?:\\.|[^"\\\n])*"', ' ', t, flags=re.S)
        m = re.search(r'^\s*package\s+([\w.]+)', t, re.M)
        imports = set(re.findall(r'^\s*import\s+(?:static\s+)?([\w.]+(?:\.\*)?)', t, re.M))
        _SHAPES[path] = (m.group(1) if m else '', imports, set(re.findall(r'\b[A-Z]\w*\b', t)))
    return _SHAPES[path]


def dependents(bad, paths):
    """--closure: the sources that name a class of a dropped source (by import, or by its simple name
    in the same package or under a wildcard import) would fail the next round; they are dropped with
    it, so that a round does the work of several."""
    gone = set(bad)
    todo = list(bad)
    by_name = {}
    for q in paths:
        if q not in gone:
            for n in _shape(q)[2]:
                by_name.setdefault(n, []).append(q)
    while todo:
        b = todo.pop()
        pkg = _shape(b)[0]
        simple = os.path.basename(b).rsplit('.', 1)[0]
        fqn = pkg + '.' + simple
        for q in by_name.get(simple, ()):
            if q in gone:
                continue
            qpkg, imports, _ = _shape(q)
            if (qpkg == pkg and not any(i.endswith('.' + simple) for i in imports)) or fqn in imports \
                    or (pkg + '.*') in imports or any(i.startswith(fqn + '.') for i in imports):
                gone.add(q)
                todo.append(q)
    return gone - set(bad)


def r_packages(paths):
    used, held = set(), set()
    for p in paths:
        s = open(p, encoding='utf-8', errors='replace').read()
        m = re.search(r'^\s*package\s+([\w.]+)', s, re.M)
        pkg = m.group(1) if m else ''
        if os.path.basename(p) in ('R.java', 'R.kt'):
            held.add(pkg)
        used.update(prepare.r_refs(s, pkg))
    return used, held


def compress(out, keep):
    """A folder none of whose sources (below it) is in the build is written as the folder."""
    keep_dirs = set()
    for p in keep:
        d = os.path.dirname(p)
        while d:
            keep_dirs.add(d)
            d = os.path.dirname(d)
    lines, done = [], set()
    for p in out:
        d = os.path.dirname(p)
        top = None
        while d and d not in keep_dirs and '/src/main/java/' in d:
            top = d
            d = os.path.dirname(d)
        if top:
            if top not in done:
                done.add(top)
                lines.append(top + '/')
        else:
            lines.append(p)
    return lines


if __name__ == '__main__':
    main()
