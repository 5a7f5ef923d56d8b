#!/bin/bash
# Android build steps Maven has no plugin for here (run by the pom in generate-sources):
# the unpacked AARs' classes go into target/classes, Debian's aapt links src/main/res with every
# AAR's res and writes R for the app and each library package, and Robolectric's
# test_config.properties points at the result.
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools $T/aar-res

if [ ! -f $T/classes/.aars-unpacked ]; then
  for aar in $T/aars/*/*.aar $T/aars/*/*/*.aar; do
    unzip -qo "$aar" -d "$(dirname "$aar")"
  done
  for jar in $T/aars/*/classes.jar $T/aars/classes-only/*/classes.jar; do
    unzip -qo "$jar" -d $T/classes
  done
  touch $T/classes/.aars-unpacked
fi

res_args=(-S src/main/res)
packages=()
for dir in $T/aars/*/; do
  name=$(basename "$dir")
  [ -f "$dir/AndroidManifest.xml" ] || continue
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  if [ -d "$dir/res" ]; then
    # aapt 1 rejects <id name="x"/>; a copy gets <item type="id" name="x"/> instead.
    rm -rf "$T/aar-res/$name" && cp -r "$dir/res" "$T/aar-res/$name"
    find "$T/aar-res/$name" -name '*.xml' -path '*/values*' -exec \
      sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)"\s*>\s*</id>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$T/aar-res/$name")
  fi
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" -A src/main/assets \
  -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.example.quraanapp
PROPS
