#!/bin/bash
# Puts the support library AARs on the class paths and makes R for the app and for the AARs that
# carry resources, with Debian's aapt (apt-get install aapt android-framework-res).
set -e
cd "$(dirname "$0")/../.."
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar
res=(); pkgs=()
for scope in compile test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for aar in $T/dependency/$scope/*.aar; do
    [ -e "$aar" ] || continue
    dir=$T/aar/$(basename "$aar" .aar)
    rm -rf "$dir"; unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] || continue
      unzip -q -o "$jar" -x 'META-INF/*' -d $out 2>/dev/null || [ $? = 11 ]
    done
    if [ $scope = compile ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
      res+=(-S "$dir/res")
      pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.ixbevia.indianrailway
PROPS
