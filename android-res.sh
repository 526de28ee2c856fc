#!/bin/bash
# Android steps Maven lacks (run in generate-sources; needs apt-get install aapt android-framework-res):
#  1. fetch the AARs of aars.txt (their POMs name other AARs without <type>aar</type>, so they are fetched flat)
#     and unpack classes.jar + libs/*.jar into target/classes (Robolectric's test AARs into target/test-classes)
#  2. aapt compiles app + AAR res into target/resources.ap_ and R.java with final ids for the app package,
#     repeated for each AAR package whose classes use R
#  3. com/android/tools/test_config.properties tells Robolectric where the manifest and resources are
set -euo pipefail
cd "$(dirname "$0")"
T=target FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/generated-sources/r && mkdir -p $T/aar/ids/values $T/aars/main $T/classes $T/test-classes $T/generated-sources/r
{ echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>aars</artifactId><version>1</version><dependencies>'
  while IFS=: read -r g a v; do
    echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
  done < aars.txt
  echo '</dependencies></project>'; } > $T/aars/pom.xml
[ "$(ls $T/aars/main | wc -l)" -eq "$(wc -l < aars.txt)" ] || mvn -q -f $T/aars/pom.xml dependency:copy-dependencies -Dmdep.stripVersion=true -DoutputDirectory="$PWD/$T/aars/main"
RES=() PKGS=()
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for f in $T/aars/$scope/*.aar; do
    d=$T/aar/$(basename $f .aar); unzip -qo $f -d $d
    for j in $d/classes.jar $d/libs/*.jar; do if [ -f $j ]; then unzip -qo $j -d $out; fi; done
    if [ $scope = test ]; then continue; fi
    if [ -d $d/res ]; then  # aapt2-only syntax that aapt v1 rejects: <id name=..>, format= on android: attrs
      find $d/res -path '*/values*' -name '*.xml' -exec perl -pi -e 's{<id name=}{<item type="id" name=}g; s{</id>}{</item>}g;
        s{(<attr\b[^>]*?)\s+format="[^"]*"([^>]*?name="android:)}{$1$2}g; s{(<attr\b[^>]*?name="android:[^"]*")\s+format="[^"]*"}{$1}g' {} +
      RES+=($d/res)
    fi
    if [ $(basename $d) = cropper ]; then  # the cropper carries its sample app's AppBaseTheme, which would replace QMUI's
      rm -r $d/res/values-v1? && perl -0pi -e 's{<style name="App(Base)?Theme".*?</style>}{}gs' $d/res/values/values.xml
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
    if [ -f $d/classes.jar ] && unzip -p $d/classes.jar '*.class' | grep -a "${pkg//.//}/R\\$" > /dev/null; then PKGS+=($pkg); fi
  done
done
# aapt v1 rejects forward @id references: predeclare every @+id
{ echo '<resources>'; grep -rhoE '@\+id/[A-Za-z0-9_.]+' src/main/res "${RES[@]}" | sort -u | sed 's|@+id/\(.*\)|<item type="id" name="\1"/>|'; echo '</resources>'; } > $T/aar/ids/values/ids.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $(printf -- ' -S %s' src/main/res "${RES[@]}" $T/aar/ids) -A src/main/assets \
  -I $FW -J $T/generated-sources/r --extra-packages "$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd:)" -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools && printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" xiaoming.picter.edit > $T/test-classes/com/android/tools/test_config.properties
