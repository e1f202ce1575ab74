#!/usr/bin/env python3
"""Build step (generate-sources): lays out the compiled sources, unpacks the AARs Maven resolved,
links the resources with Debian's aapt into com.shophumm.R and the library R classes, and writes
Robolectric's test_config.properties."""
import os, re, shutil, subprocess, zipfile

top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(top)
target = "target"
java = "src/main/java"

# 1. The sources both compilers see: src/main/java less the files left out for now.
left_out = set()
with open("build/left-out.txt") as f:
    for line in f:
        line = line.split("#")[0].strip()
        if line:
            left_out.add(line)
shutil.rmtree(f"{target}/included", ignore_errors=True)
for root, _, files in os.walk(java):
    for name in files:
        rel = os.path.relpath(os.path.join(root, name), java)
        if rel in left_out:
            continue
        dest = os.path.join(target, "included", rel)
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        shutil.copy2(os.path.join(root, name), dest)

# 2. AARs: classes into target/classes (test-only ones into target/test-classes), resources kept for aapt.
def aar_list(name):
    with open(f"{target}/{name}") as f:
        return [p for p in f.read().strip().split(os.pathsep) if p.endswith(".aar")]

main_aars = aar_list("aars.txt")
test_aars = [a for a in aar_list("test-aars.txt") if a not in main_aars]
libs = []
for aar, classes in [(a, "classes") for a in main_aars] + [(a, "test-classes") for a in test_aars]:
    out = os.path.join(target, "aar", os.path.basename(aar)[:-4])
    if not os.path.isdir(out):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
    jars = [os.path.join(out, "classes.jar")] + [os.path.join(out, "libs", j) for j in sorted(os.listdir(os.path.join(out, "libs")))] if os.path.isdir(os.path.join(out, "libs")) else [os.path.join(out, "classes.jar")]
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for member in z.namelist():
                    if not member.startswith("META-INF/") or member.startswith("META-INF/services/") or member.endswith(".kotlin_module"):
                        z.extract(member, os.path.join(target, classes))
    if classes == "classes":
        libs.append(out)

