#!/usr/bin/env python3
"""A small stand-in for the platform's server, written for this project (see stubs/README.md).

Python 3 standard library only. Listens on 127.0.0.1, answers GET /app/services?OPT=...&... with JSON,
keeps its state in memory and seeds it from data.json beside this file.
Start: python3 stubs/server.py [--port N]   (default 8765)
"""
import argparse
import calendar
import datetime
import hashlib
import json
import os
import random
import re
import secrets
import struct
import threading
import time
import traceback
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

SECRET = "sp2p-sign"
DAY = 24 * 3600 * 1000
DEFAULT_PHOTO = "images/head/default.png"
HERE = os.path.dirname(os.path.abspath(__file__))


def now_ms():
    return int(time.time() * 1000)


def add_sign(i, kind):
    """Mirror of EncryptUtil.addSign: <id>_<first 8 hex of md5("<id>|<kind>|sp2p-sign")>."""
    h = hashlib.md5(("%d|%s|%s" % (i, kind, SECRET)).encode("utf-8")).hexdigest()[:8]
    return "%d_%s" % (i, h)


def decode_sign(s, kind):
    """Mirror of EncryptUtil.decodeSign: the id, or -1 when the digest does not match."""
    m = re.fullmatch(r"(-?\d+)_([0-9a-fA-F]{8})", s or "")
    if not m:
        return -1
    i = int(m.group(1))
    return i if add_sign(i, kind) == "%d_%s" % (i, m.group(2).lower()) else -1


def opt_time(ms):
    return {"time": int(ms)}


def money(x):
    return round(float(x) + 1e-9, 2)


def add_months(ms, n):
    d = datetime.datetime.fromtimestamp(ms / 1000.0)
    m = d.month - 1 + n
    y, m = d.year + m // 12, m % 12 + 1
    d = d.replace(year=y, month=m, day=min(d.day, calendar.monthrange(y, m)[1]))
    return int(d.timestamp() * 1000)


def schedule(principal, apr, period, unit, start, repayment_type):
    """Repayment rows: (period, total, principal part, interest part, due ms)."""
    if unit != "个月":
        return [(1, 1, money(principal), money(principal * apr / 100 * period / 365), start + period * DAY)]
    r = apr / 100 / 12
    rows = []
    if repayment_type == "等额本息" and r > 0:
        pay = principal * r * (1 + r) ** period / ((1 + r) ** period - 1)
        left = money(principal)
        for i in range(1, period + 1):
            interest = money(left * r)
            part = money(pay - interest) if i < period else left
            left = money(left - part)
            rows.append((i, period, part, interest, add_months(start, i)))
    else:
        for i in range(1, period + 1):
            rows.append((i, period, money(principal if i == period else 0), money(principal * r), add_months(start, i)))
    return rows


class ApiError(Exception):
    def __init__(self, code, msg):
        Exception.__init__(self, msg)
        self.code, self.msg = code, msg


def fail(msg, code=-1):
    raise ApiError(code, msg)


def page(items, p, default_size=10):
    """Slice a list by currPage/pageSize (1-based pages)."""
    try:
        cur = max(1, int(p.get("currPage") or 1))
        size = max(1, int(p.get("pageSize") or default_size))
    except ValueError:
        fail("分页参数错误")
    total = len(items)
    return items[(cur - 1) * size:cur * size], total, (total + size - 1) // size


def to_int(s, what):
    try:
        return int(str(s).strip())
    except (TypeError, ValueError):
        fail("请输入正确的" + what)


def to_float(s, what):
    try:
        v = float(str(s).strip())
    except (TypeError, ValueError):
        fail("请输入正确的" + what)
    if v != v or v in (float("inf"), float("-inf")):
        fail("请输入正确的" + what)
    return v


def png(w, h, rgb):
    raw = b"".join(b"\x00" + bytes(rgb) * w for _ in range(h))

    def chunk(t, data):
        return struct.pack(">I", len(data)) + t + data + struct.pack(">I", zlib.crc32(t + data) & 0xffffffff)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


PALETTE = [(79, 129, 189), (192, 80, 77), (155, 187, 89), (128, 100, 162), (75, 172, 198), (247, 150, 70), (120, 120, 120)]

HANDLERS = {}


def opt(*codes):
    def reg(f):
        for c in codes:
            HANDLERS[c] = f
        return f
    return reg


