#!/usr/bin/env bash
# Starts the database servers the tests use, on loopback only:
#   PostgreSQL jdbc:postgresql://127.0.0.1:5432/cast   MariaDB jdbc:mariadb://127.0.0.1:3306/cast
#   user cast, password cast on both.
set -euo pipefail
if command -v pg_ctlcluster >/dev/null; then
  v=$(ls /usr/lib/postgresql | sort -n | tail -1)
  [ -d /etc/postgresql/$v/main ] || pg_createcluster $v main >/dev/null
  pg_ctlcluster $v main start 2>/dev/null || true
  for i in $(seq 30); do pg_isready -q -h 127.0.0.1 && break; sleep 1; done
  su postgres -c "psql -qtc \"select 1 from pg_roles where rolname='cast'\"" | grep -q 1 ||
    su postgres -c "psql -qc \"create role cast login password 'cast' superuser\""
  su postgres -c "psql -qtc \"select 1 from pg_database where datname='cast'\"" | grep -q 1 ||
    su postgres -c "createdb -O cast cast"
fi
if command -v mariadbd >/dev/null || command -v mysqld >/dev/null; then
  if ! mysqladmin ping >/dev/null 2>&1; then
    mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
    (mysqld_safe --bind-address=127.0.0.1 >/dev/null 2>&1 &)
    for i in $(seq 30); do mysqladmin ping >/dev/null 2>&1 && break; sleep 1; done
  fi
  mysql -e "create database if not exists cast; create user if not exists 'cast'@'127.0.0.1' identified by 'cast'; create user if not exists 'cast'@'localhost' identified by 'cast'; grant all on *.* to 'cast'@'127.0.0.1'; grant all on *.* to 'cast'@'localhost'; flush privileges;"
fi
