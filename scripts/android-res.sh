#!/usr/bin/env bash
# Android build step for Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied to
# target/aar (classes into target/classes, res/ handed to aapt), makes R for com.wedobest.dl with Debian's aapt,
# and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools" "$T/aar-x"
res_args=()
pkgs=()
for aar in "$T"/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$T/aar-x/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$T/classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
args=(package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml
      -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_")
[ -d src/main/res ] && args+=(-S src/main/res)
args+=("${res_args[@]}")
[ -d src/main/assets ] && args+=(-A src/main/assets)
if [ ${#pkgs[@]} -gt 0 ]; then
  args+=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
fi
aapt "${args[@]}"
# the manifest as text too, so the host gives the app its manifest's target SDK
printf 'android_resource_apk=%s\nandroid_custom_package=com.wedobest.dl\nandroid_merged_manifest=%s\n' \
  "$(cd "$T" && pwd)/resources.ap_" "$(pwd)/src/main/AndroidManifest.xml" > "$T/test-classes/com/android/tools/test_config.properties"
