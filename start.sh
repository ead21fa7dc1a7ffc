#!/usr/bin/env bash
# Starts the app under Robolectric, as Android would: the manifest's launcher activity by default, or the
# activity class or intent URI given as the first argument. Each screen that opens is saved as a PNG in
# target/screens/ and its visible texts are printed.
#   bash start.sh
#   bash start.sh com.dalritro.pipi.wallpaper.main.MainActivity
#   APP_ANSWER=negative bash start.sh   # answers the launch's privacy question with its negative button
#   bash start.sh 'intent:#Intent;component=com.galvafen.xybz/com.dalritro.pipi.wallpaper.main.MainActivity;end'
set -euo pipefail
cd "$(dirname "$0")"
rm -rf target/screens
mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dapp.start="${1:-}" -Dapp.answer="${APP_ANSWER:-positive}" | grep -E '^(SCREEN|DIALOG|ANSWER|  texts:)|Tests run:|BUILD|ERROR' || true
ls target/screens
