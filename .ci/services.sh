#!/usr/bin/env bash
# Starts the database servers the tests use, on loopback only:
#   PostgreSQL jdbc:postgresql://127.0.0.1:5432/gis   MariaDB jdbc:mariadb://127.0.0.1:3306/gis
#   user gis, password gis on both.
set -euo pipefail
if command -v pg_ctlcluster >/dev/null; then
  v=$(ls /usr/lib/postgresql | sort -n | tail -1)
  [ -d /etc/postgresql/$v/main ] || pg_createcluster $v main >/dev/null
  pg_ctlcluster $v main start 2>/dev/null || true
  for i in $(seq 30); do pg_isready -q -h 127.0.0.1 && break; sleep 1; done
  su postgres -c "psql -qtc \"select 1 from pg_roles where rolname='gis'\"" | grep -q 1 ||
    su postgres -c "psql -qc \"create role gis login password 'gis' superuser\""
  su postgres -c "psql -qtc \"select 1 from pg_database where datname='gis'\"" | grep -q 1 ||
    su postgres -c "createdb -O gis gis"
fi
if command -v mariadbd >/dev/null || command -v mysqld >/dev/null; then
  if ! mysqladmin ping >/dev/null 2>&1; then
    mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
    (mysqld_safe --bind-address=127.0.0.1 >/dev/null 2>&1 &)
    for i in $(seq 30); do mysqladmin ping >/dev/null 2>&1 && break; sleep 1; done
  fi
  mysql -e "create database if not exists gis; create user if not exists 'gis'@'127.0.0.1' identified by 'gis'; create user if not exists 'gis'@'localhost' identified by 'gis'; grant all on *.* to 'gis'@'127.0.0.1'; grant all on *.* to 'gis'@'localhost'; flush privileges;"
fi
