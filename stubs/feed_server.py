#!/usr/bin/env python3
"""Stand-in for the app's JSON feed server (the vfxapi calls), which can't be had here.

Usage: feed_server.py DATA_FILE [PORT]   (PORT 0 picks a free one; the port is printed)

Every answer is computed from DATA_FILE, read at start: {"categories": [{"slug": ...}],
"posts": [{"slug", "title", "url", "categories": [slugs], "custom_fields": {...}}]}.
Requests may name the app's own hosts as absolute URIs (the JVM's http.proxyHost points
at this server); they are answered by their path. Other paths serve the covers: the file of
that name in the covers folder beside DATA_FILE.
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

data_file = sys.argv[1]
with open(data_file) as f:
    data = json.load(f)
root = os.path.dirname(os.path.abspath(data_file))


def answer(call, query):
    posts = data["posts"]
    count = int(query.get("count", [len(posts)])[0])
    if call == "get_recent_posts":
        return {"status": "ok", "posts": posts[:count]}
    if call == "get_category_index":
        return {"status": "ok", "categories": data["categories"]}
    if call == "get_category_posts":
        slug = query.get("slug", [""])[0]
        if slug not in [c["slug"] for c in data["categories"]]:
            return {"status": "error", "error": "Not found."}
        return {"status": "ok", "posts": [p for p in posts if slug in p.get("categories", [])][:count]}
    if call == "get_search_results":
        words = query.get("search", [""])[0].lower()
        found = [p for p in posts if words in p["slug"].lower() or words in p.get("title", "").lower()]
        return {"status": "ok", "posts": found[:count]}
    return None


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        url = urlsplit(self.path)
        call = [part for part in url.path.split("/") if part][-1:]
        body = answer(call[0] if call else "", parse_qs(url.query))
        if body is None:
            return self.do_GET()
        self.send(200, "application/json", json.dumps(body).encode())

    def do_GET(self):
        path = os.path.join(root, "covers", os.path.basename(urlsplit(self.path).path))
        if not os.path.isfile(path):
            return self.send(404, "text/plain", b"not found")
        with open(path, "rb") as f:
            self.send(200, "image/png", f.read())

    def send(self, code, kind, payload):
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)


server = ThreadingHTTPServer(("localhost", int(sys.argv[2]) if len(sys.argv) > 2 else 8765), Handler)
print("feed stand-in on port %d" % server.server_address[1], flush=True)
server.serve_forever()
