#!/usr/bin/env bash
# Compiles src/main/res with the unpacked AARs' res/ folders through Debian's aapt: writes the R
# classes of the app and of every library package, and the resource apk Robolectric loads.
set -euo pipefail
target=$1
cd "$(dirname "$0")"
res=(-S src/main/res)
mkdir -p "$target/aars" "$target/generated-sources/r"
packages=com.syderex.baselibrary:com.dalvoza.wavespeech
for file in "$target"/aar-files/*.aar; do
  aar="$target/aars/$(basename "$file" .aar)"
  if [ ! -d "$aar" ]; then
    unzip -q -o "$file" -d "$aar"
    # Old aapt reads neither <id> tags nor a format given again to a framework attribute.
    [ -d "$aar/res" ] && find "$aar/res" -path '*values*' -name '*.xml' -exec sed -i \
      -e 's/<id name=/<item type="id" name=/' -e 's/<attr format="[^"]*" name="android:/<attr name="android:/' {} +
  fi
  [ -d "$aar/res" ] && res+=(-S "$aar/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=":$pkg"
done

aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
