#!/usr/bin/env python3
# Stand-in for the app's web API (no real server can be had here). Written from the app's callers: it answers
# every HTTPS call the app makes (all its API host names are one service, told apart by path), plus the plain TCP
# port the profile screen's online check opens. Replies derive from the JSON files in data/ and from what the app
# has posted since start (kept in memory). Test hooks: POST /stub/review (the manager's side) and GET /stub/received.
#
#   python3 stubs/api/server.py [--host 127.0.0.1] [--port 443] [--check-port 53]
#
# The app's JVM needs -Djdk.net.hosts.file=stubs/api/hosts and -Djavax.net.ssl.trustStore=stubs/api/truststore.p12
# -Djavax.net.ssl.trustStorePassword=changeit (make-cert.sh makes the certificate files).
import argparse
import json
import os
import re
import socket
import ssl
import struct
import sys
import threading
import zlib
from html import escape
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
NO_BALANCE = {"error": True, "msg": "no balance in your account"}
SUCCESS = {"msg": "success"}
ACCEPTED = {"error": False}
POST_KINDS = {"tp", "mcr", "op", "es", "dcr", "log", "track", "customer/request"}


def load(name):
    with open(os.path.join(HERE, "data", name), encoding="utf-8") as f:
        return json.load(f)


USERS, NOTICES, ROUTES, TOURS, PRODUCTS = (load(n) for n in
                                           ("users.json", "notices.json", "routes.json", "tours.json", "products.json"))
LOCK = threading.Lock()
RECEIVED = {}  # (api_token, kind) -> [posted bodies, in order]
POSTED = {}    # (api_token, "tp"|"mcr"|"op") -> {key: {"body": ..., "is_review": n}}


def to_int(value, default=0):
    try:
        return int(float(value))
    except (TypeError, ValueError):
        return default


def posted(token, kind):
    with LOCK:
        return {k: dict(v) for k, v in POSTED.get((token, kind), {}).items()}


def png(w=16, h=16, rgb=(46, 125, 50)):
    """A small solid-colour PNG: the profile image the login reply points at."""
    def chunk(tag, data):
        return struct.pack(">I", len(data)) + tag + data + struct.pack(">I", zlib.crc32(tag + data) & 0xFFFFFFFF)
    rows = b"".join(b"\0" + bytes(rgb) * w for _ in range(h))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


PNG = png()


# ---- routes (master customer list): data routes of a year, replaced or added to by posted ones ----

def person(src, pid, doctor):
    """A posted customer/consumer entry in the shape routelist gives doctors and chemists."""
    out = {"id": pid, "full_name": src.get("full_name", ""), "business_expected": src.get("business_expected", ""),
           "address": src.get("address", ""), "contact": src.get("contact", ""),
           "date_of_birth": src.get("dob", ""), "spouse_name": src.get("spouse_name", ""),
           "anniversary_date": src.get("anniversary_date", ""), "spouse_dob": src.get("spouse_dob", ""),
           "detail": src.get("detail", ""), "latitude": "", "longitude": ""}
    if doctor:
        out["speciality"] = src.get("type", "")
    else:
        out["contact_person"] = src.get("contact_person", "")
    return out


def user_routes(user, year):
    """Returns (routes sorted by route_no, stockists) of the user's master customer list for a BS year."""
    data = ROUTES.get(user["username"], {})
    routes = {r["route_no"]: dict(r) for r in data.get("mcr", []) if str(r["for_year"]) == year}
    stockists = [dict(s) for s in data.get("stockist", [])]
    for key, item in sorted(posted(user["api_token"], "mcr").items()):
        body = item["body"]
        if str(body.get("for_year")) != year:
            continue
        no = to_int(body.get("route_no"))
        old = routes.get(no, {})
        rid = old.get("id", int(year) * 100 + no)
        routes[no] = {"id": rid, "for_year": year, "route_no": no, "area_covered": body.get("area_covered", ""),
                      "route_map": body.get("route_map", ""), "std_rate": old.get("std_rate", float(user["rate"])),
                      "total_distance": to_int(body.get("total_distance")), "is_review": item["is_review"],
                      "doctor": [person(c, rid * 100 + i + 1, True) for i, c in enumerate(body.get("customer", []))],
                      "chemist": [person(c, rid * 100 + 50 + i, False) for i, c in enumerate(body.get("consumer", []))]}
        names = {s["name"] for s in stockists}
        for i, s in enumerate(body.get("stockist", [])):
            if s.get("full_name", "") not in names:
                names.add(s.get("full_name", ""))
                stockists.append({"id": rid * 100 + 90 + i, "name": s.get("full_name", ""),
                                  "address": s.get("address", ""), "contact": s.get("contact", ""), "pan": "",
                                  "contact_person": s.get("contact_person", "")})
    return [routes[n] for n in sorted(routes)], stockists


