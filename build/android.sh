#!/usr/bin/env bash
# Build step run by Maven before compiling: unpacks the Android libraries (AARs) listed in
# target/aars.txt, rewrites the old support-library ones to androidx, puts their classes on the
# class path (target/classes), merges their resources with the app's through aapt and writes the
# R classes of the app and of every library package.
set -euo pipefail
T=target
APP=com.valtarex.ndcs.youtech.android
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
JETIFY="core-0.9.6.0 library-1.4.2 leakcanary-android-no-op-1.6.3"
mkdir -p "$T/aars"

# 1. Unpack every AAR once (jetified first where it is built on android.support)
if [ ! -f "$T/aars/.done" ] || [ "$T/aars.txt" -nt "$T/aars/.done" ]; then
  rm -rf "$T/aars" && mkdir -p "$T/aars/jetified"
  pairs=()
  for aar in $(tr ':' '\n' < "$T/aars.txt"); do
    name=$(basename "$aar" .aar)
    if [[ " $JETIFY " == *" $name "* ]]; then
      pairs+=("$aar" "$T/aars/jetified/$name.aar")
    fi
  done
  [ ${#pairs[@]} -gt 0 ] && java -cp "$JETIFIER_CLASSPATH" build/Jetify.java "${pairs[@]}"
  for aar in $(tr ':' '\n' < "$T/aars.txt"); do
    name=$(basename "$aar" .aar)
    [ -f "$T/aars/jetified/$name.aar" ] && aar="$T/aars/jetified/$name.aar"
    unzip -qo "$aar" -d "$T/aars/$name"
    # aapt v1 fix-ups: <id name=".."/> values, and format= on android: attributes in styleables
    if [ -d "$T/aars/$name/res" ]; then
      find "$T/aars/$name/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' \
        -e 's|(<attr name="android:[^"]*")\s+format="[^"]*"|\1|g' \
        -e 's|<attr format="[^"]*"\s+(name="android:[^"]*")|<attr \1|g' {} +
    fi
  done
  touch "$T/aars/.done"
fi

# 2. Every id of every library, declared up front so forward @id references resolve
mkdir -p "$T/ids/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  cat "$T"/aars/*/R.txt 2>/dev/null | awk '$2 == "id" {print $3}' | sort -u | sed 's|.*|<item type="id" name="&"/>|'
  echo '</resources>'
} > "$T/ids/values/ids.xml"

# 3. aapt: the app's resources first, so they win, then each library's
res=(-S src/main/res)
for d in "$T"/aars/*/res; do res+=(-S "$d"); done
res+=(-S "$T/ids")
rm -rf "$T/gen" && mkdir -p "$T/gen"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" -I "$FRAMEWORK" -J "$T/gen" -F "$T/resources.ap_"

# 4. One small R per library package, whose classes inherit the app's fields
APP_R="$T/gen/${APP//.//}/R.java"
sed -i 's/public static final class/public static class/' "$APP_R"
classes=$(grep -oE 'public static class [a-z_]+' "$APP_R" | awk '{print $4}')
for manifest in "$T"/aars/*/AndroidManifest.xml; do
  pkg=$(grep -oE 'package="[^"]+"' "$manifest" | head -1 | cut -d'"' -f2)
  [ -z "$pkg" ] || [ "$pkg" = "$APP" ] && continue
  dir="$T/gen/${pkg//.//}"
  mkdir -p "$dir"
  {
    echo "package $pkg;"
    echo "public final class R {"
    for c in $classes; do echo "  public static class $c extends $APP.R.$c {}"; done
    echo "}"
  } > "$dir/R.java"
done

# 5. Library classes onto the class path; a changed R makes the old compiled classes stale
if ! cmp -s "$APP_R" "$T/R.java.last"; then
  rm -rf "$T/classes" "$T/test-classes"
fi
mkdir -p "$T/classes"
if [ ! -f "$T/classes/.libs" ]; then
  for d in "$T"/aars/*/; do
    for jar in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$jar" ] && { unzip -qo "$jar" -d "$T/classes"; }
    done
  done
  find "$T/gen" -name R.java > "$T/r-sources.txt"
  javac -nowarn -d "$T/classes" @"$T/r-sources.txt"
  cp "$APP_R" "$T/R.java.last"
  touch "$T/classes/.libs"
fi
