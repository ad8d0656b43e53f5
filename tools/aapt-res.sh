#!/usr/bin/env bash
# Resources for a Maven-built Android app, with Debian's aapt (v1, Android 10).
# Called by exec-maven-plugin in the initialize phase with the test class path as $1.
# Every class path entry X.jar that has X.aar beside it (tools/aar-prep.sh put it there) is an AAR:
# its res/ is used as an overlay, its AndroidManifest.xml is merged, its package gets an R class.
# Outputs (under target/):
#   generated-sources/r/<app package>/R.java   app R (compiled with the app sources)
#   aapt/r-classes/                             library R classes (test class path only)
#   aapt/resources.ap_                          binary resources + compiled manifest
#   aapt/AndroidManifest.xml                    merged manifest (text)
#   aapt/classpath/com/android/tools/test_config.properties   tells Robolectric where they are
set -euo pipefail
cd "$(dirname "$0")/.."
PROJ=$PWD
CP=${1:-}
OUT=$PROJ/target/aapt
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
FW_API=${ANDROID_FRAMEWORK_API:-29}
AAPT=${AAPT:-aapt}
RES=$PROJ/src/main/res
MANIFEST=$PROJ/src/main/AndroidManifest.xml
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW not found: apt-get install -y android-framework-res" >&2; exit 1; }

mkdir -p "$OUT"
stamp=$( { echo "$CP $FW $FW_API"; find "$RES" "$MANIFEST" tools -type f -printf '%p %T@\n' | sort; } | md5sum | cut -d' ' -f1)
if [ -f "$OUT/stamp" ] && [ "$(cat "$OUT/stamp")" = "$stamp" ] && [ -f "$OUT/resources.ap_" ]; then
  echo "aapt-res: up to date"; exit 0
fi
rm -rf "$OUT"/{aars,filtered,gen,r-classes,classpath} "$PROJ/target/generated-sources/r"
mkdir -p "$OUT/aars" "$OUT/gen" "$OUT/r-classes" "$OUT/classpath/com/android/tools" "$PROJ/target/generated-sources/r"

# 1. the AARs on the class path, in class path order (= overlay priority after the app's own res)
i=0; resdirs=(); manifests=(); pkgs=()
IFS=: read -r -a entries <<< "$CP"
for e in "${entries[@]}"; do
  aar="${e%.jar}.aar"
  [[ "$e" == *.jar && -f "$aar" ]] || continue
  i=$((i+1)); d="$OUT/aars/$(printf %03d $i)-$(basename "${e%.jar}")"; mkdir -p "$d"
  unzip -q -o "$aar" 'res/*' AndroidManifest.xml R.txt -d "$d" 2>/dev/null || true
  [ -f "$d/AndroidManifest.xml" ] && manifests+=("$d/AndroidManifest.xml")
  [ -d "$d/res" ] && resdirs+=("$d/res")
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
echo "aapt-res: $i AARs, ${#resdirs[@]} with res/, ${#pkgs[@]} library packages"

# 2. make aapt2-era library resources acceptable to aapt v1
"$AAPT" dump resources "$FW" | sed -n 's/.*spec resource 0x[0-9a-f]* android:attr\/\([^:]*\):.*/\1/p' | sort -u > "$OUT/known-android-attrs.txt"
java "$PROJ/tools/ResFilter.java" "$OUT/filtered" "$OUT/known-android-attrs.txt" "$FW_API" "${resdirs[@]}"

# 3. merged manifest
java "$PROJ/tools/ManifestMerge.java" "$OUT/AndroidManifest.xml" "$MANIFEST" "${manifests[@]}"
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
# the code's R namespace (app.R), and the shared module's R with the same ids
NAMESPACE=app
pkgs+=(com.seldenex.shared)

# 4. aapt: R.java for the app and every library package, and the resources apk
sargs=(-S "$RES"); while read -r d; do sargs+=(-S "$d"); done < "$OUT/filtered/dirs.txt"
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v -x -F -e "$APP_PKG" -e "$NAMESPACE" | sort -u | paste -sd: -)
"$AAPT" package -f -m --auto-add-overlay \
  -M "$OUT/AndroidManifest.xml" "${sargs[@]}" \
  -I "$FW" --custom-package "$NAMESPACE" --extra-packages "$extra" \
  -J "$OUT/gen" -F "$OUT/resources.ap_"
for apkg_dir in app com/seldenex/shared; do
  mkdir -p "$PROJ/target/generated-sources/r/$apkg_dir"
  mv "$OUT/gen/$apkg_dir/R.java" "$PROJ/target/generated-sources/r/$apkg_dir/R.java"
done

# 5. library R classes: only needed at run time (the app's code uses its own R), compiled here once
find "$OUT/gen" -name R.java > "$OUT/r-sources.txt"
javac -nowarn -encoding UTF-8 -d "$OUT/r-classes" @"$OUT/r-sources.txt"

# 6. Robolectric (4.18.1 reads these three keys): binary resources from the aapt output
cat > "$OUT/classpath/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$OUT/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$NAMESPACE
EOF
echo "$stamp" > "$OUT/stamp"
echo "aapt-res: done ($(find "$OUT/gen" -name R.java | wc -l) library R classes)"
