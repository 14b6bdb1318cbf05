#!/bin/bash
# Build step (generate-sources): unpacks each AAR that Maven copied and puts its classes.jar on the
# class path (the app's into target/classes, the tests' into target/test-classes), then has Debian's
# aapt make R and the resource APK that Robolectric loads through
# com/android/tools/test_config.properties.
set -euo pipefail
FRAMEWORK_RES="$1"
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
for aar in $T/aar/*.aar $T/test-aar/*.aar; do
    rm -rf "${aar%.aar}" && mkdir "${aar%.aar}" && (cd "${aar%.aar}" && jar xf "../${aar##*/}")
done
for jar in $T/aar/*/classes.jar; do (cd $T/classes && jar xf "../../$jar"); done
for jar in $T/test-aar/*/classes.jar; do (cd $T/test-classes && jar xf "../../$jar"); done
rm -rf $T/classes/META-INF $T/test-classes/META-INF

res=(-S src/main/res)
packages=()
for dir in $T/aar/*/; do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I "$FRAMEWORK_RES" -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.apk

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.zenlevex.newhot
PROPS
