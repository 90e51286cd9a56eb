#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, after dependency:build-classpath wrote the AAR
# file lists target/aar/main.path (compile+runtime scope) and target/aar/test.path (test only).
#  0. links every file of src/main/java into target/java, but those that pom.xml's <left.out>
#     ($2) names: both compilers read target/java, so a left-out file is not compiled;
#     a folder whose case differs from its package is linked under the package's path;
#  1. explodes every AAR; unzips classes.jar + libs/*.jar into target/classes (main AARs) or
#     target/test-classes (test-only AARs), where javac, kotlinc and surefire all see them;
#  2. runs Debian's aapt (-I Debian's framework-res.apk) over src/main/res plus the AARs' res
#     folders: R.java for the app package, the app's feature packages and every AAR package
#     with a non-empty R.txt (same ids everywhere), and target/resources.ap_;
#  3. writes target/test-classes/com/android/tools/test_config.properties, which makes
#     Robolectric load that .ap_ as the app's resources and manifest.
# Needs: bash, unzip, sed, grep, paste, aapt, android-framework-res.
set -euo pipefail
BASE=$(cd "${1:-.}" && pwd)
T="$BASE/target"
AAR="$T/aar"
FW=/usr/share/android-framework-res/framework-res.apk
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)

rm -rf "$T/java"; mkdir -p "$T/java"
declare -A OUT=()
for f in ${2:-}; do OUT[$f]=1; done
(cd "$BASE" && find src/main/java -type f \( -name '*.java' -o -name '*.kt' \)) | while read -r f; do
  [ -n "${OUT[$f]:-}" ] && continue
  d=$(dirname "${f#src/main/java/}")
  # a folder that differs from its package only in case (com/BelraRix/x for package com.belrarix.x)
  # is staged under the package's path, where kotlinc looks for the Java classes of a package
  if [ "${d,,}" != "$d" ]; then
    p=$(sed -n 's/^package[[:space:]]\{1,\}\([A-Za-z0-9_.]*\).*/\1/p;/^package/q' "$BASE/$f")
    p=${p//.//}
    [ "${p,,}" = "${d,,}" ] && d=$p
  fi
  mkdir -p "$T/java/$d"
  ln -s "$BASE/$f" "$T/java/$d/$(basename "$f")"
done

explode() { # $1 = main|test, $2 = class output dir
  rm -rf "${AAR:?}/$1"; mkdir -p "$AAR/$1" "$2"
  local i=0 a d j
  for a in $(tr ':' ' ' < "$AAR/$1.path"); do
    i=$((i + 1))
    d="$AAR/$1/$(printf %03d $i)-$(basename "$a" .aar)"
    mkdir -p "$d"
    # unzip exit code 11 = a pattern matched nothing (most AARs have no libs/ or assets/)
    unzip -qqo "$a" classes.jar 'libs/*.jar' AndroidManifest.xml R.txt 'res/*' 'assets/*' -d "$d" 2>/dev/null || [ $? -eq 11 ]
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -qo "$j" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' \
        'module-info.class' 'META-INF/versions/*' -d "$2" 2>/dev/null || [ $? -eq 11 ]
    done
  done
}
explode main "$T/classes"
explode test "$T/test-classes"

# aapt 10 predates <id name=".."/> in values files (aapt2 syntax): rewrite to <item type="id" ..>
grep -rlZ '<id name=' "$AAR"/main/*/res/values* 2>/dev/null \
  | xargs -0 -r sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g'

# android:X attrs newer than framework-res.apk (API 29), e.g. androidx.core's android:lStar:
# declare a local attr "android_X" instead, so R.styleable.*_android_X still exists
FWATTRS=$(aapt dump resources "$FW" | sed -n 's/.*spec resource 0x[0-9a-f]* android:attr\/\([A-Za-z_]*\).*/\1/p')
grep -rlE '<attr name="android:' "$AAR"/main/*/res/values* 2>/dev/null | while read -r f; do
  for a in $(grep -oE '<attr name="android:[A-Za-z_]+"' "$f" | sed 's/.*android://; s/"$//' | sort -u); do
    grep -qx "$a" <<< "$FWATTRS" || sed -i "s#<attr name=\"android:$a\"#<attr format=\"reference|string|integer|boolean|color|float|dimension|fraction\" name=\"android_$a\"#g" "$f"
  done
done

# app res first (the first -S wins), then each AAR's res in Maven's order, as overlays
RES=(-S "$BASE/src/main/res")
PKGS=()
for d in "$AAR"/main/*/; do
  d="${d%/}"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
# the app's own R packages (feature and library packages that import their R)
PKGS+=($(cat "$BASE/src/build/r-packages.txt"))
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | grep -vx "$APP_PKG" | paste -sd: -)
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
GEN="$T/generated-sources/r"
rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" "${RES[@]}" "${ASSETS[@]}" \
  -J "$GEN" --extra-packages "$EXTRA" -F "$T/resources.ap_"

CFG="$T/test-classes/com/android/tools"
mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<CFGEOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$BASE/src/main/assets
android_custom_package=$APP_PKG
CFGEOF
echo "android-res.sh: $(find "$T/java" -type l | wc -l) sources, R for $APP_PKG + $(echo "$EXTRA" | tr ':' '\n' | grep -c .) packages"
