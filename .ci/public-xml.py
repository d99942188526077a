#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml and ids.xml: every resource that res/ defines, pinned to its
number in the committed R.java, so that aapt gives the code's numbers. Run from the project's root
after adding resources."""
import glob, os, re, sys

R = open("src/main/java/com/mitano/aim/boxuehui/R.java", encoding="utf-8").read()
numbers, kind = {}, None
for line in R.splitlines():
    m = re.match(r"\s*public static final class (\w+)", line)
    if m:
        kind = m.group(1)
    m = re.match(r"\s*public static final int (\w+) = (\d+);", line)
    if m and kind != "styleable":
        numbers[(kind, m.group(1))] = int(m.group(2))

defined, ids, given = set(), set(), {}
VALUE_TYPES = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "array": "array",
               "string-array": "array", "integer-array": "array", "drawable": "drawable", "bool": "bool",
               "integer": "integer"}
for path in glob.glob("src/main/res/*/*"):
    folder, name = os.path.basename(os.path.dirname(path)), os.path.basename(path)
    kind = folder.split("-")[0]
    text = open(path, encoding="utf-8", errors="replace").read() if name.endswith(".xml") else ""
    ids.update(re.findall(r'@\+id/(\w+)', text))
    if kind == "values":
        if name in ("public.xml", "ids.xml"):
            continue
        for tag, res in re.findall(r'<([\w-]+)\s+name="([\w.]+)"', text):
            if tag in VALUE_TYPES:
                defined.add((VALUE_TYPES[tag], res.replace(".", "_")))
                given[(VALUE_TYPES[tag], res.replace(".", "_"))] = res
            elif tag == "attr":
                defined.add(("attr", res))
        for res in re.findall(r'<item\s+type="id"\s+name="(\w+)"', text):
            ids.add(res)
    else:
        defined.add((kind, name.split(".")[0]))
defined.update(("id", i) for i in ids)

missing = sorted(d for d in defined if d not in numbers)
if missing:
    sys.exit("not in R.java: " + ", ".join("%s/%s" % d for d in missing))

def write(path, lines):
    with open(path, "w", encoding="utf-8") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + "".join(lines) + "</resources>\n")

write("src/main/res/values/public.xml", ['    <public type="%s" name="%s" id="0x%08x"/>\n' % (k, given.get((k, n), n), numbers[(k, n)])
                                         for k, n in sorted(defined)])
write("src/main/res/values/ids.xml", ['    <item type="id" name="%s"/>\n' % n for n in sorted(ids)])
