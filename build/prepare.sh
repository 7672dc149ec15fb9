#!/usr/bin/env bash
# Build preparation, run by Maven at generate-sources:
#  1. unzips each AAR that Maven copied into target/aar, and its classes into target/classes;
#  2. runs Debian's aapt over the app's and the AARs' resources: R classes and target/resources.ap_;
#  3. writes Robolectric's test config (com/android/tools/test_config.properties).
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
cd "$base"

mkdir -p "$t/classes" "$t/aar-x"
res_args=() packages=()
for aar in "$t"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar-x/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then
        # exit code 11: none of the excluded names was there
        unzip -q -o "$jar" -d "$t/classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' 2>/dev/null || [ $? -eq 11 ]
      fi
    done
    if [ -d "$dir/res" ]; then
      { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g'
    fi
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  if [ -f "$dir/R.txt" ] && [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

# The app's R packages besides the manifest's own (com.garrilix.walk).
packages+=(com.garrilix.common com.garrilix.answer com.garrilix.ad.msdk com.garrilix.jskc
  com.common.ct com.common.withdraw com.ralrolio.common_business)
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -F "$t/resources.ap_"

mkdir -p "$t/test-config/com/android/tools"
cat > "$t/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.garrilix.walk
PROPS