class State(object):
    def __init__(self, path):
        with open(path, encoding="utf-8") as f:
            text = f.read()
        d = json.loads(text)
        self.lock = threading.RLock()
        self.start = now_ms()
        self.port = 8765
        self.version = dict(d["version"])
        # image paths the data names (served as generated placeholders) and pictures the app uploaded
        self.images = set(re.findall(r'"(images/[^"]+)"', text)) | {DEFAULT_PHOTO}
        self.uploads = {}     # path -> (bytes, content type)
        self.company = d["company"]
        self.banners = d["banners"]
        self.qualifications = d["qualifications"]
        self.banks = d["banks"]
        self.provinces = d["provinces"]
        self.member_options = d["member_options"]
        self.notices = [dict(n, ms=int(time.mktime(time.strptime(n["show_time"], "%Y-%m-%d"))) * 1000)
                        for n in d["notices"]]
        self.ids = {"user": 10000, "inv": 50000, "coupon": 70000, "addr": 90000, "debt": 3900, "msg": 20000,
                    "bill": 80000}
        self.users = {}
        self.sms = {}         # (mobile, scene) -> code
        self.sms_seq = {}     # smsSeq -> {user, code, scene, amount}
        self.pwd_tokens = {}  # smsCodeSign -> (mobile, scene)
        self.pending = {}     # token -> {action, user, data}
        self.invs = {}
        self.bids = {}
        for b in d["bids"]:
            b = dict(b)
            b["pre_release"] = self.start + b["pre_release_hours"] * 3600000 if b.get("pre_release_hours") else 0
            b["invested"] = 0
            self.bids[b["id"]] = b
            b["seed_invs"] = []
            for r in b.get("records", []):
                inv = self.new_inv(None, "bid", b["id"], r["amount"], b["apr"], self.start - r["days_ago"] * DAY,
                                   real_name=r["real_name"], mobile=r["mobile"], client=r["client"], itype=r["type"])
                b["invested"] += r["amount"]
                b["seed_invs"].append(inv["id"])
        self.plans = {}
        for p in d["plans"]:
            p = dict(p)
            p["time"] = self.start + p["start_hours"] * 3600000
            p["lock_time"] = self.start + p["lock_days"] * DAY
            p["expire_time"] = add_months(p["lock_time"], p["period"])
            p["invested"] = 0
            self.plans[p["id"]] = p
            for r in p.get("records", []):
                self.new_inv(None, "plan", p["id"], r["amount"], p["min_apr"], self.start - r["days_ago"] * DAY,
                             real_name=r["real_name"], mobile=r["mobile"])
                p["invested"] += r["amount"]
        self.debts = {}
        for x in d["debts"]:
            b = self.bids[x["bid"]]
            self.debts[x["id"]] = {"id": x["id"], "title": x["title"], "inv": b["seed_invs"][x["record"]],
                                   "transfer_price": x["transfer_price"], "end_time": self.start + x["end_days"] * DAY,
                                   "status": x["status"], "seller": None, "buyer": None, "transaction_time": 0,
                                   "period_days": 0}
        self.exp_bids = {}
        for e in d["exp_bids"]:
            e = dict(e)
            e["recs"] = [{"name": r["name"], "amount": r["amount"], "time": self.start - r["days_ago"] * DAY,
                          "client": r["client"]} for r in e.get("records", [])]
            self.exp_bids[e["id"]] = e
        self.goods = {g["id"]: dict(g) for g in d["goods"]}

    def next_id(self, kind):
        self.ids[kind] += 1
        return self.ids[kind]

    def new_inv(self, user, kind, target, amount, apr, t, **kw):
        inv = {"id": self.next_id("inv"), "user": user, "kind": kind, "target": target, "amount": amount,
               "paid": amount, "apr": apr, "time": t, "status": "holding", "real_name": "", "mobile": "",
               "client": "Android", "itype": 3, "red": None, "rate": None, "is_next": False, "quit_time": 0,
               "from_debt": None}
        inv.update(kw)
        self.invs[inv["id"]] = inv
        return inv

    # ---- users ----
    def new_user(self, mobile, pwd, utype, invite, company=None):
        uid = self.next_id("user")
        now = now_ms()
        c = self.company
        u = {"id": uid, "mobile": mobile, "pwd": pwd, "type": utype, "invite": invite, "real_name": "",
             "id_number": "", "account": "", "email": "", "trade_pwd": False, "signed": 0, "grant": 0,
             "cards": [], "balance": 0.0, "points": c["register_score"], "point_records": [],
             "coupons": [], "exp": {"amount": 0.0, "balance": 0.0, "count": 1}, "exp_records": [],
             "addresses": [], "exchanges": [], "sign_day": "", "photo": DEFAULT_PHOTO,
             "messages": [{"id": str(self.next_id("msg")), "title": "欢迎注册", "content": "感谢您注册成为平台用户。",
                           "time": now, "read": False}], "trades": [], "loans": [],
             "company": company, "company_info": {"fundStatus": 0}}
        u["point_records"].append({"scroe": c["register_score"], "description": "注册赠送积分", "time": opt_time(now)})
        rp, rc = c["new_user_red_packet"], c["new_user_rate_coupon"]
        self.give_coupon(u, "red", rp["amount"], 0, rp["use_rule"], rp["days"], rp["source"])
        self.give_coupon(u, "rate", 0, rc["increase_rate"], rc["use_rule"], rc["days"], rc["source"])
        self.users[uid] = u
        return u

    def give_coupon(self, u, kind, amount, rate, use_rule, days, source):
        now = now_ms()
        name = ("%d元红包" % amount) if kind == "red" else ("%s%%加息券" % rate)
        u["coupons"].append({"id": self.next_id("coupon"), "kind": kind, "amount": int(amount), "rate": rate,
                             "use_rule": use_rule, "time": now, "limit_time": now + days * DAY, "used": False,
                             "source": source, "name": name})

    def change_balance(self, u, amount, label):
        """Change the balance and keep a transaction record (OPT 905, 907)."""
        u["balance"] = money(u["balance"] + amount)
        u["trades"].append({"time": now_ms(), "type": label, "amount": money(amount), "balance": u["balance"]})

    def find_user(self, name):
        for u in self.users.values():
            if u["mobile"] == name or (u["company"] and u["company"]["bussiness_name"] == name):
                return u
        return None

    def user(self, p, required=True):
        s = p.get("userId", "")
        if not s:
            if required:
                fail("请先登录")
            return None
        uid = decode_sign(s, "user")
        if uid not in self.users:
            fail("登录信息无效，请重新登录")
        return self.users[uid]

    def need_account(self, u):
        if not u["account"]:
            fail("请先开通资金托管账户", -102)

    def name_of(self, u):
        if u["type"] == 2 and u["company"]:
            return u["company"]["bussiness_name"]
        return u["real_name"] or u["mobile"]

    # ---- sms ----
    def send_sms(self, mobile, scene):
        code = "%06d" % random.randint(0, 999999)
        self.sms[(mobile, scene)] = code
        try:
            print("[sms] mobile=%s scene=%s code=%s" % (mobile, scene, code), flush=True)
        except (OSError, ValueError):
            pass
        return code

    def check_sms(self, mobile, scene, code):
        if not code or self.sms.get((mobile, scene)) != code:
            fail("短信验证码错误")
        del self.sms[(mobile, scene)]

    # ---- bids, plans, debts ----
    def bid_by_sign(self, s):
        b = self.bids.get(decode_sign(s, "b"))
        if not b:
            fail("借款标不存在")
        return b

    def plan_by_sign(self, s):
        p = self.plans.get(decode_sign(s, "project"))
        if not p:
            fail("计划不存在")
        return p

    def debt_by_sign(self, s):
        x = self.debts.get(decode_sign(s, "debt"))
        if not x:
            fail("债权转让不存在")
        return x

    def bid_json(self, b, full=False):
        sched = round(b["invested"] * 100.0 / b["amount"], 2) if b["amount"] else 0
        j = {"bidIdSign": add_sign(b["id"], "b"), "bidNo": b["bidNo"], "title": b["title"], "apr": b["apr"],
             "period": b["period"], "periodUnit": b["periodUnit"], "amount": b["amount"],
             "hasInvestedAmount": b["invested"], "loanSchedule": sched, "minInvestAmount": b["minInvestAmount"],
             "status": b["status"], "product_name": b["product_name"],
             "join_count": len(self.bid_invs(b)), "invest_count": len(self.bid_invs(b)),
             "preRelease": opt_time(b["pre_release"]) if b["pre_release"] else None}
        if full:
            j["buyType"] = 1
            for k in ("repaymentType", "finance_name", "user_name", "loan_purpose", "safeguard_way", "credit_rating",
                      "pay_source", "description", "collateral_information", "opposite_guarantee_situation",
                      "preaudit_suggest"):
                j[k] = b[k]
        return j

    def bid_invs(self, b):
        return [i for i in self.invs.values() if i["kind"] == "bid" and i["target"] == b["id"] and not i["from_debt"]]

    def plan_json(self, p):
        sched = round(p["invested"] * 100.0 / p["amount"], 2) if p["amount"] else 0
        return {"appSign": add_sign(p["id"], "project"), "title": p["title"], "min_apr": p["min_apr"],
                "period": p["period"], "amount": p["amount"], "has_invested_amount": p["invested"],
                "loan_schedule": sched, "min_join_amount": p["min_join_amount"], "show_status": p["show_status"],
                "join_count": len(self.plan_invs(p)), "time": opt_time(p["time"]),
                "lock_time": opt_time(p["lock_time"]), "expire_time": opt_time(p["expire_time"]),
                "break_amount": p["break_amount"], "url": "",
                "product": {"income_type": p["income_type"], "description": p["description"]}}

    def plan_invs(self, p):
        return [i for i in self.invs.values() if i["kind"] == "plan" and i["target"] == p["id"]]

    def inv_rows(self, inv):
        b = self.bids[inv["target"]]
        return schedule(inv["amount"], inv["apr"], b["period"], b["periodUnit"], inv["time"], b["repaymentType"])

    def pending_rows(self, inv):
        t = now_ms()
        return [r for r in self.inv_rows(inv) if r[4] > t]

    def debt_open(self, x):
        return x["status"] == 1 and x["end_time"] > now_ms()

    def debt_json(self, x):
        inv = self.invs[x["inv"]]
        rows = self.pending_rows(inv)
        return {"debtId": add_sign(x["id"], "debt"), "title": x["title"],
                "debt_amount": money(sum(r[2] + r[3] for r in rows)), "transfer_price": str(x["transfer_price"]),
                "period": len(rows), "end_time": x["end_time"], "status": 1 if self.debt_open(x) else 3}

    def listed_debts(self):
        return [x for x in sorted(self.debts.values(), key=lambda x: x["id"]) if x["status"] != 2]

    def coupon_json(self, c):
        expired = c["limit_time"] < now_ms()
        if c["kind"] == "red":
            status = 3 if c["used"] else (-1 if expired else 0)
        else:
            status = 3 if c["used"] else (2 if expired else 0)
        return {"id": c["id"], "red_packet_name": c["name"], "show_status": status, "time": opt_time(c["time"]),
                "limit_time": opt_time(c["limit_time"]), "sort": 0, "use_rule": c["use_rule"],
                "uRuleTotal": c["use_rule"], "amount": c["amount"], "source": c["source"],
                "increase_rate": c["rate"], "period_unit": 0, "invest_period": 0}

    def usable(self, u, kind):
        t = now_ms()
        return [self.coupon_json(c) for c in u["coupons"] if c["kind"] == kind and not c["used"] and c["limit_time"] > t]

    def pick_coupon(self, u, cid, kind, amount):
        if not cid:
            return None
        cid = to_int(cid, "优惠券")
        for c in u["coupons"]:
            if c["id"] == cid and c["kind"] == kind:
                if c["used"] or c["limit_time"] < now_ms():
                    fail("优惠券已使用或已过期")
                if amount < c["use_rule"]:
                    fail("出借金额未达到优惠券使用条件")
                return c
        fail("优惠券不存在")

    # ---- custody pages ----
    def page_html(self, u, action, title, desc, **data):
        token = secrets.token_hex(8)
        self.pending[token] = {"action": action, "user": u["id"], "data": data}
        url = "http://127.0.0.1:%d/app/callback?action=%s&token=%s&code=1" % (self.port, action, token)
        return ('<html><head><meta charset="utf-8"><title>%s</title></head><body><h3>%s</h3><p>%s</p>'
                '<p><a id="confirm" href="%s">确认</a></p></body></html>' % (title, title, desc, url))


S = None


def ok(msg="成功", **kw):
    r = {"code": 1, "msg": msg}
    r.update(kw)
    return r


# ================= start, home, info =================

@opt("423")
def upgrade(p):
    v = S.version
    path = v["apk_path"]
    if not path.startswith("http"):
        path = "http://127.0.0.1:%d/%s" % (S.port, path)
    return ok(version=v["version"], promotionType=v["promotionType"], apk_path=path)


