#!/usr/bin/env bash
# Links the app's resources with each unpacked AAR's (target/aars/<artifact>) using Debian's aapt:
# writes R for the app and every library package, the resource APK and Robolectric's test_config.properties.
set -euo pipefail
T=$1
ROOT=$(cd "$(dirname "$0")/.." && pwd)
GEN=$T/generated-sources/r
LIBRES=$T/aar-res
rm -rf "$GEN" "$LIBRES"
mkdir -p "$GEN" "$LIBRES" "$T/robolectric-config/com/android/tools"
args=() pkgs=()
for d in "$ROOT"/target/aars/*/; do
  n=$(basename "$d")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  cp -r "$d/res" "$LIBRES/$n"
  args+=(-S "$LIBRES/$n"); pkgs+=("$pkg")
done
python3 "$ROOT/build/mend-library-res.py" "$LIBRES"
extra=$(IFS=:; echo "${pkgs[*]}"):com.zenlara.mentor.copilotandroid:com.jaygoo.widget:com.mapbox.maps
aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" -S "$ROOT/src/main/res" "${args[@]}" \
  $( [ -d "$ROOT/src/main/assets" ] && echo -A "$ROOT/src/main/assets" ) -I /usr/share/android-framework-res/framework-res.apk -J "$GEN" \
  -F "$T/resources.ap_" --extra-packages "$extra"
# androidx.core reads ColorStateListItem_android_lStar, an API 31 attribute aapt can't link: use its lStar.
for r in $(grep -rl 'int ColorStateListItem_lStar = ' "$GEN"); do
  sed -i -E 's/^(\s*)public static final int ColorStateListItem_lStar = ([0-9]+);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/' "$r"
done
cat > "$T/robolectric-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$ROOT/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.zenlara.mentor.business
PROPS
