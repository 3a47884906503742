#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks each AAR that Maven copied to target/aars,
# lays its classes.jar into the build's classes (the test-scoped ones into test-classes), then
# links the app's res with every AAR's res in one aapt call that writes all R classes and
# app.ap_, the resources Robolectric reads.
set -eu
framework_res=$1
t=$2
cd "$(dirname "$0")/.."
mkdir -p $t/classes $t/test-classes $t/generated-sources/r
res=() pkgs=()
for aar in $t/aars/*.aar; do
  name=$(basename "$aar" .aar)
  d=$t/aars/$name
  rm -rf "$d" && mkdir -p "$d" && (cd "$d" && unzip -qo "$aar")
  dest=$t/classes
  case $name in *.monitor|*.espresso-idling-resource) dest=$t/test-classes;; esac
  [ -f "$d/classes.jar" ] && (cd "$dest" && unzip -qo "$d/classes.jar")
  if [ "$dest" = "$t/classes" ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$framework_res" --extra-packages "$extra" \
  -J $t/generated-sources/r -F $t/app.ap_
# Robolectric finds the linked resources through this file on the test class path.
mkdir -p $t/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_custom_package=com.dalnenex.controlcenterios12\n' "$t/app.ap_" \
  > $t/test-classes/com/android/tools/test_config.properties