@opt("511")
def home(p):
    bids = sorted(S.bids.values(), key=lambda b: (b["status"], b["id"]))[:4]
    invests = [S.bid_json(b) for b in bids]
    plans = sorted(S.plans.values(), key=lambda x: x["id"])
    newp = [x for x in plans if x["new_player"]]
    e = sorted(S.exp_bids.values(), key=lambda e: e["id"])
    return ok(banners=S.banners,
              totalBorrowAmount=S.company["total_borrow_base"] + sum(b["invested"] for b in S.bids.values()),
              new_player=S.plan_json(newp[0]) if newp else None,
              projects=[S.plan_json(x) for x in plans if not x["new_player"]],
              invests=invests, debts=[S.debt_json(x) for x in S.listed_debts()[:3]],
              expBid=exp_json(e[0]) if e else None,
              informations=[{"title": n["title"], "content": n["content"]} for n in S.notices[:3]],
              userCount=S.company["user_count_base"] + len(S.users))


@opt("311")
def bid_list(p):
    rows, total, pages = page(sorted(S.bids.values(), key=lambda b: b["id"]), p)
    return ok(records=[S.bid_json(b) for b in rows], totalNum=total, pageNum=pages)


@opt("611")
def plan_list(p):
    rows, total, pages = page(sorted(S.plans.values(), key=lambda x: x["id"]), p)
    return ok(records=[S.plan_json(x) for x in rows], totalNum=total, pageNum=pages)


@opt("331")
def debt_list(p):
    rows, total, pages = page(S.listed_debts(), p)
    return ok(records=[S.debt_json(x) for x in rows], totalNum=total, pageNum=pages)


def notice_json(n):
    return {"title": n["title"], "content": n["content"], "show_time": opt_time(n["ms"]),
            "sign": add_sign(n["id"], "notice")}


@opt("804")
def notices(p):
    rows, total, pages = page(S.notices, p)
    return ok(informations=[notice_json(n) for n in rows], totalNum=total, pageNum=pages)


@opt("805")
def notice(p):
    i = decode_sign(p.get("infoId", ""), "notice")
    for n in S.notices:
        if n["id"] == i:
            return ok(info=notice_json(n))
    fail("公告不存在")


@opt("806")
def qualifications(p):
    return ok(documents=S.qualifications["documents"], honors=S.qualifications["honors"])


@opt("411")
def about(p):
    return ok(html=S.company["about_html"])


@opt("421")
def hotline(p):
    return ok(companyTel=S.company["tel"])


@opt("112")
def register_agreement(p):
    return ok(htmlTitle=S.company["agreement_title"], html=S.company["agreement_html"])


@opt("115")
def agreement_title(p):
    return ok(title=S.company["agreement_title"])


@opt("236")
def contract(p):
    s = p.get("bidId", "")
    b = S.bids.get(int(s)) if s.isdigit() else S.bid_by_sign(s)
    if not b:
        fail("借款标不存在")
    return ok(htmlTitle="借款协议", html=S.company["contract_html"].format(**b))


@opt("2312")
def transfer_contract(p):
    x = S.debt_by_sign(p.get("debtId", ""))
    return ok(htmlTitle="债权转让协议", html=S.company["transfer_contract_html"].format(**S.debt_json(x)))


# ================= accounts =================

MOBILE = re.compile(r"1\d{10}")


@opt("901")
def login(p):
    name, pwd, utype = p.get("name", "").strip(), p.get("pwd", ""), p.get("type", "1") or "1"
    if not name or not pwd:
        fail("请输入账号和密码")
    u = S.find_user(name)
    if not u or u["pwd"] != pwd:
        fail("账号或密码错误")
    if str(u["type"]) != utype:
        fail("该账号为企业用户，请切换企业登录" if u["type"] == 2 else "该账号为个人用户，请切换个人登录")
    return ok("登录成功", userId=add_sign(u["id"], "user"), mobile=u["mobile"], name=S.name_of(u),
              userType=u["type"], realityName=u["real_name"], hasOpenAccount=bool(u["account"]))


@opt("902")
def sms_code(p):
    mobile, scene = p.get("mobile", "").strip(), p.get("scene", "")
    if not MOBILE.fullmatch(mobile):
        fail("手机号输入有误")
    if scene not in ("register", "forgetPwd"):
        fail("验证码场景错误")
    exists = S.find_user(mobile) is not None
    if scene == "register" and exists:
        fail("该手机号已注册")
    if scene == "forgetPwd" and not exists:
        fail("该手机号未注册")
    S.send_sms(mobile, scene)
    return ok("验证码已发送")


def check_new_account(mobile, pwd):
    if not MOBILE.fullmatch(mobile):
        fail("手机号输入有误")
    if not pwd:
        fail("请输入密码")
    if S.find_user(mobile):
        fail("该手机号已注册")


@opt("113")
def register(p):
    mobile, pwd = p.get("mobile", "").strip(), p.get("password", "")
    check_new_account(mobile, pwd)
    S.check_sms(mobile, "register", p.get("verificationCode", ""))
    u = S.new_user(mobile, pwd, 1, p.get("invitationCode", ""))
    return ok("注册成功", userId=add_sign(u["id"], "user"))


@opt("130")
def company_register(p):
    mobile, pwd = p.get("mobile", "").strip(), p.get("password", "")
    name, no = p.get("bussiness_name", "").strip(), p.get("bussiness_no", "").strip()
    check_new_account(mobile, pwd)
    if not name:
        fail("请填写单位名称")
    if not no:
        fail("请填写营业执照号")
    if S.find_user(name):
        fail("该单位名称已注册")
    S.check_sms(mobile, "register", p.get("smsCode", ""))
    u = S.new_user(mobile, pwd, 2, p.get("recommendCode", ""), {"bussiness_name": name, "bussiness_no": no})
    return ok("注册成功", userId=add_sign(u["id"], "user"))


@opt("121")
def check_forget_code(p):
    mobile, scene = p.get("mobile", "").strip(), p.get("scene", "")
    S.check_sms(mobile, scene, p.get("verificationCode", ""))
    token = secrets.token_hex(8)
    S.pwd_tokens[token] = (mobile, scene)
    return ok("验证成功", scene=scene, smsCodeSign=token)


@opt("122")
def new_password(p):
    mobile, token = p.get("mobile", "").strip(), p.get("smsCodeSign", "")
    if S.pwd_tokens.get(token) != (mobile, p.get("scene", "")):
        fail("验证信息已失效，请重新获取验证码")
    if not p.get("newPassword"):
        fail("请输入新密码")
    u = S.find_user(mobile)
    if not u:
        fail("该手机号未注册")
    del S.pwd_tokens[token]
    u["pwd"] = p["newPassword"]
    return ok("密码修改成功")


@opt("601")
def real_name(p):
    u = S.user(p)
    name, no = p.get("realityName", "").strip(), p.get("idNumber", "").strip()
    if not name:
        fail("请输入真实姓名")
    if not re.fullmatch(r"\d{15}|\d{17}[\dXx]", no):
        fail("身份证号码格式错误")
    if u["real_name"]:
        fail("您已完成实名认证")
    u["real_name"], u["id_number"] = name, no.upper()
    return ok("实名认证成功")


@opt("114")
def open_account(p):
    u = S.user(p)
    if u["account"]:
        return ok("您已开通资金托管账户", html="")
    if not u["real_name"] and u["type"] != 2:
        fail("请先完成实名认证", -103)
    return ok(html=S.page_html(u, "openAccount", "开通资金托管账户", "为 %s 开通资金托管账户" % S.name_of(u)))


# ================= investing =================

@opt("312")
def bid_info(p):
    b = S.bid_by_sign(p.get("bidIdSign", ""))
    u = S.user(p, required=False)
    r = ok(bidInfo=S.bid_json(b, full=True))
    if u:
        r.update(balance=money(u["balance"]), redPacketList=S.usable(u, "red"), interestList=S.usable(u, "rate"))
    return r


def check_amount(amt, minimum, left):
    if amt <= 0:
        fail("请输入出借金额")
    if amt > left:
        fail("出借金额超过剩余可投金额%s元" % left)
    if amt < minimum and amt != left:
        fail("出借金额不能低于%s元" % minimum)


def check_pay(u, amt, red):
    pay = money(amt - (red["amount"] if red else 0))
    if pay > u["balance"] + 1e-9:
        fail("账户余额不足，请先充值")
    return pay


@opt("321")
def buy_bid(p):
    u = S.user(p)
    b = S.bid_by_sign(p.get("bidIdSign", ""))
    S.need_account(u)
    if b["status"] != 1 or b["pre_release"] > now_ms():
        fail("该标当前不可出借")
    amt = to_int(p.get("investAmt"), "出借金额")
    check_amount(amt, b["minInvestAmount"], b["amount"] - b["invested"])
    red = S.pick_coupon(u, p.get("bribeId"), "red", amt)
    rate = S.pick_coupon(u, p.get("increaseInterestId"), "rate", amt)
    pay = check_pay(u, amt, red)
    html = S.page_html(u, "buyBid", "出借确认", "出借 %s %d元，实付%s元" % (b["title"], amt, pay),
                       bid=b["id"], amount=amt, red=red and red["id"], rate=rate and rate["id"])
    return ok(html=html)


