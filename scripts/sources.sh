#!/usr/bin/env bash
# Copies src/main/java and stubs/java into <dest>, less the files and folders named in build-out.txt
# (the parts of the first commit that are still out of the build; the README says why).
# usage: sources.sh <basedir> <dest>
set -euo pipefail
BASE=$(cd "$1" && pwd); DEST=$2
rm -rf "$DEST"; mkdir -p "$DEST"
cp -r "$BASE/src/main/java/." "$DEST/"
[ -d "$BASE/stubs/java" ] && cp -r "$BASE/stubs/java/." "$DEST/"
grep -vE '^\s*(#|$)' "$BASE/build-out.txt" | while read -r p; do
  rm -rf "$DEST/${p#src/main/java/}"
done
echo "sources: $(find "$DEST" -name '*.java' -o -name '*.kt' | wc -l) files in the build"
