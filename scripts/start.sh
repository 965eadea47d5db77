#!/usr/bin/env bash
# Starts the app: serves stubs/content on 127.0.0.1, launches StartActivity under Robolectric
# (launcher.AppLauncher), prints each screen, then stops the server.
set -euo pipefail
cd "$(dirname "$0")/.."
port=${PORT:-8765}
python3 -m http.server "$port" --bind 127.0.0.1 --directory stubs/content >/dev/null 2>&1 &
server=$!
trap 'kill $server' EXIT
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java -Dcontent.url="http://127.0.0.1:$port/" -Drobolectric.usePreinstrumentedJars=false \
    -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" launcher.AppLauncher
