#!/bin/bash
# Does what Android's Gradle plugin would: puts the AARs' classes on the class path, links the
# app's resources with theirs through Debian's aapt, and tells Robolectric where the result lies.
set -e
T=target; X=$T/aar-x; rm -rf $X $T/gen; mkdir -p $X $T/gen $T/classes $T/test-classes/com/android/tools
res=(); pkgs=()
for aar in $T/aar/*.aar $T/aar-test/*.aar; do
  n=$(basename $aar .aar); [ -d $X/$n ] && continue
  unzip -q -o $aar -d $X/$n
  dest=$T/classes; [[ $aar == $T/aar-test/* ]] && dest=$T/test-classes
  for j in $X/$n/classes.jar $X/$n/libs/*.jar; do [ -f $j ] && unzip -q -o $j -d $dest; done
  [[ $aar == $T/aar-test/* ]] && continue
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $X/$n/AndroidManifest.xml | head -1))
  if [ -d $X/$n/res ]; then
    # aapt1 does not read the short form <id name="x"/>
    find $X/$n/res -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
    res+=(-S $X/$n/res)
  fi
done
pkgs=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages $pkgs -J $T/gen -F $T/resources.ap_
rm $T/gen/com/torrivel/ompuiturzawnna/R.java   # the app's own R.java is in src/main/java
echo "android_resource_apk=$(pwd)/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
