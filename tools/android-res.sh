#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AndroidX/Material AARs that Maven copied
# to target/aar (classes.jar into target/classes, test-only ones into target/test-classes), runs
# Debian's aapt over src/main/res and every AAR's res/ to make R.java and the resource apk, and
# writes the test_config.properties through which Robolectric finds them.
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/unpacked
unpack() { # aar, classes dir
  local name; name=$(basename "$1" .aar); local d=$T/unpacked/$name
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -q -o "$1" -d "$d"
    # aapt 1 reads neither <id name=".."/> nor <macro> tags, nor a format on android: attributes,
    # nor an @id/ in a layout before its @+id/
    [ ! -d "$d/res" ] || find "$d/res" -name '*.xml' -path '*values*' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' -e '/<macro /d' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g'
    [ ! -d "$d/res" ] || find "$d/res" -name '*.xml' -path '*layout*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
  fi
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$2"
  return 0
}
res_args=(-S src/main/res); pkgs=()
for aar in $T/aar/*.aar; do
  unpack "$aar" $T/classes
  d=$T/unpacked/$(basename "$aar" .aar)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for aar in $T/aar-test/*.aar; do
  [ -f "$T/aar/$(basename "$aar")" ] || unpack "$aar" $T/test-classes
done
mkdir -p $T/assets
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I $FW -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_
root=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$root/$T/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/$T/assets
android_custom_package=com.seltavio.periodtracker
PROPS
