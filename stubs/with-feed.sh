#!/usr/bin/env bash
# Runs a command with the feed stand-in (stubs/feed_server.py on stubs/feed.json) answering
# on port 8765, the port that pom.xml's feed.port hands the JVM as its http proxy; then stops it.
cd "$(dirname "$0")/.." || exit 1
log=$(mktemp)
python3 stubs/feed_server.py stubs/feed.json 8765 > "$log" 2>&1 &
feed=$!
for _ in $(seq 50); do grep -q "on port" "$log" && break; sleep 0.2; done
"$@"
rc=$?
kill "$feed"
rm -f "$log"
exit $rc
