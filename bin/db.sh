#!/usr/bin/env bash
# Installs MariaDB when missing, starts it on loopback and (re)creates the database from
# src/main/resources/db/schema.sql and seed.sql, with the settings of src/main/resources/jdbc.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
prop() { grep "^$1=" src/main/resources/jdbc.properties | cut -d= -f2-; }
DB=${DB_NAME:-$(prop jdbc.database)}; USER=$(prop jdbc.username); PASS=$(prop jdbc.password); PORT=$(prop jdbc.port)

if ! command -v mysqld_safe >/dev/null; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
if ! mysqladmin -uroot ping --silent 2>/dev/null; then
	mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
	(mysqld_safe --bind-address=127.0.0.1 --port="$PORT" --lower-case-table-names=1 >/dev/null 2>&1 &)
	for i in $(seq 60); do mysqladmin -uroot ping --silent 2>/dev/null && break; sleep 1; done
fi

mysql -uroot <<SQL
DROP DATABASE IF EXISTS \`$DB\`;
CREATE DATABASE \`$DB\` CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;
CREATE USER IF NOT EXISTS '$USER'@'localhost' IDENTIFIED BY '$PASS';
CREATE USER IF NOT EXISTS '$USER'@'127.0.0.1' IDENTIFIED BY '$PASS';
GRANT ALL ON \`$DB\`.* TO '$USER'@'localhost';
GRANT ALL ON \`$DB\`.* TO '$USER'@'127.0.0.1';
SQL
mysql -uroot "$DB" < src/main/resources/db/schema.sql
mysql -uroot "$DB" < src/main/resources/db/seed.sql
echo "database $DB ready on 127.0.0.1:$PORT"
