#!/usr/bin/env python3
"""Stand-in for the shop server, which this program does not have.

Serves the calls of DDPurchaseRest on 127.0.0.1 at the port of the base_url setting
(src/main/res/values/strings.xml): orders are kept in memory and made from the small product list
below; totals, the time left to pay and statuses are computed. Unknown orders and bad input are
refused with an HTTP error. Run: python3 stubs/shop_server.py
"""
import json
import os
import re
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
PRODUCTS = {
    "1001": {"subject": "纯棉T恤", "spec": "白色 M", "price": 59.0},
    "1002": {"subject": "话费充值卡", "spec": "50元", "price": 49.5},
}
CHANNELS = ["alipay", "wx"]
SECONDS_TO_PAY = 15 * 60
ORDERS = {}


def create_order(items, message="", to_sms=False, status="unpaid"):
    now = datetime.now().astimezone()
    order_no = "%s%05d" % (now.strftime("%Y%m%d"), len(ORDERS) + 1)
    ORDERS[order_no] = {"order_no": order_no, "status": status, "created": now, "message": message,
                        "to_sms": to_sms, "items": items, "pay_results": []}
    return ORDERS[order_no]


def render(order, host):
    rest = SECONDS_TO_PAY - int((datetime.now().astimezone() - order["created"]).total_seconds())
    if order["status"] == "unpaid" and rest <= 0:
        order["status"] = "closed"
    items = [{"subject": PRODUCTS[pid]["subject"], "sku": {"properties_name": PRODUCTS[pid]["spec"]},
              "unit_price": PRODUCTS[pid]["price"], "number": number,
              "image_url": {"url": "http://%s/images/goods.png" % host}} for pid, number in order["items"]]
    return {"order_no": order["order_no"], "status": order["status"], "message": order["message"],
            "subject": "、".join(item["subject"] for item in items),
            "create_time": order["created"].isoformat(timespec="seconds"),
            "seconds_rest_to_pay": max(rest, 0) if order["status"] == "unpaid" else 0,
            "total_number": sum(item["number"] for item in items),
            "total": round(sum(item["unit_price"] * item["number"] for item in items), 2),
            "items": items}


class Handler(BaseHTTPRequestHandler):
    def answer(self, status, body, content_type="application/json; charset=utf-8"):
        data = body if isinstance(body, bytes) else json.dumps(body, ensure_ascii=False).encode()
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def order(self, order_no):
        order = ORDERS.get(order_no)
        if order is None:
            self.answer(404, {"detail": "no order " + order_no})
        return order

    def body(self):
        try:
            data = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"null")
        except ValueError:
            data = None
        if not isinstance(data, dict):
            self.answer(400, {"detail": "a JSON object is expected"})
        return data

    def do_GET(self):
        path, host = urlsplit(self.path).path, self.headers["Host"]
        match = re.fullmatch(r"/pay/orders/([^/]+)/", path)
        if path == "/pay/orders/":
            orders = sorted(ORDERS.values(), key=lambda o: o["order_no"], reverse=True)
            self.answer(200, [render(o, host) for o in orders])
        elif match:
            order = self.order(match.group(1))
            if order:
                self.answer(200, render(order, host))
        elif path == "/pay/channels/":
            self.answer(200, CHANNELS)
        elif path == "/images/goods.png":
            with open(os.path.join(HERE, "goods.png"), "rb") as f:
                self.answer(200, f.read(), "image/png")
        else:
            self.answer(404, {"detail": "no such path"})

    def do_POST(self):
        path, host = urlsplit(self.path).path, self.headers["Host"]
        data = self.body()
        if data is None:
            return
        if path == "/pay/orders/":
            items = data.get("items")
            if not items or not isinstance(items, list) or not all(
                    isinstance(i, dict) and str(i.get("product")) in PRODUCTS
                    and isinstance(i.get("number"), int) and i["number"] > 0 for i in items):
                return self.answer(400, {"detail": "items must name known products, each with a number above 0"})
            order = create_order([(str(i["product"]), i["number"]) for i in items],
                                 str(data.get("message", "")), bool(data.get("to_sms")))
            self.answer(201, render(order, host))
        elif path == "/pay/charge/":
            order = self.order(str(data.get("order_no")))
            if not order:
                return
            if data.get("channel") not in CHANNELS or render(order, host)["status"] != "unpaid":
                return self.answer(400, {"detail": "the order cannot be paid on that channel"})
            amount = int(round(render(order, host)["total"] * 100))
            self.answer(200, {"id": "ch_%s_%d" % (order["order_no"], len(order["pay_results"]) + 1),
                              "order_no": order["order_no"], "channel": data["channel"], "amount": amount})
        else:
            self.answer(404, {"detail": "no such path"})

    def do_PATCH(self):
        url, host = urlsplit(self.path), self.headers["Host"]
        match = re.fullmatch(r"/orders/([^/]+)/(close|pay_sync)/", url.path)
        if not match:
            return self.answer(404, {"detail": "no such path"})
        order = self.order(match.group(1))
        if not order:
            return
        status = render(order, host)["status"]
        if match.group(2) == "close":
            if status != "unpaid":
                return self.answer(400, {"detail": "only an unpaid order can be closed"})
            order["status"] = "closed"
        else:
            result = parse_qs(url.query).get("result", [""])[0]
            if not result:
                return self.answer(400, {"detail": "result is missing"})
            order["pay_results"].append(result)
            if result == "success" and status == "unpaid":
                order["status"] = "paying"
        self.answer(200, render(order, host))


def main():
    with open(os.path.join(HERE, "..", "src", "main", "res", "values", "strings.xml"), encoding="utf-8") as f:
        base_url = re.search(r'name="base_url"[^>]*>([^<]+)<', f.read()).group(1)
    port = urlsplit(base_url).port
    create_order([("1001", 2)], "请尽快发货")
    create_order([("1002", 1)], status="paid")
    print("shop server on 127.0.0.1:%d" % port, flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()


if __name__ == "__main__":
    main()
