#!/usr/bin/env bash
# One command from a clean checkout (Debian, amd64 or arm64): installs Debian's aapt,
# android-framework-res and unzip when missing, then builds and runs the Robolectric tests.
set -euo pipefail
cd "$(dirname "$0")/.."
missing=()
command -v aapt >/dev/null 2>&1 || missing+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || missing+=(android-framework-res)
command -v unzip >/dev/null 2>&1 || missing+=(unzip)
if [ ${#missing[@]} -gt 0 ]; then
  SUDO=; [ "$(id -u)" -ne 0 ] && SUDO=sudo
  $SUDO apt-get update -qq
  DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq "${missing[@]}"
fi
exec mvn -B clean test "$@"
