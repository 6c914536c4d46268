#!/usr/bin/env bash
# Builds the resources apk and every R class: the app's res first, then each AAR's res (Maven copies the AARs to $1/aar-files).
set -euo pipefail
target=$(cd "$1" && pwd)
base=$(cd "$(dirname "$0")/.." && pwd)
packages=com.quanenia.draberen:com.quanenia.mtservicelib:com.quanenia.roboassessment:com.quanenia.mtbookshelf:com.lanvizo.videosdk
# Unpack each AAR once: its classes go to target/classes, its res and manifest stay beside for aapt.
for f in "$target"/aar-files/*.aar; do
  d="$target/aar/$(basename "$f" .aar)"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" "$target/classes"
    (cd "$d" && jar xf "$f")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then (cd "$target/classes" && jar xf "$j" && rm -rf META-INF); fi
    done
  fi
done
res=(-S "$base/src/main/res")
for aar in "$target"/aar/*/; do
  # androidx AARs repeat the support libraries' resources under the same names: their R comes from those
  case "$(basename "$aar")" in androidx.*) ;; *) [ -d "$aar/res" ] && res+=(-S "$aar/res") ;; esac
  if [ -f "$aar/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
    [ -n "$p" ] && packages="$packages:$p"
  fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  "${assets[@]}" --extra-packages "$packages" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