@opt("324")
def bid_records(p):
    b = S.bid_by_sign(p.get("bidIdSign", ""))
    invs = sorted(S.bid_invs(b), key=lambda i: -i["time"])
    rows, total, pages = page(invs, p)
    return ok(records=[inv_record(i) for i in rows], totalNum=total, pageNum=pages)


def inv_record(i):
    u = S.users.get(i["user"])
    return {"time": opt_time(i["time"]), "amount": i["amount"], "invest_amount": i["amount"], "client": i["client"],
            "show_invest_type": i["itype"], "user_real_name": u["real_name"] if u else i["real_name"],
            "user_mobile": u["mobile"] if u else i["mobile"]}


def plan_rows(principal, apr, b, start):
    t = now_ms()
    return [{"period": r[0], "totalPeriod": r[1], "principalInterest": money(r[2] + r[3]), "repaymentTime": r[4],
             "status": "已还" if r[4] <= t else "待还", "statusStr": "已还" if r[4] <= t else "待还"}
            for r in schedule(principal, apr, b["period"], b["periodUnit"], start, b["repaymentType"])]


@opt("323")
def bid_repay_plan(p):
    b = S.bid_by_sign(p.get("bidIdSign", ""))
    rows = plan_rows(b["amount"], b["apr"], b, S.start)
    return ok(records=page(rows, p, len(rows) or 1)[0])


@opt("333")
def transfer_repay_plan(p):
    inv = S.invs.get(decode_sign(p.get("investId", ""), "invest"))
    if not inv or inv["kind"] != "bid":
        fail("投资记录不存在")
    return ok(records=plan_rows(inv["amount"], inv["apr"], S.bids[inv["target"]], inv["time"]))


@opt("313")
def bid_facts(p):
    S.user(p, required=False)
    return ok(bidInfo=S.bid_json(S.bid_by_sign(p.get("bidIdSign", "")), full=True))


@opt("314")
def bid_files(p):
    S.user(p, required=False)
    b = S.bid_by_sign(p.get("bidIdSign", ""))
    rows, total, pages = page(b["files"], p)
    return ok(flag=False, userList=rows, supervisorList=[], totalNum=total, pageNum=pages)


@opt("612")
def plan_info(p):
    x = S.plan_by_sign(p.get("projectIdSign", ""))
    u = S.user(p, required=False)
    r = ok(project=S.plan_json(x))
    if u:
        r.update(balance=money(u["balance"]), redPacketList=S.usable(u, "red"), interestList=S.usable(u, "rate"))
    return r


@opt("615")
def plan_facts(p):
    S.user(p, required=False)
    x = S.plan_by_sign(p.get("projectIdSign", ""))
    return ok(project=S.plan_json(x), url="http://127.0.0.1:%d/files/plan-protocol.html" % S.port,
              fileName="龙e宝计划服务协议", fileType="html")


@opt("616")
def plan_wait_bids(p):
    x = S.plan_by_sign(p.get("projectIdSign", ""))
    rows, total, pages = page([S.bids[i] for i in x["bids"]], p)
    return ok(records=[{"title": b["title"], "apr": b["apr"], "period": b["period"],
                        "period_unit": 0 if b["periodUnit"] == "个月" else 1, "amount": b["amount"],
                        "invest_amount": b["amount"] - b["invested"]} for b in rows], totalNum=total, pageNum=pages)


