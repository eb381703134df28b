#!/bin/bash
# Unpacks the AARs that Maven copied (classes into target/classes) and compiles the app's resources with aapt:
# R for the app and the library packages, and the resource apk that Robolectric loads.
set -e
target="$1"; framework="$2"
aars="$target/aars/main"; out="$target/aar"
mkdir -p "$out" "$target/classes" "$target/generated-sources/r"
for aar in $(find "$aars" -name '*.aar'); do
  art=$(dirname "$(dirname "$aar")"); name=$(basename "$(dirname "$art")")-$(basename "$art")
  dir="$out/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -x 'META-INF/MANIFEST.MF' -d "$target/classes"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$target/classes"; done
  fi
done
res=(-S src/main/res)
for lib in design appcompat-v7 recyclerview-v7 cardview-v7 coordinatorlayout transition support-media-compat support-compat; do
  [ -d "$out/support-$lib/res" ] && res+=(-S "$out/support-$lib/res")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" "${res[@]}" "${assets[@]}" \
  --extra-packages android.support.v7.appcompat:android.support.design:android.support.v7.recyclerview:android.support.v7.cardview:android.support.coordinatorlayout:android.support.transition:android.support.compat:android.support.mediacompat:android.support.v4 \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
