#!/bin/bash
# Called by exec-maven-plugin in generate-sources, from the project's base dir:
#   android-prep.sh AAR_DIR CLASSES_DIR R_DIR RES_APK TEST_AAR_DIR TEST_CLASSES_DIR
# 1. unzips the AARs that maven-dependency-plugin copied; their classes.jar (+ libs/*.jar) go into
#    target/classes (main AARs) or target/test-classes (test-scope AARs) = onto the class path
# 2. runs Debian's aapt on src/main/res + every AAR's res (+ src/main/assets) -> R.java (app + library
#    packages) and resources.ap_ (the resource package Robolectric loads, assets included)
set -euo pipefail
aar_dir=$1 classes=$2 r_dir=$3 res_apk=$4 test_aar_dir=$5 test_classes=$6
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f "$fw" ] ||
  { echo "need: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }

unpack() {  # AAR_DIR DEST_CLASSES_DIR
  mkdir -p "$2"
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    d=${a%.aar}; rm -rf "$d"; unzip -q "$a" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
  done
  return 0
}
unpack "$aar_dir" "$classes"
unpack "$test_aar_dir" "$test_classes"

# aapt2-only syntax in AAR resources that Debian's aapt (v1) rejects, rewritten in the unpacked copies:
#  <id name="x"/>                          -> <item type="id" name="x"/>          (lifecycle 2.3, savedstate 1.1)
#  <attr format="float" name="android:alpha"/> in a styleable -> <attr name="android:alpha"/>  (constraintlayout 2.0)
#  forward reference "@id/x" in a layout   -> "@+id/x"                             (material 1.3+)
# (the other AARs here - Fresco, Firebase/Play services, utilcodex, castorflex, ... - need none of these)
sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
  "$aar_dir"/*/res/values*/*.xml 2>/dev/null || true
sed -i 's#"@id/#"@+id/#g' "$aar_dir"/*/res/layout*/*.xml 2>/dev/null || true

# app res first (highest priority), then every library res dir as an overlay;
# an R class only for libraries whose code reads their own R (each is a FULL R: ~2 MB of source)
args=() pkgs=()
for d in "$aar_dir"/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$p" ] && [ -f "$d/classes.jar" ] && [ "$(unzip -p "$d/classes.jar" | grep -acF "${p//.//}/R\$")" -gt 0 ]; then
    pkgs+=("$p")
  fi
done
mkdir -p "$r_dir"
extra=$(IFS=:; echo "${pkgs[*]}")
# the app's assets (fonts/ that Calligraphy loads through AssetManager) go into the resource package
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" "${assets[@]}" \
  -I "$fw" -J "$r_dir" -F "$res_apk" \
  ${extra:+--extra-packages "$extra"}