@opt("617")
def plan_wait_debts(p):
    x = S.plan_by_sign(p.get("projectIdSign", ""))
    debts = [S.debts[i] for i in x["debts"] if S.debt_open(S.debts[i])]
    rows, total, pages = page(debts, p)
    out = []
    for d in rows:
        j = S.debt_json(d)
        out.append({"title": d["title"], "apr": S.bids[S.invs[d["inv"]]["target"]]["apr"],
                    "period": max(0, (d["end_time"] - now_ms()) // DAY), "invest_amount": j["debt_amount"],
                    "transfer_period": j["period"]})
    return ok(records=out, totalNum=total, pageNum=pages)


@opt("624")
def plan_records(p):
    x = S.plan_by_sign(p.get("projectIdSign", ""))
    invs = sorted(S.plan_invs(x), key=lambda i: -i["time"])
    rows, total, pages = page(invs, p)
    return ok(totalMoney=sum(i["amount"] for i in invs), totalCount=len(invs),
              records=[inv_record(i) for i in rows], totalNum=total, pageNum=pages)


@opt("621")
def join_plan(p):
    u = S.user(p)
    x = S.plan_by_sign(p.get("projectIdSign", ""))
    S.need_account(u)
    t = now_ms()
    if x["show_status"] != -1 or x["time"] > t or x["lock_time"] < t:
        fail("该计划当前不可加入")
    if x["new_player"] and any(i["user"] == u["id"] for i in S.invs.values()):
        fail("新手专享计划仅限首次出借的用户加入")
    amt = to_int(p.get("investAmt"), "加入金额")
    check_amount(amt, x["min_join_amount"], x["amount"] - x["invested"])
    red = S.pick_coupon(u, p.get("bribeId"), "red", amt)
    rate = S.pick_coupon(u, p.get("increaseInterestId"), "rate", amt)
    pay = check_pay(u, amt, red)
    is_next = p.get("isNextProject") == "1"
    html = S.page_html(u, "joinPlan", "加入计划确认", "加入 %s %d元，实付%s元，%s" % (
                       x["title"], amt, pay, "收益复投" if is_next else "收益返还"),
                       plan=x["id"], amount=amt, red=red and red["id"], rate=rate and rate["id"], is_next=is_next)
    return ok(html=html)


@opt("332")
def debt_info(p):
    x = S.debt_by_sign(p.get("debtId", ""))
    inv = S.invs[x["inv"]]
    j = S.debt_json(x)
    j.update(bid_id=str(inv["target"]), invest_id=str(inv["id"]), period=str(j["period"]),
             debt_amount=str(j["debt_amount"]))
    return ok(**j)


@opt("334")
def buy_debt(p):
    u = S.user(p)
    x = S.debt_by_sign(p.get("debtId", ""))
    S.need_account(u)
    if not S.debt_open(x):
        fail("该债权转让已结束")
    if x["seller"] == u["id"]:
        fail("不能购买自己转让的债权")
    if x["transfer_price"] > u["balance"] + 1e-9:
        fail("账户余额不足，请先充值")
    return ok(html=S.page_html(u, "buyDebt", "购买债权确认", "购买 %s，支付%s元" % (x["title"], x["transfer_price"]),
                               debt=x["id"]))


def exp_json(e):
    return {"expBidId": add_sign(e["id"], "exp"), "title": e["title"], "apr": e["apr"], "period": e["period"],
            "min_invest_amount": str(e["min_invest_amount"]), "repayment_type": e["repayment_type"],
            "is_overdue": e["is_overdue"]}


def exp_by_sign(s):
    e = S.exp_bids.get(decode_sign(s, "exp"))
    if not e:
        fail("体验标不存在")
    return e


@opt("341")
def exp_info(p):
    return ok(**exp_json(exp_by_sign(p.get("expBidId", ""))))


@opt("343")
def exp_records(p):
    e = exp_by_sign(p.get("expBidId", ""))
    rows, total, pages = page(sorted(e["recs"], key=lambda r: -r["time"]), p)
    return ok(investRecord=[{"name": r["name"], "amount": r["amount"], "time": opt_time(r["time"]),
                             "client": r["client"]} for r in rows], totalNum=total, pageNum=pages)


@opt("344")
def exp_invest(p):
    u = S.user(p)
    e = exp_by_sign(p.get("expBidId", ""))
    if e["is_overdue"]:
        fail("体验标已过期")
    amt = to_int(p.get("investAmt"), "体验金额")
    if amt < e["min_invest_amount"]:
        fail("体验金额不能低于%d元" % e["min_invest_amount"])
    if amt > u["exp"]["amount"] + 1e-9:
        fail("可用体验金不足")
    t = now_ms()
    income = money(amt * e["apr"] / 100 * e["period"] / 365)
    u["exp"]["amount"] = money(u["exp"]["amount"] - amt)
    u["exp"]["balance"] = money(u["exp"]["balance"] + income)
    u["exp_records"].append({"title": e["title"], "invest_amount": amt, "income": income, "invest_time": t,
                             "repayment_time": t + e["period"] * DAY})
    e["recs"].append({"name": (u["real_name"][:1] + "**") if u["real_name"] else u["mobile"][:3] + "****",
                      "amount": amt, "time": t, "client": "Android"})
    return ok("体验标出借成功")


# ================= my wealth =================

def holdings(u, kind, status="holding"):
    return sorted([i for i in S.invs.values() if i["user"] == u["id"] and i["kind"] == kind and i["status"] == status],
                  key=lambda i: -i["time"])


def due_rows(u):
    rows = []
    for i in holdings(u, "bid"):
        rows.extend(S.inv_rows(i))
    return rows


@opt("251")
def member_info(p):
    u = S.user(p)
    t = now_ms()
    rows = due_rows(u)
    income = sum(r[3] for r in rows if r[4] <= t)
    pending = sum(r[2] + r[3] for r in rows if r[4] > t)
    plans = sum(i["amount"] for i in holdings(u, "plan"))
    return ok(name=S.name_of(u), totalIncome=money(income), totalAssets=money(u["balance"] + pending + plans),
              balance=money(u["balance"]), photo=u["photo"],
              hasUserUnreadMsg=any(not m["read"] for m in u["messages"]), userType=u["type"])


@opt("255")
def avatar(p):
    u = S.user(p)
    if not p.get("fileName"):
        fail("请选择头像")
    u["photo"] = p["fileName"]
    return ok("头像修改成功")


@opt("903")
def messages(p):
    u = S.user(p)
    rows, total, pages = page(sorted(u["messages"], key=lambda m: (-m["time"], -int(m["id"]))), p)
    return ok(records=[dict(m) for m in rows], totalNum=total, pageNum=pages)


@opt("904")
def read_message(p):
    u = S.user(p)
    for m in u["messages"]:
        if m["id"] == p.get("msgId", ""):
            m["read"] = True
            return ok("已读")
    fail("消息不存在")


@opt("906")
def modify_password(p):
    u = S.user(p)
    if not p.get("oldPassword") or p["oldPassword"] != u["pwd"]:
        fail("原密码错误")
    if not p.get("newPassword"):
        fail("请输入新密码")
    u["pwd"] = p["newPassword"]
    return ok("密码修改成功")


@opt("801")
def calendar_month(p):
    u = S.user(p)
    y, m = to_int(p.get("year"), "年份"), to_int(p.get("month"), "月份")
    t = now_ms()
    days, pending, received, to_pay = set(), 0.0, 0.0, 0.0
    due = [("in", r[2] + r[3], r[4], r[4] <= t) for r in due_rows(u)]
    due += [("out", b["corpus"] + b["interest"], b["time"], b["status"] != 1) for b in u["loans"]]
    for kind, amount, ms, done in due:
        d = datetime.datetime.fromtimestamp(ms / 1000.0)
        if d.year == y and d.month == m:
            days.add(d.day)
            if kind == "out":
                to_pay += 0 if done else amount
            elif done:
                received += amount
            else:
                pending += amount
    return ok(noReceiveMoney=money(pending), receiveMoney=money(received), monthtoPayMoney=money(to_pay),
              records=[{"send_year": y, "send_month": m, "send_day": d} for d in sorted(days)])


def plan_holding_json(i):
    x = S.plans[i["target"]]
    t = now_ms()
    days = max(0, (min(t, i["quit_time"] or t) - i["time"]) // DAY)
    fee = money(i["amount"] * x["break_amount"] / 100)
    return {"sign": add_sign(i["id"], "invest"), "project_name": x["title"], "amount": i["amount"],
            "send_amount": money(i["amount"] * i["apr"] / 100 * days / 365), "apr": i["apr"],
            "day_diff": max(0, (x["expire_time"] - t) // DAY), "show_status": 1,
            "show_product_id": x["show_product_id"],
            "expire_time": opt_time(i["quit_time"] or x["expire_time"]), "service_rate": str(x["break_amount"]),
            "red_pack_all": str(money(i["amount"] - i["paid"])), "add_amount": str(i["amount"]),
            "break_amount": str(fee)}


@opt("625", "628")
def plan_holdings(p):
    u = S.user(p)
    invs = holdings(u, "plan", "holding" if p.get("OPT") == "625" else "quit")
    rows, total, pages = page(invs, p)
    js = [plan_holding_json(i) for i in invs]
    return ok(monthRepay=money(sum(i["amount"] * i["apr"] / 100 / 12 for i in invs)),
              totalIncome=money(sum(j["send_amount"] for j in js)), investAmount=money(sum(i["amount"] for i in invs)),
              records=[plan_holding_json(i) for i in rows], totalNum=total, pageNum=pages)


@opt("629")
def quit_plan(p):
    u = S.user(p)
    i = S.invs.get(decode_sign(p.get("investIdSign", ""), "invest"))
    if not i or i["user"] != u["id"] or i["kind"] != "plan" or i["status"] != "holding":
        fail("持有记录不存在")
    x = S.plans[i["target"]]
    if x["show_product_id"] == 1:
        fail("该计划不支持提前退出")
    back = money(i["paid"] - i["amount"] * x["break_amount"] / 100)  # the joined amount less the fee and red packet
    i["status"], i["quit_time"] = "quit", now_ms()
    S.change_balance(u, back, "退出计划")
    return ok("退出成功，%s元已返还至账户余额" % back)


@opt("239")
def my_transfers(p):
    u = S.user(p)
    key = "seller" if p.get("debtOf") == "1" else "buyer"
    debts = sorted([x for x in S.debts.values() if x[key] == u["id"]], key=lambda x: -x["id"])
    rows, total, pages = page(debts, p)
    out = []
    for x in rows:
        j = S.debt_json(x)
        st = 2 if x["status"] == 2 else j["status"]
        out.append({"title": x["title"], "transfer_period": x["sold_period"] if st == 2 else j["period"],
                    "debt_amount": str(x["sold_amount"] if st == 2 else j["debt_amount"]),
                    "transfer_price": str(x["transfer_price"]), "transaction_time": x["transaction_time"],
                    "status": st, "statusStr": {1: "转让中", 2: "已成交", 3: "已过期"}[st], "debtSign": j["debtId"]})
    return ok(records=out, totalNum=total, pageNum=pages)


@opt("237")
def invest_bill(p):
    s = p.get("billInvestId", "")
    m = re.fullmatch(r"(\d+)-(\d+)", s)
    i = S.invs.get(int(m.group(1))) if m else None
    if not i or i["kind"] != "bid" or str(i["target"]) != p.get("bidId", ""):
        fail("账单不存在")
    rows = S.inv_rows(i)
    n = int(m.group(2))
    if not 1 <= n <= len(rows):
        fail("账单不存在")
    r = rows[n - 1]
    done = r[4] <= now_ms()
    return ok(totalPeriod=len(rows), billInvestInfo={
        "billInvestNo": "B%d%02d" % (i["id"], n), "period": n, "receiveCorpus": r[2], "receiveInterest": r[3],
        "loanFee": 0, "expectedArrival": money(r[2] + r[3]), "receiveTime": r[4],
        "realReceiveTime": r[4] if done else 0, "statusStr": "已收款" if done else "待收款", "add_amount": 0})


def loan_bill_json(b):
    return {"billIdSign": add_sign(b["id"], "bill"), "bidId": b["bidId"], "billNo": b["billNo"], "period": b["period"],
            "repaymentCorpus": b["corpus"], "repaymentInterest": b["interest"], "repaymentTime": b["time"],
            "realRepaymentTime": b["real"], "status": b["status"]}


def loan_bill_of(u, p):
    i = decode_sign(p.get("billIdSign", ""), "bill")
    for b in u["loans"]:
        if b["id"] == i:
            return b
    fail("借款账单不存在")


@opt("238")
def loan_bill(p):
    b = loan_bill_of(S.user(p), p)
    return ok(billInfo=loan_bill_json(b), totalPeriod=b["total"])


@opt("235")
def repay(p):
    u = S.user(p)
    b = loan_bill_of(u, p)
    if b["status"] != 1:
        fail("该账单已还款")
    amt = money(b["corpus"] + b["interest"])
    if amt > u["balance"] + 1e-9:
        fail("账户余额不足，请先充值")
    return ok(html=S.page_html(u, "repay", "还款确认", "还款 %s 第%d期 %s元" % (b["billNo"], b["period"], amt),
                               bill=b["id"]))


def borrow(mobile, amount, period):
    """The stand-in's only way to borrow (GET /stub/borrow): the amount is paid out at once, monthly bills follow."""
    u = S.find_user(mobile)
    if not u or not 100 <= amount <= 1000000 or not 1 <= period <= 36:
        return as_json({"code": -1, "msg": "用户不存在或金额、期数不对"}, 400)
    loan = S.next_id("bill")
    for r in schedule(amount, S.company["loan_apr"], period, "个月", now_ms(), "按月付息到期还本"):
        u["loans"].append({"id": S.next_id("bill"), "bidId": str(loan), "billNo": "L%d%02d" % (loan, r[0]),
                           "period": r[0], "total": r[1], "corpus": r[2], "interest": r[3], "time": r[4], "real": 0,
                           "status": 1})
    S.change_balance(u, amount, "借款")
    return as_json({"code": 1, "msg": "ok", "bidId": str(loan)})


@opt("905")
def trades(p):
    u = S.user(p)
    rows, total, pages = page(list(reversed(u["trades"])), p)
    return ok(records=[dict(r) for r in rows], totalNum=total, pageNum=pages)


@opt("907")
def recharge_withdraw_records(p):
    u = S.user(p)
    label = {"1": "充值", "2": "提现"}.get(p.get("type", ""))
    if not label:
        fail("记录类型错误")
    rs = [r for r in reversed(u["trades"]) if r["type"] == label]
    rows, total, pages = page(rs, p)
    return ok(records=[{"time": r["time"], "amount": abs(r["amount"]), "statusStr": "成功"} for r in rows],
              totalNum=total, pageNum=pages)


@opt("908")
def my_invest_bills(p):
    u = S.user(p)
    bills = []
    for i in holdings(u, "bid"):
        for r in S.inv_rows(i):
            bills.append({"billInvestId": "%d-%d" % (i["id"], r[0]), "billInvestNo": "B%d%02d" % (i["id"], r[0]),
                          "bidId": str(i["target"]), "expectedArrival": money(r[2] + r[3]), "receiveCorpus": r[2],
                          "receiveInterest": r[3], "receiveTime": r[4]})
    rows, total, pages = page(bills, p)
    return ok(records=rows, totalNum=total, pageNum=pages)


@opt("909")
def my_loan_bills(p):
    rows, total, pages = page(S.user(p)["loans"], p)
    return ok(records=[loan_bill_json(b) for b in rows], totalNum=total, pageNum=pages)


@opt("2313")
def pub_transfer_facts(p):
    i = S.invs.get(decode_sign(p.get("investId", ""), "invest"))
    if not i or i["kind"] != "bid" or i["status"] != "holding":
        fail("投资记录不存在")
    rows = S.pending_rows(i)
    return ok(debtAmount=str(money(sum(r[2] + r[3] for r in rows))), debtPrincipal=str(money(sum(r[2] for r in rows))),
              debtInterest=str(money(sum(r[3] for r in rows))), period=len(rows), investId=add_sign(i["id"], "invest"))


@opt("2314")
def pub_transfer(p):
    u = S.user(p)
    i = S.invs.get(decode_sign(p.get("investId", ""), "invest"))
    if not i or i["user"] != u["id"] or i["kind"] != "bid" or i["status"] != "holding":
        fail("投资记录不存在")
    if any(x["inv"] == i["id"] and S.debt_open(x) for x in S.debts.values()):
        fail("该投资正在转让中")
    title = p.get("title", "").strip()
    if not title:
        fail("请输入转让标题")
    days = to_int(p.get("period"), "转让期限")
    if not 1 <= days <= 7:
        fail("转让期限为1至7天")
    price = to_float(p.get("transferPrice"), "转让价格")
    if price <= 0:
        fail("请输入正确的转让价格")
    if not S.pending_rows(i):
        fail("该投资已无待收款项")
    did = S.next_id("debt")
    S.debts[did] = {"id": did, "title": title, "inv": i["id"], "transfer_price": money(price),
                    "end_time": now_ms() + days * DAY, "status": 1, "seller": u["id"], "buyer": None,
                    "transaction_time": 0, "period_days": days}
    return ok("转让发布成功")


@opt("216")
def recharge_lowest(p):
    S.user(p)
    return ok(rechargeLowest=S.company["recharge_lowest"])


def check_recharge(u, amount):
    S.need_account(u)
    amt = to_float(amount, "充值金额")
    if amt < S.company["recharge_lowest"]:
        fail("最低充值金额%s元" % S.company["recharge_lowest"])
    return money(amt)


@opt("268")
def recharge_sms(p):
    u = S.user(p)
    amt = check_recharge(u, p.get("amount"))
    seq = secrets.token_hex(6)
    S.sms_seq[seq] = {"user": u["id"], "scene": "recharge", "code": S.send_sms(u["mobile"], "recharge"), "amount": amt}
    return ok("验证码已发送至%s" % u["mobile"], smsSeq=seq)


@opt("211")
def recharge(p):
    u = S.user(p)
    amt = check_recharge(u, p.get("amount"))
    s = S.sms_seq.get(p.get("smsSeq", ""))
    if not s or s["user"] != u["id"] or s["scene"] != "recharge":
        fail("请先获取短信验证码")
    if s["code"] != p.get("authCode", ""):
        fail("短信验证码错误")
    if s["amount"] != amt:
        fail("充值金额与获取验证码时不一致")
    del S.sms_seq[p["smsSeq"]]
    return ok(html=S.page_html(u, "recharge", "充值", "充值%s元" % amt, amount=amt))


def withdraw_fee(amt):
    """The fee the withdraw screen shows: the minimum below the base point, plus the rate above it, capped."""
    w = S.company["withdraw"]
    fee = w["withdrawFeeMin"] + max(0, amt - w["withdrawFeePoint"]) * w["withdrawFeeRate"] / 100
    return money(min(fee, amt * w["withdrawMaxRate"] / 100))


@opt("213")
def withdraw_facts(p):
    u = S.user(p)
    r = ok(records=u["cards"])
    r.update(S.company["withdraw"])
    return r


@opt("214")
def withdraw(p):
    u = S.user(p)
    S.need_account(u)
    if not u["cards"]:
        fail("请先绑定银行卡", -104)
    if p.get("bankAccount") not in [c["account"] for c in u["cards"]]:
        fail("请选择提现银行卡")
    amt = money(to_float(p.get("amount"), "提现金额"))
    w = S.company["withdraw"]
    if amt < 1:
        fail("单笔最低提现1元")
    if amt > w["maxWithdraw"]:
        fail("单笔最高提现%s元" % w["maxWithdraw"])
    fee = withdraw_fee(amt)
    if amt + fee > u["balance"] + 1e-9:
        fail("可用余额不足")
    return ok(html=S.page_html(u, "withdraw", "提现", "提现%s元至%s，手续费%s元" % (amt, p["bankAccount"], fee),
                               amount=amt, account=p["bankAccount"]))


@opt("221")
def cards(p):
    return ok(records=S.user(p)["cards"])


@opt("602")
def banks_and_provinces(p):
    S.user(p)
    return ok(bankCardProvinceList=[{"city_name": x["name"], "city_code": x["code"]} for x in S.provinces],
              bankCardCodeList=[{"bank_name": b["bank_name"], "bank_code": b["bank_code"]} for b in S.banks])


def province(code):
    for x in S.provinces:
        if str(x["code"]) == str(code):
            return x
    fail("省份不存在")


@opt("129")
def bank_cities(p):
    S.user(p)
    return ok(cityList=[{"city_name": c["name"], "city_code": c["code"]} for c in province(p.get("provinceId"))["cities"]])


@opt("222")
def bind_card(p):
    u = S.user(p)
    S.need_account(u)
    no = p.get("bankNumber", "").replace(" ", "")
    if no and not re.fullmatch(r"\d{12,19}", no):
        fail("银行卡号格式错误")
    if no and no in [c["account"] for c in u["cards"]]:
        fail("该银行卡已绑定")
    return ok(html=S.page_html(u, "bindCard", "绑定银行卡", "绑定银行卡 %s" % (no or "（在存管页面填写）"), number=no))


@opt("261")
def security(p):
    u = S.user(p)
    return ok(paymentAccount=u["account"], realityName=u["real_name"], mobile=u["mobile"], email=u["email"],
              card=str(len(u["cards"])) if u["cards"] else "", isSign=u["signed"], pwd=u["trade_pwd"],
              isGrant=u["grant"])


@opt("264", "265")
def custody_setting(p):
    u = S.user(p)
    S.need_account(u)
    if p["OPT"] == "264":
        if u["trade_pwd"]:
            return ok("您已设置交易密码", html="")
        return ok(html=S.page_html(u, "tradePwd", "设置交易密码", "在存管页面设置交易密码"))
    if u["signed"]:
        return ok("您已签署协议", html="")
    return ok(html=S.page_html(u, "signProtocol", "签署协议", "签署自动投标授权协议"))


@opt("263")
def bind_email(p):
    u = S.user(p)
    email = p.get("email", "").strip()
    if not re.fullmatch(r"[^@\s]+@[^@\s]+\.[^@\s]+", email):
        fail("邮箱格式错误")
    u["email"] = email
    return ok("邮箱绑定成功")


@opt("267")
def quick_facts(p):
    u = S.user(p)
    card = ([c["account"] for c in u["cards"] if c["status"] == 1] or [""])[0]
    return ok(cardNo=card, mobile=u["mobile"], realityName=u["real_name"], idnumber=u["id_number"])


@opt("269")
def quick_sms(p):
    u = S.user(p)
    S.need_account(u)
    mobile = p.get("mobile", "").strip()
    if not MOBILE.fullmatch(mobile):
        fail("请输入合法的手机号")
    seq = secrets.token_hex(6)
    S.sms_seq[seq] = {"user": u["id"], "scene": "quickPay", "code": S.send_sms(mobile, "quickPay"), "amount": 0}
    return ok("验证码已发送", smsSeq=seq)


@opt("266")
def quick_sign(p):
    u = S.user(p)
    s = S.sms_seq.get(p.get("smsSeq", ""))
    if not s or s["user"] != u["id"] or s["scene"] != "quickPay":
        fail("请先获取短信验证码")
    if s["code"] != p.get("authCode", ""):
        fail("短信验证码错误")
    del S.sms_seq[p["smsSeq"]]
    u["grant"] = 1
    return ok("快捷支付授权成功")


@opt("132")
def company_member(p):
    u = S.user(p)
    if u["type"] != 2:
        fail("仅企业用户可填写企业信息")
    info = dict(u["company_info"])
    if info.get("start_time"):
        info["start_time"] = opt_time(info["start_time"])
    r = ok(userInfo=info)
    r.update(S.member_options)
    return r


@opt("133")
def company_member_save(p):
    u = S.user(p)
    if u["type"] != 2:
        fail("仅企业用户可填写企业信息")
    info = u["company_info"]
    if info["fundStatus"] in (1, 3):
        fail("企业信息审核中，不能修改")
    new = {}
    for k in ("register_amt", "scale", "blank_account_type"):
        new[k] = to_int(p.get(k) or 0, "选项")
    for k in ("tel", "license_no", "org_code", "tax_no", "bank_name", "bank_province", "enterprise_acc",
              "line_number", "enterprise_name", "enterprise_id_no", "addr", "merge_no"):
        new[k] = p.get(k, "").strip()
    st = p.get("start_time", "")
    if st:
        try:
            new["start_time"] = int(time.mktime(time.strptime(st, "%Y%m%d"))) * 1000
        except ValueError:
            fail("成立日期格式错误")
    if not new["enterprise_name"] or not new["license_no"]:
        fail("请填写法人姓名和营业执照号")
    info.update(new)
    info["fundStatus"] = 1
    return ok("企业信息已提交")


@opt("802", "803")
def my_coupons(p):
    u = S.user(p)
    kind = "red" if p.get("OPT") == "802" else "rate"
    cs = sorted([c for c in u["coupons"] if c["kind"] == kind], key=lambda c: -c["id"])
    rows, total, pages = page(cs, p)
    return ok(records=[S.coupon_json(c) for c in rows], totalNum=total, pageNum=pages)


def exp_account(u, **kw):
    e = u["exp"]
    return ok(amount=str(e["amount"]), balance=str(e["balance"]), count=e["count"], **kw)


@opt("271")
def exp_fund(p):
    return exp_account(S.user(p))


@opt("272")
def exp_fund_records(p):
    u = S.user(p)
    t = now_ms()
    rows, total, pages = page(sorted(u["exp_records"], key=lambda r: -r["invest_time"]), p)
    return ok(investRecord=[dict(r, status="收益中" if r["repayment_time"] > t else "已还款") for r in rows],
              totalNum=total, pageNum=pages)


@opt("273")
def exp_claim(p):
    u = S.user(p)
    if u["exp"]["count"] <= 0:
        fail("暂无可领取的体验金")
    g = S.company["every_grant"]
    u["exp"]["count"] -= 1
    u["exp"]["amount"] = money(u["exp"]["amount"] + g)
    return exp_account(u, every_grant=str(g))


@opt("274")
def exp_exchange(p):
    u = S.user(p)
    b = u["exp"]["balance"]
    if b <= 0:
        fail("暂无可兑换的体验金收益")
    u["exp"]["balance"] = 0.0
    S.change_balance(u, b, "体验金收益兑换")
    return exp_account(u)


# ================= points mall =================

def goods_json(g):
    return {"appSign": add_sign(g["id"], "goods"), "name": g["name"], "categoryId": g["categoryId"],
            "price": g["price"], "exchange_scroe": g["exchange_scroe"], "pic_path": g["pic_path"],
            "max_exchange_count": g["max_exchange_count"], "introduction": g["introduction"], "total": g["total"],
            "surplus": g["surplus"]}


def goods_by_sign(s):
    g = S.goods.get(decode_sign(s, "goods"))
    if not g:
        fail("商品不存在")
    return g


@opt("701")
def mall(p):
    u = S.user(p, required=False)
    rows, total, pages = page(sorted(S.goods.values(), key=lambda g: g["id"]), p, 8)
    return ok(score=u["points"] if u else 0, goodsList=[goods_json(g) for g in rows], totalNum=total, pageNum=pages)


@opt("702")
def sign_in(p):
    u = S.user(p)
    today = datetime.date.today().isoformat()
    if u["sign_day"] == today:
        fail("您今天已经签到过了，明天再来吧", -1318)
    n = S.company["sign_score"]
    u["sign_day"] = today
    u["points"] += n
    u["point_records"].append({"scroe": n, "description": "每日签到", "time": opt_time(now_ms())})
    return ok("签到成功，获得%d积分" % n, scroe=str(n))


@opt("707")
def goods(p):
    return ok(goods=goods_json(goods_by_sign(p.get("goodsId", ""))))


@opt("708")
def exchange(p):
    u = S.user(p)
    g = goods_by_sign(p.get("goodsId", ""))
    q = to_int(p.get("quantity"), "兑换数量")
    if q < 1:
        fail("请输入兑换数量")
    done = sum(e["quantity"] for e in u["exchanges"] if e["goods"] == g["id"])
    if done + q > g["max_exchange_count"]:
        fail("超过单人兑换数量上限%d个" % g["max_exchange_count"])
    if q > g["surplus"]:
        fail("库存不足，请重新输入兑换数量")
    if p.get("address") not in [a["id"] for a in u["addresses"]]:
        fail("请选择收货地址")
    cost = g["exchange_scroe"] * q
    if cost > u["points"]:
        fail("积分不足")
    t = now_ms()
    u["points"] -= cost
    g["surplus"] -= q
    u["exchanges"].append({"goods": g["id"], "quantity": q, "scroe": cost, "description": "兑换%s x%d" % (g["name"], q),
                           "name": g["name"], "time": opt_time(t), "invalid_time": opt_time(t + 30 * DAY),
                           "address": p["address"], "remark": p.get("remark", "")})
    for _ in range(q):
        if g["categoryId"] == "RED":
            S.give_coupon(u, "red", g["price"], 0, g["use_rule"], 30, "积分兑换")
        elif g["categoryId"] == "RATE":
            S.give_coupon(u, "rate", 0, g["price"], g["use_rule"], 30, "积分兑换")
    return ok("兑换成功，消耗%d积分" % cost)


@opt("704")
def point_records(p):
    u = S.user(p)
    rows, total, pages = page(list(reversed(u["point_records"])), p)
    return ok(score=u["points"], records=rows, totalNum=total, pageNum=pages)


@opt("705")
def exchange_records(p):
    u = S.user(p)
    rows, total, pages = page(list(reversed(u["exchanges"])), p)
    keys = ("scroe", "description", "name", "time", "invalid_time")
    return ok(records=[{k: e[k] for k in keys} for e in rows], totalNum=total, pageNum=pages)


@opt("709")
def addresses(p):
    u = S.user(p)
    rows, total, pages = page(u["addresses"], p)
    return ok(goodsList=rows, totalNum=total, pageNum=pages)


@opt("706")
def mall_provinces(p):
    return ok(list=[{"prov_num": str(x["code"]), "prov_name": x["name"]} for x in S.provinces])


@opt("713")
def mall_cities(p):
    return ok(list=[{"city_num": str(c["code"]), "city_name": c["name"]} for c in province(p.get("proId"))["cities"]])


@opt("710", "712")
def save_address(p):
    u = S.user(p)
    city = pr = None
    for x in S.provinces:
        for c in x["cities"]:
            if str(c["code"]) == p.get("city", ""):
                city, pr = c, x
    receiver, phone, addr = p.get("receiver", "").strip(), p.get("phone", "").strip(), p.get("address", "").strip()
    if not receiver:
        fail("请填写收货人")
    if not phone:
        fail("请填写联系电话")
    if not city:
        fail("请选择城市")
    if not addr:
        fail("请填写详细地址")
    a = {"receiver": receiver, "phone": phone, "prov_name": pr["name"], "city_name": city["name"],
         "prov_num": str(pr["code"]), "city_num": str(city["code"]), "address": addr,
         "postcode": p.get("postcode", "").strip(), "tel": p.get("tel", "")}
    if p["OPT"] == "712":
        for old in u["addresses"]:
            if old["id"] == p.get("address_id"):
                old.update(a)
                return ok("地址修改成功")
        fail("地址不存在")
    a["id"] = str(S.next_id("addr"))
    u["addresses"].append(a)
    return ok("地址添加成功")


# ================= custody callbacks =================

def apply_action(pend):
    """Apply a confirmed custody page; answers the text of the result page."""
    u = S.users[pend["user"]]
    d = pend["data"]
    a = pend["action"]
    if a == "openAccount":
        u["account"] = u["account"] or "CG%010d" % u["id"]
        return "资金托管账户开通成功"
    if a == "recharge":
        S.change_balance(u, d["amount"], "充值")
        return "充值成功：%s元" % d["amount"]
    if a == "withdraw":
        fee = withdraw_fee(d["amount"])
        if d["amount"] + fee > u["balance"] + 1e-9:
            fail("可用余额不足")
        S.change_balance(u, -d["amount"], "提现")
        S.change_balance(u, -fee, "提现手续费")
        return "提现成功：%s元，手续费%s元" % (d["amount"], fee)
    if a == "bindCard":
        no = d["number"] or "6222%012d" % (u["id"] * 1000 + len(u["cards"]))
        bank = ([b for b in S.banks if no.startswith(b["prefix"])] or S.banks)[0]
        u["cards"].append({"bankName": bank["bank_name"], "account": no, "status": 0 if u["cards"] else 1})
        return "银行卡绑定成功"
    if a == "tradePwd":
        u["trade_pwd"] = True
        return "交易密码设置成功"
    if a == "signProtocol":
        u["signed"] = 1
        return "协议签署成功"
    if a == "repay":
        b = [b for b in u["loans"] if b["id"] == d["bill"]][0]
        amt = money(b["corpus"] + b["interest"])
        if b["status"] != 1 or amt > u["balance"] + 1e-9:
            fail("该账单已还款或账户余额不足")
        b["status"], b["real"] = 2, now_ms()
        S.change_balance(u, -amt, "还款")
        return "还款成功：%s元" % amt
    if a in ("buyBid", "joinPlan"):
        t = S.bids[d["bid"]] if a == "buyBid" else S.plans[d["plan"]]
        if d["amount"] > t["amount"] - t["invested"]:
            fail("剩余可投金额不足")
        red = [c for c in u["coupons"] if c["id"] == d["red"]]
        rate = [c for c in u["coupons"] if c["id"] == d["rate"]]
        if any(c["used"] for c in red + rate):
            fail("优惠券已使用")
        pay = check_pay(u, d["amount"], red[0] if red else None)
        apr = (t["apr"] if a == "buyBid" else t["min_apr"]) + (rate[0]["rate"] if rate else 0)
        S.new_inv(u["id"], "bid" if a == "buyBid" else "plan", t["id"], d["amount"], apr, now_ms(),
                  paid=pay, red=d["red"], rate=d["rate"], is_next=d.get("is_next", False),
                  real_name=u["real_name"], mobile=u["mobile"])
        for c in red + rate:
            c["used"] = True
        S.change_balance(u, -pay, "投资" if a == "buyBid" else "加入计划")
        t["invested"] += d["amount"]
        if a == "buyBid" and t["invested"] >= t["amount"]:
            t["status"] = 2
        return "出借成功：%d元" % d["amount"]
    if a == "buyDebt":
        x = S.debts[d["debt"]]
        if not S.debt_open(x):
            fail("该债权转让已结束")
        if x["transfer_price"] > u["balance"] + 1e-9:
            fail("账户余额不足")
        old = S.invs[x["inv"]]
        j = S.debt_json(x)
        x.update(status=2, buyer=u["id"], transaction_time=now_ms(), sold_amount=j["debt_amount"],
                 sold_period=j["period"])
        old["status"] = "transferred"
        S.new_inv(u["id"], "bid", old["target"], old["amount"], old["apr"], old["time"], from_debt=x["id"],
                  paid=x["transfer_price"], real_name=u["real_name"], mobile=u["mobile"])
        S.change_balance(u, -x["transfer_price"], "购买债权")
        if x["seller"] in S.users:
            S.change_balance(S.users[x["seller"]], x["transfer_price"], "债权转让")
        return "债权购买成功"
    fail("未知操作")


# ================= http =================

def as_json(obj, status=200):
    return status, json.dumps(obj, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8"


def as_html(text, status=200):
    body = '<html><head><meta charset="utf-8"></head><body><h3>%s</h3></body></html>' % text
    return status, body.encode("utf-8"), "text/html; charset=utf-8"


FORCED = {}  # userId (signed) -> the reply of that user's next call, set by /stub/set?userId=&code=&msg=


def route(path, p):
    """Answer one GET: (status, body, content type)."""
    if path == "/app/services" and p.get("userId") in FORCED:
        return as_json(FORCED.pop(p["userId"]))
    if path == "/app/services":
        f = HANDLERS.get(p.get("OPT", ""))
        if not f:
            return as_json({"code": -1, "msg": "未知的接口：OPT=%s" % p.get("OPT", "")})
        try:
            return as_json(f(p))
        except ApiError as e:
            return as_json({"code": e.code, "msg": e.msg})
    if path == "/app/callback":
        pend = S.pending.pop(p.get("token", ""), None)
        if not pend or pend["action"] != p.get("action"):
            return as_html("操作失败：链接已失效", 404)
        if p.get("code") != "1":
            return as_html("操作已取消", 400)
        try:
            return as_html("操作成功<br/>" + apply_action(pend))
        except ApiError as e:
            return as_html("操作失败：" + e.msg, 409)
    if path[1:] in S.uploads:
        return (200,) + S.uploads[path[1:]]
    if path[1:] in S.images:
        c = PALETTE[int(hashlib.md5(path.encode("utf-8")).hexdigest(), 16) % len(PALETTE)]
        w, h = (160, 96) if "/banner/" in path else (96, 96)
        return 200, png(w, h, c), "image/png"
    if path == "/files/plan-protocol.html":
        return as_html(S.company["plan_protocol_html"])
    if path == "/stub/sms":
        mobile, scene = p.get("mobile", ""), p.get("scene", "")
        codes = [c for (m, s), c in S.sms.items() if m == mobile and (not scene or s == scene)]
        return as_json({"code": codes[-1] if codes else ""}, 200 if codes else 404)
    if path == "/stub/set" and p.get("userId") and re.fullmatch(r"-?\d+", p.get("code", "")):
        FORCED[p["userId"]] = {"code": int(p["code"]), "msg": p.get("msg", "")}
        return as_json({"code": 1, "msg": "ok"})
    if path == "/stub/borrow":
        try:
            return borrow(p.get("mobile", ""), int(p.get("amount", "")), int(p.get("period", "")))
        except ValueError:
            return as_json({"code": -1, "msg": "金额、期数应为整数"}, 400)
    if path == "/stub/set":
        v = p.get("version", "")
        if not re.fullmatch(r"\d+\.\d+\.\d+", v):
            return as_json({"code": -1, "msg": "版本号格式应为x.y.z"}, 400)
        S.version["version"] = v
        return as_json({"code": 1, "msg": "ok", "version": v})
    return as_json({"code": -1, "msg": "地址不存在"}, 404)


def upload(path, p, data):
    """POST /app/upload?userId=...: keeps the picture in the body and answers the path it is served at."""
    if path != "/app/upload":
        return as_json({"code": -1, "msg": "地址不存在"}, 404)
    u = S.user(p)
    if not data:
        fail("请选择图片")
    ctype = "image/png" if data.startswith(b"\x89PNG") else "image/gif" if data.startswith(b"GIF8") else "image/jpeg"
    name = "upload/head/%d-%s.%s" % (u["id"], secrets.token_hex(4), ctype.split("/")[1])
    S.uploads[name] = (data, ctype)
    return as_json(ok("上传成功", fileName=name))


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, *args):
        pass

    def do_GET(self):
        self.answer(route)

    def do_POST(self):
        data = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        self.answer(lambda path, p: upload(path, p, data))

    def answer(self, handle):
        u = urlsplit(self.path)
        p = {k: v[0] for k, v in parse_qs(u.query, keep_blank_values=True, encoding="utf-8").items()}
        try:
            with S.lock:
                status, body, ctype = handle(u.path, p)
        except ApiError as e:
            status, body, ctype = as_json({"code": e.code, "msg": e.msg})
        except Exception:
            traceback.print_exc()
            status, body, ctype = as_json({"code": -1, "msg": "服务器内部错误"}, 500)
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def main():
    global S
    ap = argparse.ArgumentParser(description="sp2p server stand-in")
    ap.add_argument("--port", type=int, default=8765)
    ap.add_argument("--data", default=os.path.join(HERE, "data.json"))
    a = ap.parse_args()
    S = State(a.data)
    httpd = ThreadingHTTPServer(("127.0.0.1", a.port), Handler)
    S.port = httpd.server_address[1]
    httpd.daemon_threads = True
    print("sp2p stand-in server ready on http://127.0.0.1:%d/" % S.port, flush=True)
    try:
        httpd.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
