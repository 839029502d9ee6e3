#!/bin/bash
# The Android part of the Maven build (run by maven-antrun in generate-sources):
# unpacks the AARs that maven-dependency copied, puts their classes into the class output,
# runs aapt to make R and the resource apk (with the assets), and writes Robolectric's
# test_config.properties.
set -e
base="$1"; target="$2"
aars="$target/aars"; out="$target/aars-unpacked"
rm -rf "$out"; mkdir -p "$out" "$target/classes" "$target/test-classes/com/android/tools"

unpack() { # $1 = aar or jar, $2 = class output
    local name; name=$(basename "$1"); name="${name%.*}"
    if [[ "$1" == *.jar ]]; then unzip -qo "$1" -d "$2"; return; fi
    unzip -qo "$1" -d "$out/$name"
    [ -f "$out/$name/classes.jar" ] && unzip -qo "$out/$name/classes.jar" -d "$2"
    for j in "$out/$name"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
    return 0
}

res=(); pkgs=()
for f in "$aars"/main/*.aar; do
    unpack "$f" "$target/classes"
    d="$out/$(basename "${f%.aar}")"
    if [ -d "$d/res" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
for f in "$aars"/test/*; do [ -f "$f" ] && unpack "$f" "$target/test-classes"; done

mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${pkgs[*]}")
if ! aapt package -f -m --auto-add-overlay --no-version-vectors \
        -M "$base/src/main/AndroidManifest.xml" \
        -I /usr/share/android-framework-res/framework-res.apk \
        -S "$base/src/main/res" "${res[@]}" -A "$base/src/main/assets" \
        --extra-packages "$extra" \
        -J "$target/generated-sources/r" -F "$target/resources.ap_" 2>"$target/aapt.log"; then
    cat "$target/aapt.log" >&2
    echo "aapt failed" >&2
    exit 1
fi

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.garvalix.tmbengalitranslation
EOF
