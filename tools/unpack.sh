#!/bin/bash
# Puts the classes of the aar dependencies where javac and Robolectric find them, renames the
# androidx lifecycle classes back to the android.arch names that the support libraries use, and
# makes R and the resource package with aapt. Maven runs it after writing target/main.cp and test.cp.
set -e
cd "$(dirname "$0")/.."
rm -rf target/aar target/arch && mkdir -p target/aar
res=() packages=()
for f in $(tr : ' ' < target/test.cp); do
  out=target/test-classes
  if grep -qF "$f" target/main.cp; then
    out=target/classes
    case $f in */androidx/lifecycle/* | */androidx/arch/*) out=target/arch ;; esac
  fi
  case $f in
    *.aar)
      d=target/aar/$(basename "$f" .aar)
      unzip -qo "$f" -d "$d"
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d $out; fi
      done
      if [ -n "$(ls "$d"/res 2>/dev/null)" ]; then
        res+=(-S "$d"/res)
        packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"/AndroidManifest.xml))
      fi ;;
    *.jar) if [ $out = target/arch ]; then unzip -qo "$f" -d $out; fi ;;
  esac
done
rm -rf target/classes/META-INF target/test-classes/META-INF
java -cp "$(cat target/test.cp)" tools/Remap.java target/arch target/classes
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J target/generated-sources/r -F target/camera.ap_
