#!/usr/bin/env bash
# Starts the app under Robolectric: the manifest's Application, then the launcher activity, or the
# screen (class name) or app URL given as the argument. Prints each screen's visible texts and
# writes its picture to target/start/*.png.
cd "$(dirname "$0")" && exec mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dstart="${1:-}"
