#!/bin/sh
# Starts the plain stand-in of the game's backend (stock parse-server on PostgreSQL, not the game's
# real server) on http://127.0.0.1:1337/parse, for a Debian machine run as root. Safe to run again:
# each step is skipped when already done. Needs Node.js >= 20.19.
#   PostgreSQL: installed by apt-get where missing; role "bungeroum" (password "bungeroum") owning
#   database "bungeroum". Server log: data/server.log; mails: data/mail.log (see index.js).
set -e
cd "$(dirname "$0")"
HERE=$(pwd)
LOG=$HERE/data/server.log
DB=bungeroum
ROLE=bungeroum

command -v node >/dev/null || { echo "start.sh: Node.js >= 20.19 is needed" >&2; exit 1; }

if ! ls /usr/lib/postgresql/*/bin/postgres >/dev/null 2>&1; then
	export DEBIAN_FRONTEND=noninteractive
	apt-get install -y postgresql || { apt-get update && apt-get install -y postgresql; }
fi
[ -n "$(pg_lsclusters -h)" ] || pg_createcluster "$(ls /usr/lib/postgresql | sort -V | tail -1)" main
set -- $(pg_lsclusters -h | head -1)
PORT=$3
case "$4" in online*) ;; *) pg_ctlcluster "$1" "$2" start ;; esac

sql() { (cd / && runuser -u postgres -- psql -p "$PORT" -tAc "$1"); }
health() { node -e "fetch('http://127.0.0.1:1337/parse/health').then(r => process.exit(r.ok ? 0 : 1), () => process.exit(1))"; }
# the rows name files that live in this clone's data/files: rows seeded from another clone are dropped
[ -d data/files ] || health || sql "DROP DATABASE IF EXISTS $DB"
[ "$(sql "SELECT 1 FROM pg_roles WHERE rolname='$ROLE'")" = 1 ] || sql "CREATE ROLE $ROLE LOGIN PASSWORD '$ROLE'"
[ "$(sql "SELECT 1 FROM pg_database WHERE datname='$DB'")" = 1 ] || sql "CREATE DATABASE $DB OWNER $ROLE"

[ -d node_modules ] || npm ci --no-audit --no-fund

if ! health; then
	mkdir -p data
	DATABASE_URI="postgres://$ROLE:$ROLE@127.0.0.1:$PORT/$DB" nohup node index.js >>"$LOG" 2>&1 &
	PID=$!
	i=0
	until health; do
		i=$((i + 1))
		if [ $i -gt 120 ] || ! kill -0 $PID 2>/dev/null; then echo "start.sh: parse-server did not start, see $LOG" >&2; exit 1; fi
		sleep 0.5
	done
fi
node seed.js
echo "parse-server stand-in up at http://127.0.0.1:1337/parse; log: $LOG; mail: $HERE/data/mail.log"
