#!/usr/bin/env bash
# The start (README): builds, then runs the app under Robolectric with the backend stand-in on
# 127.0.0.1; reads commands from standard input and prints what the screen shows.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/start.classpath
exec java -Drobolectric.usePreinstrumentedJars=false -XX:+UnlockDiagnosticVMOptions -XX:-BytecodeVerificationRemote \
  -cp "target/test-classes:target/classes:$(cat target/start.classpath)" com.beldador.start.Start
