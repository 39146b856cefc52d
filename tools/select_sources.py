#!/usr/bin/env python3
"""Lays out the sources that the build compiles: links every .java and .kt file under SRC into OUT,
but for those on the pom's list of files left out of the build (a path relative to SRC; one ending
in '/' stands for a folder).

usage: select_sources.py SRC OUT LEFT_OUT_LIST
"""
import os, shutil, sys

src, out, listed = sys.argv[1], sys.argv[2], sys.argv[3].split()
for entry in listed:
    if not os.path.exists(os.path.join(src, entry)):
        sys.exit(f'select_sources: {entry} is on the left-out list but not in {src}')
if os.path.exists(out):
    shutil.rmtree(out)
for folder, _, files in os.walk(src):
    for name in files:
        path = os.path.relpath(os.path.join(folder, name), src)
        if not name.endswith(('.java', '.kt')) or any(
                path == e or (e.endswith('/') and path.startswith(e)) for e in listed):
            continue
        target = os.path.join(out, path)
        os.makedirs(os.path.dirname(target), exist_ok=True)
        os.symlink(os.path.abspath(os.path.join(src, path)), target)
