#!/usr/bin/env bash
# Build step (run by pom.xml in generate-sources, from the project's root):
#  1. puts each unpacked AAR's classes.jar and libs/*.jar into target/classes, the one folder Maven
#     puts on both the compile and the test class path;
#  2. compiles src/main/res with every AAR's res/ through Debian's aapt into R for games.my.cloud,
#     for ru.pelraro.mrgservice.authentication and for each library package, and into the resource
#     APK that Robolectric reads;
#  3. writes com/android/tools/test_config.properties, which points Robolectric at that APK.
# Usage: tools/resources.sh FRAMEWORK_RES_APK
set -euo pipefail
framework=${1:?framework-res.apk}
target=target
aars=$target/aars
classes=$target/classes
libres=$target/aar-res
gen=$target/generated-sources/r
mkdir -p "$classes" "$libres" "$gen" "$target/test-classes/com/android/tools"

# 1. Each AAR (copied to target/aars by Maven) unpacked once, and its classes extracted.
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  [ -d "$dir" ] && [ "$dir" -nt "$aar" ] && continue
  rm -rf "$dir"
  unzip -qo "$aar" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' -d "$classes"
  done
  touch "$dir"
done

# 2. Library resources: copied, with the forms that Debian's aapt (API 29 tables) refuses mended.
res_args=()
packages=()
for dir in "$aars"/*/; do
  dir=${dir%/}
  name=$(basename "$dir")
  if [ -f "$dir/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  out=$libres/$name
  if [ ! -d "$out" ] || [ "$dir/res" -nt "$out" ]; then
    rm -rf "$out"
    cp -r "$dir/res" "$out"
    # Styleables that re-declare framework attributes may not give them a format.
    find "$out" -name '*.xml' -path '*/values*' -exec \
      sed -i -E -e 's/(<attr name="android:[A-Za-z]+") format="[^"]*"/\1/g' \
        -e 's/<id name="([^"]*)" *\/>/<item type="id" name="\1"\/>/g' {} +
    # (aapt knows ids only as <item type="id">.)
    # Layouts that refer to an id defined later in the file.
    find "$out" -name '*.xml' -path '*/layout*' -exec \
      sed -i -E 's/"@id\//"@+id\//g' {} +
  fi
  res_args+=(-S "$out")
done
packages+=(ru.pelraro.mrgservice.authentication)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx 'games.my.cloud' | paste -sd: -)

rm -f "$target/app.ap_"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$framework" --extra-packages "$extra" \
  -J "$gen" -F "$target/app.ap_"

# 3. Robolectric's view of the app's resources (binary mode).
root=$(pwd)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$root/$target/app.ap_
android_custom_package=games.my.cloud
EOF
