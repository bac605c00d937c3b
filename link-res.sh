#!/usr/bin/env bash
# Build step, run by Maven in generate-sources: unpacks the AARs that copy-dependencies left in
# target/aar, puts their classes into target/classes, and has aapt make R.java (target/r) and the
# resource package (target/app.ap_) that Robolectric loads through test_config.properties.
set -e
src=$(cd "$(dirname "$0")" && pwd)/src/main
cd "$(dirname "$0")/target"
res=() pkgs=()
for aar in aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d classes
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
mkdir -p r classes/com/android/tools
aapt package -f -m --auto-add-overlay -M "$src/AndroidManifest.xml" -S "$src/res" "${res[@]}" \
  -A "$src/assets" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J r -F app.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$src/AndroidManifest.xml" "$PWD/app.ap_" \
  > classes/com/android/tools/test_config.properties
