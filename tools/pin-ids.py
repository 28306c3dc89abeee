#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml and ids.xml so that aapt gives every resource that
res/ defines the numeric id the checked-in R.java gives it.  Run from the repo root after res/ changes."""
import os, re, xml.etree.ElementTree as ET

RJAVA = "src/main/java/com/dalvitro/homematic/tablet/R.java"
RES = "src/main/res"
OWN = ("public.xml", "ids.xml")

ids, kind = {}, None
for line in open(RJAVA, encoding="utf-8"):
    m = re.match(r"\s*public static final class (\w+)", line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r"\s*public static final int (\w+)=(0x[0-9a-f]+);", line)
    if m and kind != "styleable":
        ids.setdefault(kind, {})[m.group(1)] = m.group(2)

defined = {t: set() for t in ids}
for folder in sorted(os.listdir(RES)):
    rtype = folder.split("-")[0]
    path = os.path.join(RES, folder)
    for name in sorted(os.listdir(path)):
        if rtype != "values":
            defined.setdefault(rtype, set()).add(name.split(".")[0])
            continue
        if name in OWN:
            continue
        for el in ET.parse(os.path.join(path, name)).getroot():
            tag, n = el.tag, el.get("name")
            if tag == "declare-styleable":
                for a in el.findall("attr"):
                    defined["attr"].add(a.get("name"))
                continue
            t = {"string-array": "array", "integer-array": "array"}.get(tag, tag)
            if t == "item":
                t = el.get("type")
            defined.setdefault(t, set()).add(n)
defined["id"] = set(ids["id"])

with open(os.path.join(RES, "values", "ids.xml"), "w", encoding="utf-8") as f:
    f.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n")
    for n in sorted(ids["id"]):
        f.write(f"    <item type=\"id\" name=\"{n}\"/>\n")
    f.write("</resources>\n")

missing = []
with open(os.path.join(RES, "values", "public.xml"), "w", encoding="utf-8") as f:
    f.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n")
    for t in sorted(defined):
        for n in sorted(defined[t]):
            if n in ids.get(t, {}):
                f.write(f"    <public type=\"{t}\" name=\"{n}\" id=\"{ids[t][n]}\"/>\n")
            else:
                missing.append(f"{t}/{n}")
    f.write("</resources>\n")
if missing:
    print("not in R.java (no pinned id):", " ".join(missing))
