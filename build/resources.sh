#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (classes into target/classes, res/ kept aside),
# then makes R and the resource package with aapt, and tells Robolectric where they are.
# Usage: bash build/resources.sh [R_OUTPUT_DIR]
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
ROUT=${1:-$T/generated-sources/r}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# Packages that use their own R, besides the manifest's com.milavan.android.zpb.
R_PACKAGES="com.milavan.android.impaas com.milavan.cnloginsdk com.milavan.ntms.app.login com.milavan.hunter
 com.milavan.middleware.common com.milavan.sdk.base com.milavan.sdk.multi.operate
 com.milavan.wireless.android.barcodescancamera com.milavan.wireless.android.sdk.omnipotent
 com.milavan.wireless.locus com.milavan.wireless.sdk.ai com.milavan.wireless.sdk.hybridX.cpt
 com.milavan.wireless.sdk.laser com.hikvh.media com.amap.api.navi com.mobile.auth com.milavan.gallery"

mkdir -p $T/classes $T/aar-x
res_args=() ; pkgs=()
for aar in $T/aar/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$T/aar-x/$name
    if [ ! -f "$dir/.done" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        (cd "$dir" && jar xf "../../aar/$name.aar")
        for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$j" ] && (cd $T/classes && jar xf "../../$j")
        done
        touch "$dir/.done"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
rm -rf $T/classes/META-INF/MANIFEST.MF
# The application id and version come from BuildConfig, as the build that made it gave it; the manifest's
# package is the namespace of R. The merged manifest carries the id, like a Gradle build's.
BUILD_CONFIG=src/main/java/com/milavan/android/zpb/BuildConfig.java
APPLICATION_ID=$(sed -n 's/.*APPLICATION_ID = "\([^"]*\)".*/\1/p' $BUILD_CONFIG)
VERSION_CODE=$(sed -n 's/.*VERSION_CODE = \([0-9]*\);.*/\1/p' $BUILD_CONFIG)
VERSION_NAME=$(sed -n 's/.*VERSION_NAME = "\([^"]*\)".*/\1/p' $BUILD_CONFIG)
mkdir -p $T/merged
sed -e "s/package=\"com.milavan.android.zpb\"/package=\"$APPLICATION_ID\" android:versionCode=\"$VERSION_CODE\" android:versionName=\"$VERSION_NAME\"/" -e "s/\${applicationId}/$APPLICATION_ID/g" \
    src/main/AndroidManifest.xml > $T/merged/AndroidManifest.xml
# As Gradle's manifest merger: the <application> children that the AARs' manifests declare join the app's,
# ${applicationId} filled; a component the app's manifest already declares keeps the app's declaration.
python3 - $T/merged/AndroidManifest.xml "$APPLICATION_ID" $T/aar-x/*/AndroidManifest.xml <<'PY'
import re, sys
merged, add = open(sys.argv[1]).read(), ''
for aar in sys.argv[3:]:
    app = re.search(r'<application\b[^>]*(?<!/)>(.*?)</application>', open(aar).read(), re.S)
    for m in re.finditer(r'<([\w-]+)\b[^>]*?(/>|>.*?</\1>)', app.group(1) if app else '', re.S):
        if re.search(r'android:name="[^"]*"', m.group(0)).group(0) not in merged + add:
            add += '        ' + m.group(0).replace('${applicationId}', sys.argv[2]) + '\n'
i = merged.rindex('    </application>')
open(sys.argv[1], 'w').write(merged[:i] + add + merged[i:])
PY
extra=$(echo $R_PACKAGES ${pkgs[@]+"${pkgs[@]}"} | tr ' ' '\n' | sort -u | paste -sd: -)
mkdir -p "$ROUT"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M $T/merged/AndroidManifest.xml --custom-package com.milavan.android.zpb -S src/main/res ${res_args[@]+"${res_args[@]}"} \
    -A src/main/assets -I $FRAMEWORK -J "$ROUT" --extra-packages "$extra" -F $T/resources.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/$T/merged/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.milavan.android.zpb
PROPS
