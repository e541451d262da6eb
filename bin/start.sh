#!/usr/bin/env bash
# Starts the program: MariaDB with schema and seed data, the stand-ins (stubs/), then Jetty on http://localhost:8080/
set -euo pipefail
cd "$(dirname "$0")/.."
bash bin/db.sh
mvn -B -q test-compile
mvn -B -q exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubs.sso.StandIns > logs-stubs.txt 2>&1 &
exec mvn -B jetty:run
