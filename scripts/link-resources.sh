#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class path (the test
# ones on the test class path) and links the app's resources with theirs (Debian's aapt), writing
# R.java for the app and for every library package, and the resource apk that Robolectric loads.
# The support library's resources clash with androidx's, so only its R classes are made.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
for aar in "$target"/aar/*/*.aar; do
    dir=${aar%.aar}
    [ -d "$dir" ] && continue
    unzip -qo "$aar" -d "$dir"
    case "$dir" in
        */test/*) classes="$target/test-classes" ;;
        *) classes="$target/classes" ;;
    esac
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
done
res=()
for dir in "$target"/aar/linked/*/; do
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
packages=$(for manifest in "$target"/aar/linked/*/AndroidManifest.xml "$target"/aar/unlinked/*/AndroidManifest.xml; do
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1
done | sort -u | paste -sd:)
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    --extra-packages "$packages" -F "$target/resources.ap_"
