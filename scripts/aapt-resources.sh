#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin copied
# the AARs of the dependency tree into target/aars/{main,test}.
#  1. unzip each AAR; its classes.jar (+ libs/*.jar) content goes to target/classes (main AARs)
#     or target/test-classes (test-only AARs, e.g. androidx.test:monitor)
#  2. aapt (Debian's v1): app res + every AAR's res -> R.java for the app package and every library package,
#     and a resources apk (target/aapt/resources.ap_) with the app manifest and assets
#  3. Robolectric config: target/test-classes/com/android/tools/test_config.properties
# usage: aapt-resources.sh <basedir> <builddir>
set -euo pipefail
BASE=$(cd "$1" && pwd); OUT=$(mkdir -p "$2" && cd "$2" && pwd)
AAPT=${AAPT:-aapt}   # Debian's aapt (v1): runs on x86-64 and Arm alike
# framework resources to link against: Debian's framework-res.apk (API 29)
ANDROID_JAR=/usr/share/android-framework-res/framework-res.apk
# R packages that the project's own files import besides the app's and the libraries'
OWN_R=it.soltaria.myinfocert.phoenix:it.soltaria.orchestrator:it.ixritia.edocidsdk:it.ixritia.doccapturesdk:it.ixritia.assistedSelfieSDK:eu.velnetix.logger
MANIFEST=$BASE/src/main/AndroidManifest.xml
RES=$BASE/src/main/res
ASSETS=$BASE/src/main/assets
GEN=$OUT/generated-sources/aapt
APK=$OUT/aapt/resources.ap_
CLASSES=$OUT/classes
TEST_CLASSES=$OUT/test-classes

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$ANDROID_JAR" ] || { echo "missing $ANDROID_JAR: apt-get install android-framework-res" >&2; exit 1; }

mkdir -p "$CLASSES" "$TEST_CLASSES" "$OUT/aapt"

# --- 1. AARs -------------------------------------------------------------------------------
extract() { # $1 = aar file, $2 = class output dir ; prints the exploded dir
  local aar=$1 dest=$2 dir=${1%.aar}
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
  fi
  if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$dest"; fi
  if [ -d "$dir/libs" ]; then for j in "$dir"/libs/*.jar; do if [ -f "$j" ]; then unzip -q -o "$j" -d "$dest"; fi; done; fi
  rm -f "$dest/META-INF/MANIFEST.MF"
  echo "$dir"
}
main_dirs=()
while IFS= read -r aar; do main_dirs+=("$(extract "$aar" "$CLASSES")"); done \
  < <(find "$OUT/aars/main" -name '*.aar' 2>/dev/null | sort)
while IFS= read -r aar; do
  rel=${aar#"$OUT/aars/test/"}
  [ -f "$OUT/aars/main/$rel" ] || extract "$aar" "$TEST_CLASSES" >/dev/null
done < <(find "$OUT/aars/test" -name '*.aar' 2>/dev/null | sort)

# --- 2. resources ------------------------------------------------------------------------------
packages=(); lib_res=()
for d in "${main_dirs[@]}"; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then lib_res+=("$d/res"); fi
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -n "$pkg" ]; then packages+=("$pkg"); fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -):$OWN_R
rm -rf "$GEN"; mkdir -p "$GEN"

# Debian's aapt (v1, Android 10) rejects three things that aapt2-era AARs contain; fix copies of them:
#  <id name="x"/> in values       -> <item type="id" name="x"/>
#  <attr format=".." name="android:x"/> (re-declared framework attr) -> drop the format
#  "@id/x" forward references in layouts -> "@+id/x"
V1=$OUT/aapt/v1res; rm -rf "$V1"; mkdir -p "$V1"
res_args=(-S "$RES")                  # aapt (v1): the first -S wins over the later ones
i=0
for r in "${lib_res[@]}"; do
  i=$((i+1)); cp -r "$r" "$V1/$i"; res_args+=(-S "$V1/$i")
done
find "$V1" -name '*.xml' -path '*/values*' -exec sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
find "$V1" -name '*.xml' -path '*/layout*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
asset_args=(); [ -d "$ASSETS" ] && asset_args=(-A "$ASSETS")
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$ANDROID_JAR" "${res_args[@]}" "${asset_args[@]}" \
  -J "$GEN" --extra-packages "$extra" -F "$APK"

# --- 3. Robolectric ----------------------------------------------------------------------------
app_pkg=$(grep -o 'package="[^"]*"' "$MANIFEST" | head -1 | cut -d'"' -f2)
mkdir -p "$TEST_CLASSES/com/android/tools"
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_merged_assets=$ASSETS
android_resource_apk=$APK
android_custom_package=$app_pkg
PROPS
echo "aapt: $(find "$GEN" -name R.java | wc -l) R.java files, apk $APK ($(stat -c %s "$APK") bytes)"
