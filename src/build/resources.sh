#!/usr/bin/env bash
# Explodes the AAR and apklib dependencies (classes into target/classes, sources into generated-sources/apklib)
# and links the app's resources with Debian's aapt into R.java files and target/resources.ap_.
set -euo pipefail
mkdir -p "$1"; target=$(cd "$1" && pwd); framework=$2
base=$(cd "$(dirname "$0")/../.." && pwd)
mkdir -p "$target/classes" "$target/aar" "$target/generated-sources/r" "$target/generated-sources/apklib"
res_args=(); packages=(com.almetix.kgocr)
for f in "$target"/aar-files/*; do
    name=$(basename "$f"); name=${name%.*}; dir="$target/aar/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"; (cd "$dir" && jar xf "$f")
        if [ -f "$dir/classes.jar" ]; then (cd "$target/classes" && jar xf "$dir/classes.jar"); fi
        for lib in "$dir"/libs/*.jar; do [ -f "$lib" ] && (cd "$target/classes" && jar xf "$lib"); done
        if [ -d "$dir/src" ]; then
            cp -r "$dir/src/." "$target/generated-sources/apklib/"
            grep -rl 'FloatMath\.' "$target/generated-sources/apklib" | xargs -r sed -i 's/FloatMath\.floor(/(float) Math.floor(/g; s/FloatMath\.\([a-z]*\)(/(float) Math.\1(/g; /import android.util.FloatMath;/d'  || true
        fi
        [ -d "$dir/res" ] && grep -rl '<id name=' "$dir/res" | xargs -r sed -i 's/<id name="\([^"]*\)"[^>]*\/>/<item type="id" name="\1"\/>/g' || true
    fi
    if [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --custom-package com.solverel --extra-packages "$extra"
find "$target/generated-sources/r" -name Manifest.java -delete  # com.solverel.Manifest is in src/main/java
