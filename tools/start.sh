#!/usr/bin/env bash
# Starts the app as its host does, under Robolectric, on the simulated mesh of stubs/, and walks the
# start chain to the main screen (src/test/java/com/raldazo/sheng/StartApp.java): prints each screen
# reached (activity and visible texts) and writes a PNG of each to target/screens/.
# Usage: bash tools/start.sh [mesh name] [password]     (default: Aurora 1234)
set -uo pipefail
cd "$(dirname "$0")/.."
rm -rf target/screens
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
    -Dmesh.name="${1:-Aurora}" -Dmesh.password="${2:-1234}"
status=$?
cat target/screens/walk.txt 2>/dev/null
exit $status
