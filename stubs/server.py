#!/usr/bin/env python3
"""Stand-in for the app's REST server (the real one can't be had here): stores
what the app posts in SQLite and computes the reports from it.

Usage: python3 stubs/server.py [--port N] [--seed FILE] [--update-version N]
Prints one line "http://127.0.0.1:PORT/api/" once listening, then serves forever.
Python 3 standard library only; the database is in memory.
"""
import argparse
import json
import os
import sqlite3
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

INT, REAL, TEXT = "INTEGER", "REAL", "TEXT"


def stage(wt, table, key, id_col, name_col, date_col, grade_expr, fields):
    return dict(wt=wt, table=table, key=key, id=id_col, name=name_col,
                date=date_col, grade=grade_expr, fields=fields)


def columns(spec):
    """'a b:REAL c:TEXT' -> [('a', INTEGER), ('b', REAL), ('c', TEXT)]"""
    return [tuple(f.split(":")) if ":" in f else (f, INT) for f in spec.split()]


# The seven work stages, in workflow order. This dict is the whitelist of the
# table and column names that may appear in SQL; values always go in as ?.
# grade: SQL expression for a row's grade_id, the row's table aliased as t.
STAGES = {s["table"]: s for s in [
    stage(1, "rmp", "rawMaterials", "rm_id", "rm_name", "import_date", "t.grade_id",
          columns("user_id staff_id supplier_id grade_id rm_name:TEXT qty:REAL cost:REAL import_date:TEXT status")),
    stage(2, "rms", "rawProducts", "rp_id", "rp_name", "date", "t.grade_id",
          columns("rm_id grade_id user_id staff_id rp_name:TEXT qty:REAL cost:REAL date:TEXT status")),
    stage(3, "pmr", "processMaterials", "pm_id", "pm_name", "date",
          "(SELECT r.grade_id FROM rms r WHERE r.rp_id = t.rp_id)",
          columns("rp_id user_id staff_id pm_name:TEXT qty:REAL cost:REAL date:TEXT status")),
    stage(4, "pc", "cleanProducts", "cp_id", "cp_name", "date", "t.grade_id",
          columns("pm_id staff_id grade_id user_id cp_name:TEXT qty:REAL cost:REAL date:TEXT status")),
    stage(5, "ps", "shapedProducts", "sp_id", "sp_name", "date", "t.grade_id",
          columns("pm_id staff_id grade_id user_id sp_name:TEXT qty:REAL cost:REAL date:TEXT status")),
    stage(6, "pd", "driedProducts", "dp_id", "dp_name", "date", "t.grade_id",
          columns("pm_id staff_id grade_id user_id dp_name:TEXT qty:REAL cost:REAL date:TEXT status")),
    stage(7, "pp", "packageProducts", "pp_id", "pp_name", "date", "t.grade_id",
          columns("pm_id staff_id grade_id pp_name:TEXT qty:REAL cost:REAL date:TEXT status")),
]}
BY_WT = {s["wt"]: s for s in STAGES.values()}
OPTIONAL = {"cost": 0.0}
# Stages fed by pmr rows (pm_id), with the key used by report/rawmaterials.
AFTER_PMR = [("pc", "processCleaning"), ("ps", "ProcessShaping"),
             ("pd", "ProcessDrying"), ("pp", "ProcessPackaging")]


class HttpError(Exception):
    def __init__(self, code, message):
        super().__init__(message)
        self.code = code


