#!/usr/bin/env bash
# Starts MariaDB on loopback (127.0.0.1:3306) for the PEDANT genome databases of the stand-in
# (stubs/pedant-db), unless one answers there already, with the user of the def.db* settings:
# appuser, empty password, who may create databases.
set -e
dir=${MARIADB_DIR:-/tmp/pedant-mariadb}
if mariadb -h 127.0.0.1 -P 3306 -u appuser -e "select 1" >/dev/null 2>&1; then exit 0; fi
mkdir -p "$dir"
if [ ! -d "$dir/data/mysql" ]; then
  mariadb-install-db --no-defaults --user="$(id -un)" --datadir="$dir/data" >"$dir/install.log" 2>&1
fi
nohup mariadbd --no-defaults --user="$(id -un)" --datadir="$dir/data" --socket="$dir/mysqld.sock" \
  --port=3306 --bind-address=127.0.0.1 >"$dir/mariadbd.log" 2>&1 &
for i in $(seq 1 60); do
  mariadb --socket="$dir/mysqld.sock" -u root -e "select 1" >/dev/null 2>&1 && break
  sleep 1
done
mariadb --socket="$dir/mysqld.sock" -u root -e "
  CREATE USER IF NOT EXISTS 'appuser'@'localhost'; CREATE USER IF NOT EXISTS 'appuser'@'127.0.0.1';
  GRANT ALL ON *.* TO 'appuser'@'localhost'; GRANT ALL ON *.* TO 'appuser'@'127.0.0.1';"