def route_years(user):
    years = {str(r["for_year"]) for r in ROUTES.get(user["username"], {}).get("mcr", [])}
    return years | {str(v["body"].get("for_year")) for v in posted(user["api_token"], "mcr").values()}


# ---- tour programme: a month is the posted one if any, else the data's days with routes filled in ----

def tour_month(user, ym):
    item = posted(user["api_token"], "tp").get(ym)
    if item:
        tp = []
        for day in item["body"].get("tp", []):
            parts = (str(day.get("tour_date", "")).split("-") + ["", "", ""])[:3]
            tp.append({"tour_date": "%s-%02d-%02d" % (parts[0], to_int(parts[1]), to_int(parts[2])),
                       "base_station": day.get("base_station", ""), "route_no": to_int(day.get("route_no")),
                       "route_covering": day.get("area_covering", "")})
        return {"is_review": item["is_review"], "tp": tp}
    month = TOURS.get(user["username"], {}).get(ym)
    if not month:
        return {"is_review": 0, "tp": []}
    areas = {r["route_no"]: r["area_covered"] for r in user_routes(user, ym[:4])[0]}
    return {"is_review": month["is_review"],
            "tp": [{"tour_date": "%s-%s" % (ym, day), "base_station": user["headquater"], "route_no": no,
                    "route_covering": areas.get(no, "")} for day, no in sorted(month["days"].items())]}


def tour_review(user, year):
    months = {m: v["is_review"] for m, v in TOURS.get(user["username"], {}).items()}
    months.update({m: v["is_review"] for m, v in posted(user["api_token"], "tp").items()})
    return {"tp": [{"tour_month": m, "is_review": r} for m, r in sorted(months.items()) if m[:4] == year]}


# ---- API replies ----

def api_get(user, path):
    token = user["api_token"]
    if path == "notice":
        return {"notice": NOTICES}
    if path == "op":
        return {"op": PRODUCTS}
    m = re.fullmatch(r"(routelist|mcr|mcr/review|tp/review|op/review)/(\d{4})", path)
    if m:
        kind, year = m.groups()
        if kind == "tp/review":
            return tour_review(user, year)
        if kind == "op/review":
            orders = [(str(v["body"].get("order_date", "")), v) for v in posted(token, "op").values()]
            return {"op": [{"bill_no": v["body"].get("bill_no"), "is_review": v["is_review"]}  # orders of that year
                           for date, v in orders if year in date or not re.search(r"\d{4}", date)]}
        routes, stockists = user_routes(user, year)
        if kind == "routelist":
            return {"mcr": routes, "stockist": stockists}
        if kind == "mcr/review":
            return {"mcr": [{"route_no": r["route_no"], "is_review": r["is_review"]} for r in routes]}
        keys = ("id", "for_year", "route_no", "area_covered", "route_map", "std_rate", "total_distance")
        return {"mcr": [{k: r[k] for k in keys} for r in routes]}
    m = re.fullmatch(r"tp/(\d{4})-(\d{1,2})", path)
    if m:
        return tour_month(user, "%s-%02d" % (m.group(1), int(m.group(2))))
    m = re.fullmatch(r"mcl/?(\d*)", path)
    if m:  # one route's customers, consumers and stockists, by route id (empty id: nothing)
        for year in route_years(user):
            routes, stockists = user_routes(user, year)
            for r in routes:
                if str(r["id"]) == m.group(1):
                    blank = {k: "" for k in ("business_expected", "date_of_birth", "spouse_name", "anniversary_date",
                                             "spouse_dob", "detail")}
                    return {"mcl": {"customer": [dict(d, type=d.get("speciality", "")) for d in r["doctor"]],
                                    "consumer": r["chemist"],
                                    "stockist": [dict(blank, id=s["id"], full_name=s["name"], address=s["address"],
                                                      contact=s["contact"], contact_person=s["contact_person"])
                                                 for s in stockists]}}
        return {"mcl": {"customer": [], "consumer": [], "stockist": []}}
    return None


