#!/usr/bin/env bash
# Android part of the build, run by Maven in generate-sources:
#  1. puts the classes of every AAR (classes.jar, libs/*.jar) on the class path (target/classes, test AARs in
#     target/test-classes), since Maven puts no AAR there;
#  2. compiles the app's resources and the AARs' resources with aapt2 and links them against Debian's
#     framework-res.apk into target/app.ap_ (resources, manifest and assets, read by Robolectric) and R.java for
#     the app's package, its other R packages and every AAR's package.
set -euo pipefail
T=$1
FRAMEWORK=$2
ROOT=$(cd "$(dirname "$0")" && pwd)
MAIN=$ROOT/001_com/src/main
APP_PACKAGES="com.zalnelix.phone.android.mall com.zalnelix.phone.android.pubblico com.zalnelix.phone.android.user com.app.base com.ant.liao cn.teltanex.bisdk"

command -v aapt2 >/dev/null || { echo "aapt2 not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install android-framework-res" >&2; exit 1; }

U=$T/aar-unpacked
A=$T/aapt
mkdir -p "$U" "$A" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

packages=""
libzips=()
for scope in main test; do
  dest=$T/classes; [ $scope = test ] && dest=$T/test-classes
  for aar in "$T"/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$U/$scope/$name
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] || continue
        unzip -q -o "$jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]  # 11: a jar with nothing but META-INF
      done
      touch "$dir/.done"
    fi
    [ $scope = test ] && continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages="$packages $pkg"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      zip=$A/$name.zip
      if [ ! -f "$zip" ] || [ "$dir/.done" -nt "$zip" ]; then
        aapt2 compile --dir "$dir/res" -o "$zip"
      fi
      libzips+=(-R "$zip")
    fi
  done
done

# the app's own resources, compiled anew each build
rm -f "$A/app.zip"
appzip=()
if [ -d "$MAIN/res" ] && [ -n "$(ls -A "$MAIN/res")" ]; then
  aapt2 compile --dir "$MAIN/res" -o "$A/app.zip"
  appzip=(-R "$A/app.zip")
fi
assets=()
[ -d "$MAIN/assets" ] && assets=(-A "$MAIN/assets")

extra=$(echo $APP_PACKAGES $packages | tr ' ' '\n' | sort -u | tr '\n' ':' | sed 's/:$//')
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt2 link -I "$FRAMEWORK" --manifest "$MAIN/AndroidManifest.xml" \
  "${libzips[@]}" "${appzip[@]}" "${assets[@]}" --auto-add-overlay \
  --extra-packages "$extra" --java "$T/generated-sources/r" -o "$T/app.ap_"
