#!/usr/bin/env bash
# One command from a clean machine:  ./build.sh [maven options] [goals]   (default goal: test)
# e.g. ./build.sh -Dmaven.repo.local=<local repo> test      ./build.sh -Prun test
# Maven options must be given in their -Dkey=value form; they are passed to every mvn call.
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || ! command -v gcc >/dev/null || ! command -v espeak-ng >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res gcc espeak-ng
fi
opts=(); goals=()
for a in "$@"; do if [[ "$a" == -* ]]; then opts+=("$a"); else goals+=("$a"); fi; done
[ ${#goals[@]} -gt 0 ] || goals=(test)
bash tools/aar-prep.sh "${opts[@]}"
rm -rf target/java-src
mvn -B "${opts[@]}" "${goals[@]}"
