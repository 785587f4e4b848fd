#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar: their classes go into target/classes (on javac's
# and surefire's class path), their res/ (with the three forms aapt 10 rejects rewritten) and manifest
# package go to target/aar-res, which build/aapt.sh links with the app's own res/.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/classes"
if [ ! -f "$T/aar-res/.done" ] || [ -n "$(find "$T/aar" -newer "$T/aar-res/.done" -name '*.aar')" ]; then
  rm -rf "$T/aar-res" "$T/aar-x"
  mkdir -p "$T/aar-res" "$T/aar-x"
  for aar in "$T"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    x="$T/aar-x/$name"
    unzip -q -o "$aar" -d "$x"
    for jar in "$x"/classes.jar "$x"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes" -x 'META-INF/*'
    done
    if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
      cp -r "$x/res" "$T/aar-res/$name"
      # aapt 10: <id name="x"/> -> <item type="id" name="x"/>; no format= on android: attrs in a
      # declare-styleable; forward @id/ references in layouts -> @+id/
      find "$T/aar-res/$name" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"\s+(name="android:)#<attr \1#g' {} +
      find "$T/aar-res/$name" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    if [ -f "$x/R.txt" ]; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -n1)
      [ "$pkg" != androidx.cardview ] && echo "$pkg" >> "$T/aar-res/packages.txt"
    fi
  done
  touch "$T/aar-res/.done"
fi
bash build/aapt.sh "$T"