class Store:
    def __init__(self, seed, update_version=None):
        self.db = sqlite3.connect(":memory:", check_same_thread=False)
        self.db.row_factory = sqlite3.Row
        self.lock = threading.Lock()
        db = self.db
        db.execute("CREATE TABLE staff (staff_id INTEGER PRIMARY KEY, first_name TEXT, last_name TEXT, sex TEXT)")
        db.execute("CREATE TABLE supplier (supplier_id INTEGER PRIMARY KEY, company_name TEXT, status INTEGER)")
        db.execute("CREATE TABLE grade (grade_id INTEGER PRIMARY KEY, grade_name TEXT, status INTEGER)")
        db.execute("CREATE TABLE app_update (version_code INTEGER, title TEXT, message TEXT, url TEXT)")
        for s in STAGES.values():
            cols = ", ".join(f"{name} {typ}" for name, typ in s["fields"])
            db.execute(f"CREATE TABLE {s['table']} ({s['id']} INTEGER PRIMARY KEY AUTOINCREMENT, {cols})")
        for x in seed["staff"]:
            db.execute("INSERT INTO staff VALUES (?, ?, ?, ?)",
                       (x["staff_id"], x["first_name"], x["last_name"], x["sex"]))
        for x in seed["suppliers"]:
            db.execute("INSERT INTO supplier VALUES (?, ?, ?)", (x["supplier_id"], x["company_name"], x["status"]))
        for x in seed["grades"]:
            db.execute("INSERT INTO grade VALUES (?, ?, ?)", (x["grade_id"], x["grade_name"], x["status"]))
        for x in seed["update"]:
            code = update_version if update_version is not None else x["version_code"]
            db.execute("INSERT INTO app_update VALUES (?, ?, ?, ?)", (code, x["title"], x["message"], x["url"]))
        db.commit()

    def rows(self, sql, params=()):
        with self.lock:
            return [dict(r) for r in self.db.execute(sql, params)]

    def one(self, sql, params=()):
        found = self.rows(sql, params)
        return found[0] if found else None

    def insert(self, s, form):
        values = []
        for name, typ in s["fields"]:
            raw = form.get(name)
            if raw is None or raw == "":
                if name not in OPTIONAL:
                    raise HttpError(400, f"missing field: {name}")
                values.append(OPTIONAL[name])
                continue
            try:
                values.append(int(float(raw)) if typ == INT else float(raw) if typ == REAL else raw)
            except ValueError:
                raise HttpError(400, f"bad value for {name}: {raw!r}")
        names = ", ".join(name for name, _ in s["fields"])
        marks = ", ".join("?" for _ in s["fields"])
        with self.lock:
            cur = self.db.execute(f"INSERT INTO {s['table']} ({names}) VALUES ({marks})", values)
            self.db.commit()
            new_id = cur.lastrowid
        row = self.one(f"SELECT * FROM {s['table']} WHERE {s['id']} = ?", (new_id,))
        if s["table"] == "rms":
            row["import_date"] = row["date"]  # the app's model reads import_date
        return row


def date_range(s, start, end):
    """WHERE fragment (starting with AND) and parameters for a date range on stage s."""
    sql, params = "", []
    if start:
        sql += f" AND t.{s['date']} >= ?"
        params.append(start)
    if end:
        sql += f" AND t.{s['date']} <= ?"
        params.append(end)
    return sql, params


def int_param(value, name, required=True):
    if value is None or value == "":
        if required:
            raise HttpError(400, f"missing parameter: {name}")
        return None
    try:
        return int(value)
    except ValueError:
        raise HttpError(400, f"bad value for {name}: {value!r}")


def path_id(value):
    try:
        return int(value)
    except ValueError:
        raise HttpError(404, "not found")


