#!/usr/bin/env bash
# Android resource/AAR step, run by `mvn generate-sources` (exec-maven-plugin) after
# maven-dependency-plugin copied the .aar files to target/aar (app) and target/aar-test (test-only).
#  1. unpack each .aar; its classes.jar + libs/*.jar -> target/classes (test aars -> target/test-classes)
#  2. preprocess library res for aapt v1 (build/AndroidRes.java prep)
#  3. aapt package: app R.java (final ids) + R.txt + target/android/resources.ap_ (binary resources + manifest)
#     for Robolectric (test_config.properties: android_resource_apk)
#  4. library R.java for every AAR package, from its R.txt + aapt's R.txt (build/AndroidRes.java rgen)
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then
  echo "android-res: aapt or $FW missing; run: bash build/setup.sh" >&2; exit 1
fi
# sources in the build: src/main/java less the files listed in build/not-in-build.txt (one path a line,
# relative to src/main/java; a folder drops all below it), copied to target/app-src for kotlinc and javac
rm -rf $T/app-src; mkdir -p $T/app-src
{ grep -v '^\s*\(#\|$\)' build/not-in-build.txt || true; } | sed 's|^|./|' > $T/not-in-build.lst
tar -C src/main/java -cf - --anchored --exclude-from=$T/not-in-build.lst . | tar -C $T/app-src -xf -
STAMP=$T/android/.stamp
if [ -f "$STAMP" ] && [ -f $T/classes/.aar-classes ] && [ -f $T/test-classes/.aar-classes ] &&
   [ -z "$(find src/main/res src/main/assets src/main/db src/main/AndroidManifest.xml build pom.xml $T/aar $T/aar-test -newer "$STAMP" 2>/dev/null | head -1)" ]; then
  echo "android-res: up to date"; exit 0
fi
rm -rf $T/aar-x $T/aar-res $T/generated-sources/r $T/android
mkdir -p $T/aar-x $T/aar-res $T/generated-sources/r $T/android $T/classes $T/test-classes

uz() { unzip -qq -o "$@" 2>/dev/null || [ $? -eq 11 ]; }  # 11 = an -x pattern matched nothing: fine
unpack() { # $1=aar file, $2=classes destination
  local n x; n=$(basename "$1" .aar); x=$T/aar-x/$n
  mkdir -p "$x"; uz "$1" -d "$x" -x 'jni/*' 'lint.jar' 'proguard.txt' 'baseline-prof.txt'
  for j in "$x"/classes.jar "$x"/libs/*.jar; do
    [ -f "$j" ] && uz "$j" -d "$2" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' \
      'META-INF/*.DSA' 'module-info.class' 'META-INF/versions/*'
  done
  return 0
}
for f in $T/aar/*.aar; do unpack "$f" $T/classes; done
for f in $T/aar-test/*.aar; do [ -f "$f" ] && unpack "$f" $T/test-classes; done
touch $T/classes/.aar-classes $T/test-classes/.aar-classes

# library order = dependents before dependencies (build/aar-order.txt from closure.py): aapt -S priority
ORDER=$( (cat build/aar-order.txt; ls $T/aar | sed 's/\.aar$//') | awk '!seen[$0]++')
PREP_ARGS=(); RGEN_ARGS=()
for n in $ORDER; do
  x=$T/aar-x/$n; [ -d "$x" ] || continue
  pkg=$(tr '\n' ' ' < "$x/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then PREP_ARGS+=("$n=$x/res"); fi
  if [ -s "$x/R.txt" ]; then RGEN_ARGS+=("$pkg=$x/R.txt"); fi
done
java -DmaxApi="${ANDROID_RES_MAX_API:-29}" build/AndroidRes.java prep $T/aar-res "${PREP_ARGS[@]}"

S_ARGS=(-S src/main/res)
for a in "${PREP_ARGS[@]}"; do S_ARGS+=(-S "$T/aar-res/${a%%=*}"); done
A_ARGS=(); [ -d src/main/assets ] && A_ARGS=(-A src/main/assets)
# generated inputs: placeholder sounds (build/Tones.java) into res/raw, assets/<name>.db from each src/main/db/<name>.sql
rm -rf $T/gen-res $T/gen-assets; mkdir -p $T/gen-res/raw $T/gen-assets
java build/Tones.java $T/gen-res/raw
for q in src/main/db/*.sql; do sqlite3 "$T/gen-assets/$(basename "$q" .sql).db" < "$q"; done
S_ARGS+=(-S $T/gen-res); A_ARGS+=(-A $T/gen-assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$FW" "${S_ARGS[@]}" "${A_ARGS[@]}" \
  -J $T/generated-sources/r --output-text-symbols $T/android -F $T/android/resources.ap_
java build/AndroidRes.java rgen $T/android/R.txt $T/generated-sources/r "${RGEN_ARGS[@]}"
touch "$STAMP"