# 3. aapt v1 rejects a few aapt2-only forms in the libraries' resources: rewrite them in the unpacked copies.
def fix_values(path, macros):
    with open(path, encoding="utf-8") as f:
        text = f.read()
    fixed = re.sub(r"<id name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
    fixed = re.sub(r"<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", r'<attr name="\1"', fixed)
    fixed = re.sub(r"<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"", r'<attr name="\1"', fixed)
    fixed = re.sub(r"<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>", r'<item name="\1" type="fraction">\2</item>', fixed)
    fixed = re.sub(r"\s*<macro name=\"[^\"]+\">[^<]*</macro>", "", fixed)
    for name, value in macros.items():
        fixed = fixed.replace(f"@macro/{name}", value)
    if fixed != text:
        with open(path, "w", encoding="utf-8") as f:
            f.write(fixed)

res_dirs = []
for lib in libs:
    res = os.path.join(lib, "res")
    if not os.path.isdir(res):
        continue
    res_dirs.append(res)
    stamp = os.path.join(lib, ".fixed")
    if os.path.exists(stamp):
        continue
    macros = {}
    for root, _, files in os.walk(res):
        for name in files:
            if name.endswith(".xml"):
                with open(os.path.join(root, name), encoding="utf-8") as f:
                    macros.update(re.findall(r"<macro name=\"([^\"]+)\">([^<]*)</macro>", f.read()))
    for root, _, files in os.walk(res):
        for name in files:
            if name.endswith(".xml"):
                fix_values(os.path.join(root, name), macros)
    rtxt = os.path.join(lib, "R.txt")
    if os.path.exists(rtxt):
        with open(rtxt) as f:
            ids = sorted({l.split()[2] for l in f if l.split()[1:2] == ["id"]})
        # ids the AAR's own values already declare (glide: <item name=".." type="id"/>) stay out
        for root, _, files in os.walk(res):
            for name in files:
                if name.endswith(".xml") and os.path.basename(root).startswith("values"):
                    with open(os.path.join(root, name), encoding="utf-8") as f:
                        text = f.read()
                    declared = set(re.findall(r'<item name="([^"]+)" type="id"', text)) | set(re.findall(r'<item type="id" name="([^"]+)"', text))
                    ids = [i for i in ids if i not in declared]
        os.makedirs(os.path.join(res, "values"), exist_ok=True)
        with open(os.path.join(res, "values", "aapt_declared_ids.xml"), "w") as f:
            f.write("<resources>\n" + "".join(f'  <item type="id" name="{i}"/>\n' for i in ids) + "</resources>\n")
    open(stamp, "w").close()

# 4. com.shophumm.R and the resource apk.
gen = os.path.join(target, "generated-sources", "r")
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res"]
for res in res_dirs:
    cmd += ["-S", res]
if os.path.isdir("src/main/assets"):
    cmd += ["-A", "src/main/assets"]
cmd += ["-I", "/usr/share/android-framework-res/framework-res.apk", "-J", gen,
        "--output-text-symbols", target, "-F", os.path.join(target, "resources.ap_")]
subprocess.run(cmd, check=True)

# 4b. com.shophumm.BuildConfig: certificate pins and the backend base URLs, which the java
# system properties shophumm.buyerApi, shophumm.dataQualityApi and shophumm.paymentsApi override
# (so the tests and the start command can point them at a local server).
with open(os.path.join(gen, "com", "shophumm", "BuildConfig.java"), "w") as f:
    f.write("package com.shophumm;\n\npublic final class BuildConfig {\n"
            "  public static final String[] API_PINS = {\"sha256/AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA=\"};\n"
            "  public static final String BUYER_API_URL = System.getProperty(\"shophumm.buyerApi\", \"https://buyer-api.example\");\n"
            "  public static final String DATA_QUALITY_API_URL = System.getProperty(\"shophumm.dataQualityApi\", \"https://data-quality.example\");\n"
            "  public static final String PAYMENTS_API_URL = System.getProperty(\"shophumm.paymentsApi\", \"https://payments-api.example/api/\");\n"
            "}\n")

# 5. One R class per library package, with the library's own symbols and the app's values.
app = {}
with open(os.path.join(target, "R.txt")) as f:
    for line in f:
        kind, typ, name, value = line.rstrip("\n").split(" ", 3)
        app[(typ, name)] = (kind, value)
for lib in libs:
    rtxt, manifest = os.path.join(lib, "R.txt"), os.path.join(lib, "AndroidManifest.xml")
    if not (os.path.exists(rtxt) and os.path.exists(manifest)):
        continue
    with open(manifest, encoding="utf-8") as f:
        package = re.search(r"package=\"([^\"]+)\"", f.read()).group(1)
    if package == "com.shophumm":
        continue
    types = {}
    with open(rtxt) as f:
        for line in f:
            parts = line.split(" ", 3)
            if len(parts) == 4 and (parts[1], parts[2]) in app:
                types.setdefault(parts[1], set()).add(parts[2])
    body = []
    for typ in sorted(types):
        body.append(f"  public static final class {typ} {{")
        for name in sorted(types[typ]):
            kind, value = app[(typ, name)]
            value = value.replace("{", "new int[]{") if kind == "int[]" else value
            body.append(f"    public static final {kind} {name} = {value};")
        body.append("  }")
    folder = os.path.join(gen, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w") as f:
        f.write(f"package {package};\n\npublic final class R {{\n" + "\n".join(body) + "\n}\n")

# 6. Robolectric's binary resource mode reads this from the test class path.
config = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write(f"android_merged_manifest={os.path.abspath('src/main/AndroidManifest.xml')}\n"
            f"android_resource_apk={os.path.abspath(os.path.join(target, 'resources.ap_'))}\n"
            f"android_merged_assets={os.path.abspath('src/main/assets')}\n"
            "android_custom_package=com.shophumm\n")
