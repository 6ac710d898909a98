#!/usr/bin/env bash
# Android pre-build steps for the Maven build (called by maven-antrun-plugin, phase generate-sources).
#
#   android-prepare.sh extract <dir with *.aar / *.apklib> <dest dir>
#       unzips every AAR and apklib into <dest dir>/<file name without extension>/
#       (plexus-archiver, i.e. maven-dependency-plugin:unpack*, has no 'aar' unarchiver)
#
#   android-prepare.sh aapt <AndroidManifest.xml> <app res dir> <dir of unpacked AARs> <out dir> [assets dir]
#       one run of Debian's aapt (v1) over the app's res + every library's res/, writing
#         <out>/r/**/R.java    R for the app package and for every library package that has resources
#         <out>/resources.ap_  resources.arsc + compiled res + binary manifest, for Robolectric
#         <out>/R.txt
#       needs: apt-get install aapt android-framework-res
set -euo pipefail

cmd=${1:-}
shift || true

case "$cmd" in
extract)
  src=$1
  dest=$2
  mkdir -p "$dest"
  shopt -s nullglob
  for aar in "$src"/*.aar "$src"/*.apklib; do
    aar=$(cd "$(dirname "$aar")" && pwd)/$(basename "$aar")
    name=$(basename "$aar"); name=${name%.aar}; name=${name%.apklib}
    d="$dest/$name"
    if [ ! -f "$d/.extracted" ] || [ "$aar" -nt "$d/.extracted" ]; then
      rm -rf "$d"
      mkdir -p "$d"
      unzip -q -o "$aar" -d "$d"
      touch "$d/.extracted"
    fi
  done
  ;;

aapt)
  manifest=$1
  app_res=$2
  aar_dir=$3
  out=$4
  assets=${5:-}
  framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

  if ! command -v aapt >/dev/null 2>&1 || [ ! -f "$framework" ]; then
    echo "android-prepare.sh: needs Debian's aapt and $framework (apt-get install aapt android-framework-res)" >&2
    exit 1
  fi

  rm -rf "$out/r" "$out/resources.ap_"
  mkdir -p "$out/r"
  if [ -z "$assets" ] || [ ! -d "$assets" ]; then
    assets="$out/assets"
    mkdir -p "$assets"
  fi

  # with several -S the first one wins: the app's res first, then the libraries
  res_args=(-S "$app_res")
  asset_args=(-A "$assets")
  packages=()
  for lib in $(ls -1 "$aar_dir" | LC_ALL=C sort); do
    d="$aar_dir/$lib"
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
      res_args+=(-S "$d/res")
    fi
    # library assets are merged as a device build merges them (e.g. the date picker's font)
    if [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets" 2>/dev/null)" ]; then
      asset_args+=(-A "$d/assets")
    fi
    # AARs list their resources in R.txt; an apklib ships its sources instead
    if [ -s "$d/R.txt" ] || [ -d "$d/src" ]; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
      if [ -n "$pkg" ]; then packages+=("$pkg"); fi
    fi
  done
  extra_packages=$(printf '%s\n' "${packages[@]}" | LC_ALL=C sort -u | paste -sd: -)

  aapt package -f -m \
    --auto-add-overlay \
    -M "$manifest" \
    "${res_args[@]}" \
    "${asset_args[@]}" \
    -I "$framework" \
    -J "$out/r" \
    --extra-packages "$extra_packages" \
    --output-text-symbols "$out" \
    -F "$out/resources.ap_"
  ;;

*)
  echo "usage: $0 extract <aar dir> <dest> | aapt <manifest> <res> <unpacked aar dir> <out> [assets]" >&2
  exit 2
  ;;
esac
