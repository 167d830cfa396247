#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources, after dependency:copy-dependencies put the
# AARs into target/aar/main (compile/runtime scope) and target/aar/all (every scope).
#  1. unzips each AAR into target/aar/x/<file name>/
#  2. extracts classes.jar (and libs/*.jar) of main AARs into target/classes, of test-only AARs
#     (androidx.test:monitor, espresso-idling-resource from Robolectric) into target/test-classes
#  3. runs aapt over src/main/res plus every AAR's res: R.java for the app package and every AAR
#     package (--extra-packages) into target/generated-sources/aapt, binary resources into
#     target/resources.ap_
#  4. writes com/android/tools/test_config.properties for Robolectric
set -euo pipefail
BASEDIR=${1:?basedir}
TARGET=${2:?build directory}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

X=$TARGET/aar/x
GEN=$TARGET/generated-sources/aapt
ASSETS=$TARGET/merged-assets
rm -rf "$X" "$GEN" "$ASSETS"
mkdir -p "$X" "$GEN" "$ASSETS" "$TARGET/classes" "$TARGET/test-classes/com/android/tools"

extract_classes() { # $1 = unpacked aar dir, $2 = destination class dir
  local jar
  for jar in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$2" && jar xf "$jar" && rm -rf META-INF)
  done
  return 0
}

res_args=()
pkgs=()
for aar in "$TARGET"/aar/all/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$X/$name
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  if [ -f "$TARGET/aar/main/$name.aar" ]; then
    extract_classes "$dir" "$TARGET/classes"
    # AAR assets (fonts of materialdatetimepicker, ...) go into the .ap_; Robolectric reads them there
    [ -d "$dir/assets" ] && cp -R "$dir/assets/." "$ASSETS/"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_args+=(-S "$dir/res")
      pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
      [ -n "$pkg" ] && pkgs+=("$pkg")
    fi
  else
    extract_classes "$dir" "$TARGET/test-classes"
  fi
done

[ -d "$BASEDIR/src/main/assets" ] && cp -R "$BASEDIR/src/main/assets/." "$ASSETS/"
extra=$(IFS=:; echo "${pkgs[*]:-}")
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  -S "$BASEDIR/src/main/res" ${res_args[@]+"${res_args[@]}"} \
  -A "$ASSETS" \
  ${extra:+--extra-packages "$extra"} \
  -J "$GEN" \
  -F "$TARGET/resources.ap_"

app_pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$BASEDIR/src/main/AndroidManifest.xml" | head -n1)
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASEDIR/src/main/AndroidManifest.xml
android_resource_apk=$TARGET/resources.ap_
android_custom_package=$app_pkg
PROPS
echo "aapt: R for $app_pkg and ${#pkgs[@]} AAR packages; $(ls "$X" | wc -l) AARs unpacked"
