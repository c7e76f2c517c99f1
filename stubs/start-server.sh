#!/bin/bash
# Starts the stand-in for the SACMS server on this machine: MariaDB (lower_case_table_names=1,
# as the app names tables in mixed case) with a fresh `sacms` database loaded from schema.sql,
# and PHP's built-in server on 127.0.0.1:56033 serving mqry.php.
set -e
cd "$(dirname "$0")"
PORT=${SACMS_PORT:-56033}

cat > /etc/mysql/mariadb.conf.d/99-sacms.cnf <<CNF
[mysqld]
lower_case_table_names=1
CNF
if ! mysqladmin ping --silent >/dev/null 2>&1; then
    service mariadb start >/dev/null
elif [ "$(mysql -N -e 'select @@lower_case_table_names')" != 1 ]; then
    service mariadb restart >/dev/null
fi
for i in $(seq 30); do mysqladmin ping --silent >/dev/null 2>&1 && break; sleep 1; done

mysql -e "DROP DATABASE IF EXISTS sacms; CREATE DATABASE sacms CHARACTER SET euckr;
    CREATE USER IF NOT EXISTS 'sacms'@'localhost' IDENTIFIED BY 'sacms';
    GRANT ALL ON sacms.* TO 'sacms'@'localhost';"
mysql sacms < schema.sql

pkill -f "php -S 127.0.0.1:$PORT" || true
nohup php -S 127.0.0.1:$PORT -t . > /tmp/sacms-php.log 2>&1 &
for i in $(seq 30); do
    curl -s "http://127.0.0.1:$PORT/mqry.php?TYPE=SELECT&QUERY=select%201" >/dev/null && exit 0
    sleep 0.5
done
echo "the stand-in server did not start" >&2
exit 1
