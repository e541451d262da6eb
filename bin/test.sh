#!/usr/bin/env bash
# Builds and runs every test: MariaDB up with a fresh schema and seed data, then Maven.
set -euo pipefail
cd "$(dirname "$0")/.."
bash bin/db.sh
mvn -B test
