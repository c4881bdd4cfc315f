#!/usr/bin/env bash
# Android resource step of the Maven build (Maven itself cannot handle AARs or aapt):
#   main: unzips the AARs that dependency:copy-dependencies left in target/aars, puts their classes in
#         target/aar-classes, and generates R for the library and for every AAR package with resources;
#   test: generates R again with example/res and packs the resources (.ap_) that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/aar-classes"

res=() pkgs=()
for aar in "$T"/aars/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qn "$jar" -d "$T/aar-classes"; fi
    done
    # aapt 1 rejects <id name=".."/> in values files and a format on attrs named android:...
    find "$d" -path '*/res/values*' -name '*.xml' | xargs -r perl -0pi -e \
      's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g;
       s/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="$1"/g;
       s/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="$1"/g'
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done

aapt_r() { # manifest, R folder, extra packages, more arguments
  rm -rf "$2" && mkdir -p "$2"
  aapt package -f -m --auto-add-overlay --non-constant-id -M "$1" -I "$FRAMEWORK" -J "$2" \
    --extra-packages "$3" "${@:4}" "${res[@]}"
}

if [ "$1" = main ]; then
  aapt_r src/main/AndroidManifest.xml "$T/generated-sources/r" "$(IFS=:; echo "${pkgs[*]}")" -S src/main/res
else
  aapt_r example/AndroidManifest.xml "$T/generated-test-sources/r" "$(IFS=:; echo "com.pridavio.common:${pkgs[*]}")" \
    -F "$T/resources.ap_" -S example/res -S src/main/res
  mkdir -p "$T/test-config/com/android/tools"
  cat > "$T/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/example/AndroidManifest.xml
android_custom_package=com.pridavio.common.example
PROPS
fi
