#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run in generate-sources:
# links the files named in build/sources.txt into target/included-src, unpacks the AAR dependencies' classes
# into target/classes, links the app's and the AARs' resources with aapt2 into target/android/resources.ap_ and
# R classes, writes the layouts' synthetic view accessors (build/Synthetic.java) and the config that points Robolectric at them.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
LIB=$T/lib-classes   # the AARs' classes and the libraries' R classes, copied into a fresh target/classes each build
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $LIB $T/android $T/aars $T/generated-sources/r

# 1. the sources in the build
rm -rf $T/included-src && mkdir -p $T/included-src
grep -v '^\s*\(#\|$\)' build/sources.txt | while read -r p; do
  (cd src/main/java && find "$p" -type f \( -name '*.kt' -o -name '*.java' \) ! -name '*.[0-9].*') | while read -r f; do
    mkdir -p "$T/included-src/$(dirname "$f")"
    ln -sf "$PWD/src/main/java/$f" "$T/included-src/$f"
  done
done

# 2. the AARs: classes and resources (deepest dependency first)
overlays=() packages=()
for aar in $({ tr ':' '\n' < $T/aars.txt; echo; } | grep . | tac); do
  name=$(basename "$aar" .aar)
  dir=$T/aars/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then aapt2 compile --dir "$dir/res" -o "$dir/res.zip"; fi
  fi
  if [ ! -f "$LIB/.$name" ]; then
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $LIB
    for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $LIB; done
    # FlexibleAdapter 5.1.0, its only served version, is marked for Java 21 (class version 65) though its code uses
    # nothing newer than Java 8: marked 61 so that this Java 17 build (javac, kapt, Robolectric) can read it
    if [[ $name == flexible-adapter-* ]]; then
      unzip -Z1 "$dir/classes.jar" | grep '\.class$' | while read -r c; do
        printf '\x00\x3d' | dd of="$LIB/$c" bs=1 seek=6 conv=notrunc status=none
      done
    fi
    touch "$LIB/.$name"
  fi
  [ -f "$dir/res.zip" ] && overlays+=(-R "$dir/res.zip")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

# 3. the app's resources, linked over the AARs'
rm -f $T/android/app.zip
aapt2 compile --dir src/main/res -o $T/android/app.zip
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf $T/android/r && mkdir -p $T/android/r
extra=$(IFS=:; echo "${packages[*]:+${packages[*]}:}it.quanolio.storcenternord")
aapt2 link -o $T/android/resources.ap_ -I $FRAMEWORK --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  "${overlays[@]}" -R $T/android/app.zip "${assets[@]}" --java $T/android/r --extra-packages "$extra"

# 4. the app's R classes are sources; the libraries' are compiled once for each set of ids
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r/it/quanolio
mv $T/android/r/it/quanolio/shopping $T/android/r/it/quanolio/storcenternord $T/generated-sources/r/it/quanolio/
sum=$(find $T/android/r -name R.java | sort | xargs cat | md5sum)
if [ "$sum" != "$(cat $LIB/.libR.md5 2>/dev/null)" ]; then
  find $T/android/r -name R.java > $T/android/libR.txt
  javac -nowarn -d $LIB @$T/android/libR.txt
  echo "$sum" > $LIB/.libR.md5
fi
# no class of an earlier build stays to shadow its source
rm -rf $T/classes $T/test-classes $T/kotlin-classes
cp -r $LIB $T/classes
mkdir -p $T/test-classes/com/android/tools

# 5. the kotlinx.android.synthetic view accessors of the layouts
rm -rf $T/generated-sources/synthetic
java build/Synthetic.java src/main/res $T/generated-sources/synthetic it.quanolio.shopping $T/included-src

# 6. Robolectric's view of the app
cat > $T/test-classes/com/android/tools/test_config.properties <<CFG
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/android/resources.ap_
android_custom_package=it.quanolio.shopping
CFG
