#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes on the class path and
# runs aapt over the app's resources and theirs: R.java for every package, target/resources.ap_.
# Usage: android-res.sh <project dir> <build dir>
set -euo pipefail
base=$1
target=$2
cd "$base"

FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  echo "missing aapt, unzip or framework-res.apk: apt-get install -y aapt android-framework-res unzip" >&2
  exit 1
fi

RES_DIRS=(src/main/res)
PACKAGES=(com.eb.baselibrary)

mkdir -p "$target/classes" "$target/generated-sources/r"
for aar in "$target"/aars/*.aar; do
  [ -e "$aar" ] || continue
  dir="${aar%.aar}"
  if [ ! -f "$dir/.unpacked" ]; then
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # aapt 1 refuses a format on a redeclared android: attribute
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*/*.xml' -print0 |
        xargs -0 -r sed -i -E 's/<attr format="[a-z|]+" name="(android:[A-Za-z]+)"\/>/<attr name="\1"\/>/g'
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -q -o "$jar" -x 'META-INF/*' -d "$target/classes" 2>&1 | grep -v 'excluded filename not matched' || true
    done
    touch "$dir/.unpacked"
  fi
  rm -f "$aar"
done

args=()
for d in "${RES_DIRS[@]}"; do args+=(-S "$d"); done
for dir in "$target"/aars/*/; do
  dir="${dir%/}"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    PACKAGES+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)

extra=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"
