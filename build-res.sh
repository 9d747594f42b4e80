#!/bin/sh
# Called by pom.xml: unpacks the AAR libraries onto the class paths and makes R and the resource apk with aapt.
set -e
T=$PWD/target
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
res="" pkgs=""
for aar in "$T"/aars/main/*.aar "$T"/aars/test/*.aar; do
    [ -f "$aar" ] || continue
    d="$T/aar/$(basename "$aar" .aar)"
    out="$T/classes"
    case "$aar" in */test/*) out="$T/test-classes" ;; esac
    unzip -qo "$aar" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' '*module-info.class' -d "$out" 2>/dev/null || [ $? = 11 ]; fi
    done
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
    [ -d "$d/res" ] && [ "$out" = "$T/classes" ] || continue
    rm -rf "$d"/res/*-v3?
    find "$d/res" -path '*/values*' -name '*.xml' | xargs -r sed -i \
        -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' \
        -e 's|\(<attr name="android:[^"]*"\) format="[^"]*"|\1|g' -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g'
    find "$d/res" -name '*.xml' ! -path '*/values*' | xargs -r sed -i 's|="@id/|="@+id/|g'
    res="$res -S $d/res"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $res -A src/main/assets \
    -J "$T/generated-sources/r" --custom-package bek.tj.ibodatiislomiya --extra-packages "${pkgs#:}" -F "$T/app.apk"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<END
android_resource_apk=$T/app.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=bek.tj.ibodatiislomiya
END
