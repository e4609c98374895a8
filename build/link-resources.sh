#!/usr/bin/env bash
# Run by Maven (generate-sources) in target/: unpacks each AAR that target/aars holds, puts its classes on the
# class path (androidx.test's into test-classes), and links src/main/res with the AARs' resources through
# Debian's aapt, which writes R for the app, com.welvatro.devlibrary and each AAR's package.
# Arguments: the project's base directory, framework-res.apk.
set -e
base=$1; framework=$2
mkdir -p aar classes test-classes generated-sources/r
res=(); pkgs=
for f in aars/*.aar; do
  n=$(basename "$f" .aar); d=aar/$n
  if [ ! -d "$d" ]; then
    unzip -qo "$f" -d "$d.tmp"
    out=classes; case $n in androidx.test.*) out=test-classes;; esac
    for j in "$d.tmp"/classes.jar "$d.tmp"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/*'; done
    mv "$d.tmp" "$d"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then pkgs+="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1):"; fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I "$framework" -J generated-sources/r -F resources.ap_ --extra-packages "${pkgs}com.welvatro.devlibrary"
