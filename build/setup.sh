#!/bin/bash
# Installs the machine packages the build needs (Debian's aapt and framework resources), if missing.
command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ] && exit 0
apt-get update -q && apt-get install -y -q aapt android-framework-res unzip
