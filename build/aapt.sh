#!/usr/bin/env bash
# Links the app's res/ with every AAR's res/ (unpacked by build/prepare.sh) against the framework and
# writes R for the app and the library packages to OUT/generated-sources/r and the linked resources to
# OUT/resources.ap_ with the assets (read by Robolectric). Usage: build/aapt.sh [OUT] (default target).
set -euo pipefail
cd "$(dirname "$0")/.."
OUT=${1:-target}
A=target/aar-res
mkdir -p "$OUT/generated-sources/r"
args=()
for d in "$A"/*/; do args+=(-S "${d%/}"); done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${args[@]}" -A src/main/assets \
  --extra-packages "$(sort -u "$A/packages.txt" | paste -sd:)" \
  -J "$OUT/generated-sources/r" -F "$OUT/resources.ap_"
