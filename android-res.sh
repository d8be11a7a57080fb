#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that the dependency plugin copied
# into TARGET/aar, puts their classes into TARGET/classes, links all resources and the assets into
# TARGET/resources.ap_ (R classes in TARGET/generated-sources/r) and writes the test_config
# that Robolectric reads to find the resources, manifest and assets.
# Usage: bash android-res.sh TARGET FRAMEWORK_RES_APK
set -euo pipefail
target=$1
framework=$2
root=$(pwd)
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res_dirs=(-S "$root/src/main/res")
for aar in "$target"/aar/*.aar; do
  dir="$target/aar-unpacked/$(basename "$aar" .aar)"
  rm -rf "$dir" && mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  if [ -f "$dir/classes.jar" ]; then
    (cd "$target/classes" && jar xf "$dir/classes.jar" && rm -rf META-INF)
  fi
  if [ -d "$dir/res" ]; then
    res_dirs+=(-S "$dir/res")
  fi
done
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" "${res_dirs[@]}" -A "$root/src/main/assets" -I "$framework" \
  -J "$target/generated-sources/r" \
  --extra-packages com.lanrivik.lib:yuku.ambilwarna:androidx.appcompat:androidx.appcompat.resources:androidx.core \
  -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.galvaro.sketchbook
EOF