class Api:
    def __init__(self, store):
        self.st = store

    def get(self, parts, q):
        st = self.st
        if parts == ["update"]:
            return st.rows("SELECT version_code, title, message, url FROM app_update")
        if parts == ["supplier"]:
            return st.rows("SELECT supplier_id, company_name, status FROM supplier ORDER BY supplier_id")
        if parts == ["grade"]:
            return st.rows("SELECT grade_id, grade_name, status FROM grade ORDER BY grade_id")
        if len(parts) == 2 and parts[0] == "staff":
            row = st.one("SELECT staff_id, first_name, last_name, sex FROM staff WHERE staff_id = ?",
                         (path_id(parts[1]),))
            if row is None:
                raise HttpError(404, "not found")
            return row
        if len(parts) == 3 and parts[:2] == ["rms", "count"]:
            return st.one("SELECT COUNT(*) AS count FROM rms WHERE rm_id = ?", (path_id(parts[2]),))
        if parts == ["report", "progress"]:
            return {"data": {"rawMaterials": st.rows(
                "SELECT r.rm_id, r.rm_name, r.qty,"
                " r.qty - COALESCE((SELECT SUM(s.qty) FROM rms s WHERE s.rm_id = r.rm_id), 0) AS balance,"
                " g.grade_name FROM rmp r LEFT JOIN grade g ON g.grade_id = r.grade_id ORDER BY r.rm_id")}}
        if len(parts) == 3 and parts[:2] == ["report", "rawmaterials"]:
            return self.raw_material(path_id(parts[2]))
        if parts == ["report", "worked-records"]:
            return self.worked_records(q.get("startDate"), q.get("endDate"))
        if parts == ["report", "worked-records-data"]:
            return self.worked_records_data(q)
        if parts == ["report", "worked-records-detail"]:
            return self.worked_records_detail(q)
        raise HttpError(404, "not found")

    def post(self, parts, form):
        if len(parts) == 1 and parts[0] in STAGES:
            return self.st.insert(STAGES[parts[0]], form)
        raise HttpError(404, "not found")

    def raw_material(self, rm_id):
        st = self.st
        rp_ids = "SELECT rp_id FROM rms WHERE rm_id = ?"
        pm_ids = f"SELECT pm_id FROM pmr WHERE rp_id IN ({rp_ids})"
        data = {
            "rawMaterials": st.rows("SELECT rm_id, rm_name, qty FROM rmp WHERE rm_id = ?", (rm_id,)),
            "processMaterials": st.rows(f"SELECT SUM(qty) AS total_qty FROM pmr WHERE rp_id IN ({rp_ids})", (rm_id,)),
        }
        for table, key in AFTER_PMR:
            data[key] = st.rows(f"SELECT SUM(qty) AS total_qty FROM {table} WHERE pm_id IN ({pm_ids})", (rm_id,))
        return {"data": data}

    def worked_records(self, start, end):
        data = {}
        for s in STAGES.values():
            where, params = date_range(s, start, end)
            data[s["key"]] = self.st.rows(
                f"SELECT t.staff_id, f.first_name, f.last_name, SUM(t.qty) AS total_qty"
                f" FROM {s['table']} t LEFT JOIN staff f ON f.staff_id = t.staff_id"
                f" WHERE 1 = 1{where} GROUP BY t.staff_id ORDER BY t.staff_id", params)
        return {"data": data}

    def worked_records_data(self, q):
        staff_id = int_param(q.get("staffID"), "staffID")
        wt = int_param(q.get("wt_id"), "wt_id", required=False)
        if wt:
            if wt not in BY_WT:
                raise HttpError(400, f"unknown wt_id: {wt}")
            stages = [BY_WT[wt]]
        else:
            stages = list(STAGES.values())
        out = []
        for s in stages:
            where, params = date_range(s, q.get("startDate"), q.get("endDate"))
            out += self.st.rows(
                f"SELECT t.{s['name']} AS name, g.grade_name, t.qty FROM {s['table']} t"
                f" LEFT JOIN grade g ON g.grade_id = {s['grade']}"
                f" WHERE t.staff_id = ?{where} ORDER BY t.{s['id']}", [staff_id] + params)
        return {"data": out}

    def worked_records_detail(self, q):
        staff_id = int_param(q.get("staffID"), "staffID")
        parts, params = [], []
        for s in STAGES.values():
            where, p = date_range(s, q.get("startDate"), q.get("endDate"))
            parts.append(f"SELECT {s['grade']} AS grade_id, t.qty, t.cost FROM {s['table']} t"
                         f" WHERE t.staff_id = ?{where}")
            params += [staff_id] + p
        return {"data": self.st.rows(
            "SELECT g.grade_name, SUM(u.qty) AS total_qty, SUM(u.cost) AS total_cost"
            f" FROM ({' UNION ALL '.join(parts)}) u LEFT JOIN grade g ON g.grade_id = u.grade_id"
            " GROUP BY u.grade_id ORDER BY u.grade_id", params)}


class Handler(BaseHTTPRequestHandler):
    api = None  # set in main()

    def log_message(self, fmt, *args):
        pass

    def do_GET(self):
        self.dispatch(lambda parts, q: self.api.get(parts, q))

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length).decode("utf-8") if length else ""
        form = {k: v[0] for k, v in parse_qs(body, keep_blank_values=True).items()}
        self.dispatch(lambda parts, q: self.api.post(parts, form))

    def dispatch(self, action):
        url = urlsplit(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        parts = [p for p in url.path.split("/") if p]
        try:
            if not parts or parts[0] != "api":
                raise HttpError(404, "not found")
            self.send(200, action(parts[1:], query))
        except HttpError as e:
            self.send(e.code, {"error": str(e)})
        except Exception as e:  # keep the server up and tell the client
            self.send(500, {"error": f"{type(e).__name__}: {e}"})

    def send(self, code, obj):
        body = json.dumps(obj).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    ap = argparse.ArgumentParser(description="Stand-in REST server for the app.")
    ap.add_argument("--port", type=int, default=0)
    ap.add_argument("--seed", default=os.path.join(here, "seed.json"))
    ap.add_argument("--update-version", type=int, default=None)
    args = ap.parse_args()
    with open(args.seed, encoding="utf-8") as f:
        seed = json.load(f)
    Handler.api = Api(Store(seed, args.update_version))
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.daemon_threads = True
    print(f"http://127.0.0.1:{server.server_address[1]}/api/", flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    sys.exit(main())
