#!/usr/bin/env bash
# Resource step of the Maven build (generate-sources): puts each AAR's classes on the class path,
# links the app's res/ with every AAR's res/ through Debian's aapt2, writes R.java for the app and
# each library package, the resource APK, and Robolectric's test_config.properties.
set -euo pipefail
B=$1
ROOT=$(cd "$(dirname "$0")/.." && pwd)
AARS=$B/aars
mkdir -p "$AARS"
mkdir -p "$B/classes" "$B/test-classes/com/android/tools" "$B/generated-sources/r"

for f in "$B"/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  d=$AARS/$n
  sum=$(md5sum < "$f")
  if [ "$(cat "$d/.stamp" 2>/dev/null)" != "$sum" ]; then
    rm -rf "$d" "$B/flat/$n.zip" "$B/classes/.aar-classes"
    unzip -qo "$f" -d "$d" && echo "$sum" > "$d/.stamp"
    # Debian's aapt2 crashes on the short form <id name=".."/> in library values
    [ -d "$d/res" ] && find "$d/res" -path '*/values*' -name '*.xml' \
      -exec sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} +
  fi
done
for d in "$AARS"/*/; do
  [ -f "$B/aar-files/$(basename "$d").aar" ] || rm -rf "$d" "$B/flat/$(basename "$d").zip" "$B/classes/.aar-classes"
done

# AAR classes: unpacked once into the output directory, which is on every class path.
if [ ! -f "$B/classes/.aar-classes" ]; then
  rm -rf "$B/classes"/*
  for jar in "$AARS"/*/classes.jar "$AARS"/*/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$B/classes"
  done
  touch "$B/classes/.aar-classes"
fi

# Framework resources to link against: Debian's framework-res is too old for androidx.core's
# android:lStar, and aapt2 can't read android-all 15; android-all 14's resources link.
FW=$B/framework/android.zip
if [ ! -f "$FW" ]; then
  rm -rf "$B/framework/x" && mkdir -p "$B/framework/x"
  unzip -qo "$B/framework/android-all-res.jar" resources.arsc AndroidManifest.xml 'res/*' -d "$B/framework/x"
  (cd "$B/framework/x" && zip -qr0 "$FW" .)
fi

# aapt2 (Debian's aapt package) numbers resource types as the code's numeric ids expect;
# each library's res/ is compiled once and linked as an overlay under the app's.
AAPT2=/usr/lib/android-sdk/build-tools/debian/aapt2
mkdir -p "$B/flat"
LIBS=()
PKGS=()
for d in "$AARS"/*/; do
  n=$(basename "$d")
  if [ -d "$d/res" ]; then
    [ -f "$B/flat/$n.zip" ] || "$AAPT2" compile --dir "$d/res" -o "$B/flat/$n.zip"
    LIBS+=(-R "$B/flat/$n.zip")
  fi
  if [ -f "$d/AndroidManifest.xml" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | grep -v '^$' | sort -u | paste -sd:)

rm -f "$B/flat/app.zip"
"$AAPT2" compile --dir "$ROOT/src/main/res" -o "$B/flat/app.zip"
rm -rf "$B/generated-sources/r" && mkdir -p "$B/generated-sources/r"
"$AAPT2" link -o "$B/resources.ap_" -I "$FW" --manifest "$ROOT/src/main/AndroidManifest.xml" \
  --java "$B/generated-sources/r" --auto-add-overlay --extra-packages "$EXTRA" \
  "${LIBS[@]}" "$B/flat/app.zip" 2>&1 | grep -v "Unknown chunk type" || true
[ -f "$B/generated-sources/r/lv/belririo/app/R.java" ] || { echo "aapt2 link failed" >&2; exit 1; }

cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$B/resources.ap_
android_custom_package=lv.belririo.app
PROPS
