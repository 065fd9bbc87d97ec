#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the library AARs (classes onto the class path),
# compiles src/main/res with their res into R for the app and every library package, and
# writes the test_config.properties that Robolectric reads.
set -euo pipefail
t=target
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $fw ] ||
  { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }
package_of() { grep -o 'package="[^"]*"' $1 | head -1 | cut -d'"' -f2; }

res=(-S src/main/res)   # leftmost -S wins: app first, then the AARs
pkgs=()
for aar in $t/aar/*/*.aar; do
  scope=$(basename $(dirname $aar))
  d=$t/aar-unpacked/$(basename $aar .aar)
  rm -rf $d && mkdir -p $d && unzip -qo $aar -d $d
  out=$t/classes
  if [ $scope = test ]; then out=$t/test-classes; fi
  mkdir -p $out
  for jar in $d/classes.jar $d/libs/*.jar; do
    if [ -f $jar ]; then unzip -qo $jar -d $out; fi
  done
  [ $scope = test ] && continue
  if [ -d $d/res ]; then res+=(-S $d/res); fi
  # an AAR that ships an empty R.txt never reads its R class: no R.java for it
  if [ ! -f $d/R.txt ] || [ -s $d/R.txt ]; then pkgs+=($(package_of $d/AndroidManifest.xml)); fi
done
extra=()
if [ ${#pkgs[@]} -gt 0 ]; then extra+=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")"); fi

mkdir -p $t/generated-sources/r $t/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I $fw \
  "${extra[@]}" -J $t/generated-sources/r -F $t/resources.ap_

cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=$(package_of src/main/AndroidManifest.xml)
PROPS
