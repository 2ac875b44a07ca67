#!/usr/bin/env bash
# Android build steps Maven has no plugin for here: unpack the AARs that maven-dependency-plugin copied,
# put their classes on the class path, run Debian's aapt over the app's and the AARs' resources (R.java and
# the resource APK) and tell Robolectric where the APK and manifest are. Also makes the stand-in server's keys.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar/unpacked

unpack() { # $1 = aar, $2 = where its classes go
    local d=$T/aar/unpacked/$(basename "$1" .aar)
    if [ ! -d "$d" ]; then
        mkdir -p "$d" && unzip -qo "$1" -d "$d"
    fi
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    true
}

res_args=(); packages=()
for aar in $T/aar/main/*.aar; do
    unpack "$aar" $T/classes
    d=$T/aar/unpacked/$(basename "$aar" .aar)
    if [ -d "$d/res" ]; then res_args+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
for aar in $T/aar/test/*.aar; do
    [ -f "$T/aar/main/$(basename "$aar")" ] || unpack "$aar" $T/test-classes
done
packages+=(com.example.stpl.prodeals)
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I $FRAMEWORK --extra-packages "$extra" \
    -J $T/generated-sources/r -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.galsatro.stpl.prodeals
PROPS

bash stubs/make-keys.sh
