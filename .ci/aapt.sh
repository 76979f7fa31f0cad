#!/usr/bin/env bash
# Build step run by the pom (generate-sources): unpacks each AAR's classes onto the class path
# (androidx test AARs onto the test class path only) and runs aapt to make R and the resource APK.
set -euo pipefail
base=$1; target=$2; aapt=$3; frameworkres=$4
mkdir -p "$target/classes" "$target/aar-test-classes" "$target/aar-res" "$target/generated-sources/r"
resdirs=(); packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar); out="$target/aar-res/$name"
  if [ ! -d "$out" ]; then
    mkdir -p "$out"; unzip -q -o "$aar" -d "$out" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' 2>/dev/null || true
    dest="$target/classes"; case "$name" in androidx.test*) dest="$target/aar-test-classes";; esac
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || true; done
  fi
  if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
    resdirs+=(-S "$out/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]:-}")
"$aapt" package -f -m --auto-add-overlay -J "$target/generated-sources/r" \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resdirs[@]}" \
  ${extra:+--extra-packages "$extra"} -I "$frameworkres" -F "$target/resources.ap_"
