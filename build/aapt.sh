#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path and makes R and the
# resource APK with Debian's aapt. Called by pom.xml in generate-sources with target/ as $1.
set -e
target=$1; base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars; gen=$target/generated-sources/aapt
mkdir -p "$target/classes" "$target/test-classes" "$gen"
res_args=(); pkgs=()
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
        # Android 10's aapt rejects <id name="x"/> in values
        [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -path '*values*' -exec \
            sed -i -E 's#<id name="([^"]*)"( */>|></id>)#<item type="id" name="\1"/>#g' {} +
    fi
    out=$target/classes
    case "$aar" in *androidx.test*) out=$target/test-classes ;; esac
    mark=$out/.aar-$(basename "$dir")
    if [ -f "$dir/classes.jar" ] && [ ! -f "$mark" ]; then
        (cd "$out" && jar xf "$dir/classes.jar" && rm -rf META-INF) && touch "$mark"
    fi
    case "$aar" in *androidx.test*) continue ;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk -S "$base/src/main/res" "${res_args[@]}" \
    -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"
