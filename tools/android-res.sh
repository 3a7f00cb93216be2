#!/usr/bin/env bash
# Joins the AARs to the plain Maven build: unpacks each one, puts its classes on the build's output
# (test-only AARs on the test output), and runs Debian's aapt once over the app's, the stand-ins' and the
# AARs' resources. aapt writes R for every package that the code imports R from and a resource APK that
# Robolectric loads (com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar-x $t/generated-sources/r
mkdir -p $t/aar-x $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=(-S src/main/res -S stubs/res)
pkgs=com.jalriren.laser.hawkeye:com.yyydjk.library:com.github.rubensousa.floatingtoolbar:com.leaking.slideswitch
unpack() { # aar, classes dir
    local d=$t/aar-x/$(basename "$1" .aar)
    mkdir -p "$d" && (cd "$d" && jar xf "$OLDPWD/$1")
    [ -f "$d/classes.jar" ] && (cd "$2" && jar xf "$OLDPWD/$d/classes.jar")
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$2" && jar xf "$OLDPWD/$j"); done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
    pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
}
for a in $t/aar/*.aar; do unpack "$a" $t/classes; done
for a in $t/aar-test/*.aar; do [ -f $t/aar/$(basename "$a") ] || unpack "$a" $t/test-classes; done
rm -rf $t/classes/META-INF $t/test-classes/META-INF
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
    "${res[@]}" --extra-packages "$pkgs"
printf 'android_resource_apk=%s\nandroid_custom_package=com.laser.hawkeye.ble\n' "$PWD/$t/resources.ap_" \
    > $t/test-classes/com/android/tools/test_config.properties
