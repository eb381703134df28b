#!/bin/bash
# Unpacks the classes of the test-only AARs (androidx.test) into target/test-classes.
set -e
target="$1"; mkdir -p "$target/test-classes" "$target/aar-test"
for aar in $(find "$target/aars/test" -name '*.aar' 2>/dev/null); do
  dir="$target/aar-test/$(basename "$aar" .aar)"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -x 'META-INF/MANIFEST.MF' -d "$target/test-classes"
done
exit 0
