#!/usr/bin/env bash
# Compiles the app's resources and those of the support AARs with Debian's aapt: the R classes of
# the app and of each library package, and the resource package that Robolectric loads. The AARs'
# classes go on the class path (androidx.test's, which Robolectric brings, on the test class path
# through surefire, out of the folder whose tests it runs).
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/aar-x $t/generated-sources/r $t/test-aar-classes
mkdir -p $t/aar-x $t/classes $t/test-aar-classes $t/test-classes/com/android/tools $t/generated-sources/r
res=(-S src/main/res)
pkgs=(com.veldavia.keyboard)
for aar in $t/aar/*.aar; do
  name=$(basename "$aar" .aar)
  d=$t/aar-x/$name
  unzip -qo "$aar" -d "$d"
  case $name in
    androidx.*) unzip -qo "$d/classes.jar" -d $t/test-aar-classes; continue ;;
  esac
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $t/classes; fi
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]:1}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  --extra-packages "$extra" -J $t/generated-sources/r -F $t/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" \
  > $t/test-classes/com/android/tools/test_config.properties
