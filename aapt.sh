#!/usr/bin/env bash
# Builds the resource package and every R class with aapt: the app's res first (it wins), then each
# unpacked AAR's res in sorted order; each library gets its own R through --extra-packages.
# Usage: bash aapt.sh <folder of unpacked AARs> <build folder>
set -euo pipefail
aars=$1
out=$2
res=(-S src/main/res)
packages=()
for dir in $(ls -d "$aars"/*/ | sort); do
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -f "$dir/AndroidManifest.xml" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    -J "$out/generated-sources/r" -F "$out/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
