#!/usr/bin/env bash
# Does for this Maven build what Gradle's Android plugin would: unpacks the AARs that Maven copied
# to target/aar, compiles and links the resources with Debian's aapt2 against its framework-res.apk
# (R classes for the app and for each library package, and the resource apk that Robolectric
# loads), and builds the filters' native library for this machine.
# Usage (run by Maven from the project root): build/android.sh <app package> <java home>
set -euo pipefail
app_package=$1
java_home=$2
target=target
framework=/usr/share/android-framework-res/framework-res.apk

# unpack <folder of AARs> <folder for their classes>
unpack() {
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        local dir=$target/aar/unpacked/$(basename "$aar" .aar)
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir"
            unzip -q -o "$aar" classes.jar 'libs/*' 'res/*' AndroidManifest.xml R.txt -d "$dir" 2>/dev/null || [ $? -eq 11 ]
            for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
                if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
            done
        fi
    done
}
unpack "$target/aar/main" "$target/classes"
unpack "$target/aar/test" "$target/test-aar-classes"

mkdir -p "$target/aapt"
overlays=()
packages=()
for aar in "$target"/aar/main/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$target/aar/unpacked/$name
    if [ -d "$dir/res" ]; then
        [ -f "$target/aapt/$name.zip" ] || aapt2 compile --dir "$dir/res" -o "$target/aapt/$name.zip"
        overlays+=(-R "$target/aapt/$name.zip")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
aapt2 compile --dir src/main/res -o "$target/aapt/app.zip"
rm -rf "$target/generated-sources/r"
aapt2 link -I "$framework" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
    "${overlays[@]}" -R "$target/aapt/app.zip" -A src/main/assets \
    --java "$target/generated-sources/r" --custom-package "$app_package" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -o "$target/app.apk"
javac -nowarn --release 8 -d "$target/classes" $(find "$target/generated-sources/r" -name R.java)

# Robolectric finds the linked resources (manifest and assets included) through this file.
mkdir -p "$target/test-aar-classes/com/android/tools"
echo "android_resource_apk=$PWD/$target/app.apk" > "$target/test-aar-classes/com/android/tools/test_config.properties"

mkdir -p "$target/native"
gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
    -o "$target/native/libNativeImageProcessor.so" stubs/jni/NativeImageProcessor.c
