#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that Maven copied to target/aar, puts their classes on the class path
# (main ones in target/classes, test ones in target/test-classes), runs Debian's aapt to make R and the resources APK, and
# writes the test_config.properties through which Robolectric finds the app's manifest and resources.
set -euo pipefail
cd "$(dirname "$0")"
root=$PWD
rm -rf target/aar/x target/generated-sources/r
mkdir -p target/classes target/test-classes/com/android/tools target/generated-sources/r
res=(); pkgs=()
for kind in main test; do
  out=target/classes; [ $kind = test ] && out=target/test-classes
  for aar in target/aar/$kind/*.aar; do
    name=$(basename "$aar" .aar); d=target/aar/x/$name
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qqo "$jar" -d $out -x 'META-INF/*'; fi
    done
    # Resources of the old support library clash with androidx's; only its classes are needed (Glide 3 checks them).
    case $name in com.android.support.*|android.arch.*) continue;; esac
    if [ $kind = test ] || [ ! -d "$d/res" ]; then continue; fi
    # aapt 1 rejects two forms that newer AARs use in their values files.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]+")\s+format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  done
done
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$root/target/resources.ap_
android_custom_package=com.jalvivio.pdsupport
PROPS