def api_post(user, kind, body):
    kind = "request" if kind == "customer/request" else kind
    with LOCK:
        RECEIVED.setdefault((user["api_token"], kind), []).append(body)
    key = {"tp": body.get("tour_month"), "op": body.get("bill_no"),
           "mcr": "%s/%s" % (body.get("for_year"), body.get("route_no"))}.get(kind)
    if kind == "mcr" and (not body.get("for_year") or body.get("route_no") in (None, "")):
        return {"msg": "for_year and route_no are required"}
    if kind in ("tp", "op") and not key:
        return {"error": True, "msg": "%s is required" % ("tour_month" if kind == "tp" else "bill_no")}
    if kind == "tp" and not re.fullmatch(r"\d{4}-\d{2}", str(key)):
        return {"msg": "tour_month must be YYYY-MM"}
    if key:  # a new post of the same item waits for review again
        with LOCK:
            POSTED.setdefault((user["api_token"], kind), {})[str(key)] = {"body": body, "is_review": 0}
    return SUCCESS if kind in ("tp", "mcr", "track") else ACCEPTED


def review(user, params):
    """The manager's side: marks posted items reviewed. kind tp|mcr|op; key: tour month "YYYY-MM", route_no
    (or "YEAR/route_no"), bill_no; optional is_review (default 1)."""
    kind, key = params.get("kind", ""), str(params.get("key", ""))
    value = to_int(params.get("is_review", 1), 1)
    done = []
    with LOCK:
        for k, item in POSTED.get((user["api_token"], kind), {}).items():
            if k == key or (kind == "mcr" and k.split("/")[-1] == key):
                item["is_review"] = value
                done.append(k)
    if not done:
        return {"error": True, "msg": "nothing posted as %s %s" % (kind, key)}
    return {"error": False, "kind": kind, "reviewed": done, "is_review": value}


def page(title, headers, rows):
    cells = "".join("<tr>%s</tr>" % "".join("<td>%s</td>" % escape(str(c)) for c in r) for r in rows)
    head = "".join("<th>%s</th>" % escape(h) for h in headers)
    return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>%s</title></head><body><h1>%s</h1>"
            "<table border=\"1\"><tr>%s</tr>%s</table></body></html>" % (escape(title), escape(title), head, cells))


