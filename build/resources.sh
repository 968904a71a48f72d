#!/bin/bash
# Unzips the support libraries' classes next to ours and compiles every resource with aapt,
# making R for the app, cn.galnefen.commonlib and each library package.
set -e
t=target
res=(-S src/main/res)
pkgs=(cn.galnefen.commonlib)
for a in $t/aar/*.aar; do
  d=${a%.aar}
  rm -rf $d; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $t/classes
  [ -d $d/res ] && res+=(-S $d/res)
  pkgs+=($(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2))
done
mkdir -p $t/generated-sources/r $t/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml "${res[@]}" \
  $([ -d src/main/assets ] && echo -A src/main/assets) -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages $(IFS=:; echo "${pkgs[*]}") -F $t/resources.ap_
# The source tree holds the app's own Manifest class.
rm -f $t/generated-sources/r/cn/galnefen/judian/Manifest.java
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
P
