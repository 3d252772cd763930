#!/usr/bin/env bash
# What a fresh Debian machine needs besides Java 17, Maven and gcc: unzip (opens the AARs),
# Debian's aapt (v1) and android-framework-res (framework-res.apk, API 29) for the resources.
set -euo pipefail
export DEBIAN_FRONTEND=noninteractive
pkgs=(unzip aapt android-framework-res)
missing=(); for p in "${pkgs[@]}"; do dpkg -s "$p" >/dev/null 2>&1 || missing+=("$p"); done
if [ ${#missing[@]} -gt 0 ]; then
  apt-get update -qq
  apt-get install -y -qq --no-install-recommends "${missing[@]}"
fi
