#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar (classes into the class paths, res for aapt)
# and makes R for the app and for each library with Debian's aapt.
set -e
cd target
res=""
packages=""
for aar in aar/*/*.aar; do
  dir=exploded/$(basename "$aar" .aar)
  mkdir -p "$dir"
  (cd "$dir" && jar xf "../../$aar")
  case "$aar" in aar/test/*) classes=test-classes ;; *) classes=classes ;; esac
  mkdir -p "$classes"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$classes" && jar xf "../$jar")
  done
  [ -d "$dir/res" ] && res="$res -S $dir/res"
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
  --extra-packages "${packages#:}" -F resources.ap_
