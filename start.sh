#!/usr/bin/env bash
# Starts the app under Robolectric: the manifest's Application, then the launcher activity, or the
# screen (class name) or app URL given as the first argument. Prints each screen's visible texts and
# writes its picture to target/start/*.png. Settings after it (-Dname=value) reach the app as system
# properties.
cd "$(dirname "$0")" && exec mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dstart="${1:-}" "${@:2}"
