#!/bin/sh
# Starts the app under Robolectric (its host here): the items backend stand-in, the real Application and
# MainActivity with an optional intent, then prints the texts on screen and writes target/screenshots/start.png.
# usage: ./run.sh [data=URI] [share=TEXT] [extra=KEY=VALUE]...   e.g. ./run.sh data=app://item?item_id=42
set -eu
cd "$(dirname "$0")"
[ -f build/android/app-res.apk ] || ./build.sh test-compile -q
args=""
for a in "$@"; do args="$args|$a"; done
mvn -B -q -o test -Dtest=ru.daldefen.AppStart -Dsurefire.failIfNoSpecifiedTests=false "-Dstart.args=$args" 2>&1 | grep -E "^(SCREEN|SCREENSHOT):|FAIL|ERROR" || true