def report(user, name):
    if name == "trialstock":
        return page("Trial stock: " + user["full_name"], ["Category", "Product", "Pack", "Price"],
                    [(cat, p["name"], p["pack"], p["price"]) for cat, items in PRODUCTS.items() for p in items])
    year = max(route_years(user) or {""})
    return page("Secondary stock: " + user["full_name"], ["Stockist", "Address", "Contact person", "Contact"],
                [(s["name"], s["address"], s["contact_person"], s["contact"]) for s in user_routes(user, year)[1]])


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def setup(self):
        self.request.settimeout(60)
        if isinstance(self.request, ssl.SSLSocket):
            self.request.do_handshake()  # here, in the request's thread, not in the accepting one
        super().setup()

    def send(self, body, status=200, ctype="application/json; charset=utf-8"):
        data = body if isinstance(body, bytes) else (
            body.encode("utf-8") if isinstance(body, str) else json.dumps(body).encode("utf-8"))
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        self.handle_any("GET")

    def do_POST(self):
        self.handle_any("POST")

    def handle_any(self, method):
        url = urlsplit(self.path)
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        params = {k: v[-1] for k, v in parse_qs(url.query).items()}
        form = {}
        if method == "POST" and "json" in (self.headers.get("Content-Type") or ""):
            try:
                form = json.loads(raw.decode("utf-8") or "{}")
            except ValueError:
                form = None
            if not isinstance(form, dict):
                return self.send({"error": True, "msg": "body is not a JSON object"})
        elif method == "POST":
            form = {k: v[-1] for k, v in parse_qs(raw.decode("utf-8")).items()}
        path = url.path
        if (method, path) == ("POST", "/api/se/login"):
            return self.send(self.login(form))
        if method == "GET" and re.fullmatch(r"/images/[\w.-]+\.png", path):
            return self.send(PNG, ctype="image/png")
        m = re.fullmatch(r"/report/(trialstock|secondary-stock)/([^/]*)", path)
        if method == "GET" and m:
            user = self.user(m.group(2))
            text = report(user, m.group(1)) if user and user["balance"] else page(
                "no balance in your account" if user else "unknown api_token", [], [])
            return self.send(text, ctype="text/html; charset=utf-8")
        if (method, path) == ("GET", "/"):
            return self.send(page("Web portal", ["Users", "Notices"], [(len(USERS), len(NOTICES))]),
                             ctype="text/html; charset=utf-8")
        user = self.user(params.get("api_token", form.get("api_token")))
        if path.startswith("/stub/") or path.startswith("/api/se/"):
            if user is None:  # an unknown or expired token: the real server refuses it as unauthorized
                return self.send({"error": True, "msg": "unknown api_token"}, 401 if path.startswith("/api/") else 200)
        if (method, path) == ("POST", "/stub/review"):
            return self.send(review(user, dict(form, **params)))
        if (method, path) == ("GET", "/stub/received"):
            with LOCK:
                if "kind" in params:
                    return self.send(list(RECEIVED.get((user["api_token"], params["kind"]), [])))
                return self.send({k: list(v) for (t, k), v in RECEIVED.items() if t == user["api_token"]})
        if path.startswith("/api/se/") and not user["balance"]:
            return self.send(NO_BALANCE)
        reply = None
        if method == "GET" and path.startswith("/api/se/"):
            reply = api_get(user, path[len("/api/se/"):])
        elif method == "POST" and path[len("/api/se/"):] in POST_KINDS:
            reply = api_post(user, path[len("/api/se/"):], form)
        if reply is None:
            return self.send({"error": True, "msg": "no such endpoint: %s %s" % (method, path)}, 404)
        self.send(reply)

    def user(self, token):
        return next((u for u in USERS if token and u["api_token"] == token), None)

    def login(self, form):
        user = next((u for u in USERS if u["username"] == form.get("username")
                     and u["password"] == form.get("password")), None)
        if user is None:
            return {"error": True, "msg": "Invalid username or password"}
        if not user["balance"]:
            return NO_BALANCE
        host = self.headers.get("Host") or "application.company.example"
        reply = {k: user[k] for k in ("id", "full_name", "username", "contact", "designation", "designation_short_name",
                                      "headquater", "area", "rate", "api_token", "da_hq", "da_ex", "da_out")}
        return dict(reply, error=False, msg="Login successful", image="https://%s/images/%s.png" % (host, user["username"]))


class Server(ThreadingHTTPServer):
    daemon_threads = True
    request_queue_size = 64

    def handle_error(self, request, client_address):
        print("connection from %s:%s failed: %r" % (client_address + (sys.exc_info()[1],)), flush=True)


def online_check_listener(sock):
    """The profile screen's online check only connects: accept and close."""
    while True:
        conn, _ = sock.accept()
        conn.close()


def main():
    ap = argparse.ArgumentParser(description="HTTPS stand-in for the app's web API")
    ap.add_argument("--host", default="127.0.0.1")
    ap.add_argument("--port", type=int, default=443)
    ap.add_argument("--check-port", type=int, default=53, help="plain TCP port that only accepts (0: none)")
    args = ap.parse_args()
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(os.path.join(HERE, "cert.pem"), os.path.join(HERE, "key.pem"))
    server = Server((args.host, args.port), Handler)
    server.socket = ctx.wrap_socket(server.socket, server_side=True, do_handshake_on_connect=False)
    if args.check_port:
        check = socket.create_server((args.host, args.check_port))
        threading.Thread(target=online_check_listener, args=(check,), daemon=True).start()
    print("API stand-in ready: https://%s:%d, online check on %s:%s" % (args.host, args.port, args.host,
                                                                         args.check_port or "-"), flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
