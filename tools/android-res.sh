#!/usr/bin/env bash
# Android resource step for a Maven build (no Gradle, no Android SDK).
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin
# has copied the AAR files into <build>/aar-files/{main,test}.
#
# It does what the Android Gradle plugin would do for a plain app:
#   1. unpacks every AAR; puts classes.jar + libs/*.jar of the main AARs into
#      <build>/classes (so they are on the compile, test and exec class paths),
#      and those of test-only AARs (androidx.test:monitor ...) into <build>/test-classes;
#   2. runs Debian's aapt once over the app's res/ and every AAR's res/,
#      linking against framework-res.apk (API 29):
#        - R.java for the app package, for every in-app package given, and for
#          every library package that has resources (--extra-packages),
#        - <build>/resources.ap_ (binary resources.arsc + compiled XML + manifest),
#          which Robolectric's binary resource mode reads (android_resource_apk);
#   3. merges assets (app src/main/assets + AAR assets/) into <build>/merged-assets.
#
#   (1b) AARs named in JETIFY get their support-library references rewritten to AndroidX
#        (what AGP's android.enableJetifier=true does), with tools/Jetify.java + ASM
#        from <build>/build-tools.
#
# usage: android-res.sh BASEDIR BUILDDIR EXTRA_PACKAGES FRAMEWORK_RES_APK [JETIFY]
#   EXTRA_PACKAGES  colon-separated in-app packages that need their own R class
#   JETIFY          colon-separated AAR artifactIds to jetify (e.g. arouter-api)
# Set ANDROID_RES_VERBOSE=1 to print the aapt command line.
set -euo pipefail

BASE=$1
OUT=$2
EXTRA=${3:-}
FRAMEWORK=$4
JETIFY=${5:-}

AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null || { echo "android-res.sh: '$AAPT' not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "android-res.sh: $FRAMEWORK missing (apt-get install android-framework-res)" >&2; exit 1; }

MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_RES=$BASE/src/main/res
APP_ASSETS=$BASE/src/main/assets
AARS=$OUT/aars
GEN=$OUT/generated-sources/aapt

rm -rf "$AARS" "$GEN" "$OUT/merged-assets" "$OUT/resources.ap_"
mkdir -p "$AARS/main" "$AARS/test" "$GEN" "$OUT/classes" "$OUT/test-classes" "$OUT/merged-assets"

# unzip if installed (fast), else the JDK's jar(1) (one JVM start per archive: slower)
if command -v unzip >/dev/null; then
  unzip_to() { unzip -qo "$1" -d "$2"; }
else
  unzip_to() { (cd "$2" && jar xf "$1"); }
fi

# --- 1. unpack AARs -------------------------------------------------------
for f in "$OUT"/aar-files/main/*.aar; do
  [ -e "$f" ] || continue
  d=$AARS/main/$(basename "$f" .aar); mkdir -p "$d"; unzip_to "$f" "$d"
done
for f in "$OUT"/aar-files/test/*.aar; do
  [ -e "$f" ] || continue
  n=$(basename "$f" .aar)
  [ -d "$AARS/main/$n" ] && continue          # already a main dependency
  d=$AARS/test/$n; mkdir -p "$d"; unzip_to "$f" "$d"
done

# --- 1b. jetify selected AARs (support library -> AndroidX) --------------------
IFS=: read -r -a JETIFY_LIST <<< "$JETIFY"
for a in "${JETIFY_LIST[@]}"; do
  [ -n "$a" ] || continue
  for d in "$AARS"/main/"$a"-[0-9]*/; do
    [ -f "$d/classes.jar" ] || continue
    java -cp "$OUT/build-tools/*" "$BASE/tools/Jetify.java" "$d/classes.jar" "$d/classes-jetified.jar"
    mv "$d/classes-jetified.jar" "$d/classes.jar"
  done
done

for scope in main test; do
  dest=$OUT/classes; [ $scope = test ] && dest=$OUT/test-classes
  for d in "$AARS/$scope"/*/; do
    [ -d "$d" ] || continue
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip_to "$j" "$dest"
    done
  done
done
# jar xf also drops each jar's META-INF/MANIFEST.MF; it is harmless but remove it
rm -f "$OUT/classes/META-INF/MANIFEST.MF" "$OUT/test-classes/META-INF/MANIFEST.MF"

# --- 2. aapt ----------------------------------------------------------------
# -S order = priority (first wins): the app, then libraries.
RES_ARGS=()
[ -d "$APP_RES" ] && RES_ARGS+=(-S "$APP_RES")
PKGS=()
for d in "$AARS"/main/*/; do
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then
    RES_ARGS+=(-S "${d}res")
    p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
    [ -n "$p" ] && PKGS+=("$p")
  fi
done
ALL_EXTRA=$EXTRA
for p in "${PKGS[@]}"; do ALL_EXTRA=${ALL_EXTRA:+$ALL_EXTRA:}$p; done

# --- 3. assets --------------------------------------------------------------
[ -d "$APP_ASSETS" ] && cp -r "$APP_ASSETS"/. "$OUT/merged-assets/"
for d in "$AARS"/main/*/; do
  [ -d "$d/assets" ] && cp -rn "$d/assets"/. "$OUT/merged-assets/" || true
done
ASSET_ARGS=()
[ -n "$(ls -A "$OUT/merged-assets")" ] && ASSET_ARGS=(-A "$OUT/merged-assets")

[ "${ANDROID_RES_VERBOSE:-0}" = 1 ] && set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  "${RES_ARGS[@]}" \
  "${ASSET_ARGS[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" \
  -F "$OUT/resources.ap_" \
  ${ALL_EXTRA:+--extra-packages "$ALL_EXTRA"}
set +x

# Compile the generated R classes straight into the class output: the first commit's own R pieces
# (src/main/java/**/R.java, R$*.java) share their file names, and the compiler's excludes (which keep
# those pieces out) would also drop generated files of the same name.
# javac inlines R's ids into the classes that use them: when the ids change, those classes are
# compiled again (their old class files go, so the compiler sees them as stale).
SUM=$(find "$GEN" -name R.java -print0 | sort -z | xargs -0 cat | md5sum | cut -d' ' -f1)
if [ -f "$OUT/r.md5" ] && [ "$(cat "$OUT/r.md5")" != "$SUM" ]; then
  (cd "$BASE" && find src/main/java stubs/java -name '*.java' 2>/dev/null) | while read -r f; do
    rel=${f#src/main/java/}; rel=${rel#stubs/java/}; rel=${rel%.java}
    rm -f "$OUT/classes/$rel.class" "$OUT/classes/$rel"\$*.class
  done
fi
find "$GEN" -name R.java -print0 | xargs -0 javac -nowarn -encoding UTF-8 -d "$OUT/classes"
echo "$SUM" > "$OUT/r.md5"

# The first commit's own R pieces (src/main/java/**/R.java, R$*.java) stay out of the compile
# (pom.xml excludes them): the R generated here is built, and res/values/public.xml pins their ids.
