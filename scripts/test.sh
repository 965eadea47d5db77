#!/usr/bin/env bash
# Builds the app and runs all tests. Installs Debian's aapt and framework resources when missing.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update -qq
    apt-get install -y -qq aapt android-framework-res unzip
fi
mvn -B clean test "$@"
