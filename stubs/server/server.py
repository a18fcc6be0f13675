#!/usr/bin/env python3
"""Stand-in for the app's server: answers the subscribe screens and the login from data.json,
keeping each user's subscriptions in memory. Bound to localhost; the port is the first argument
(default 8765, the port of base_url in src/main/res/values/config.xml)."""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, 'data.json'), encoding='utf-8') as f:
    DATA = json.load(f)
COLUMNS = {c['columnID']: c for c in DATA['columns']}
PARENTS = {p['columnID']: p for p in DATA['parents']}
ACCOUNTS = {a['account']: a for a in DATA['accounts']}
UIDS = {str(a['uid']) for a in DATA['accounts']}
PAGE_SIZE = 10
subscriptions = {}  # uid -> set of column ids


def number(text):
    try:
        return int(text)
    except (TypeError, ValueError):
        return None


class Handler(BaseHTTPRequestHandler):
    def column(self, c, uid):
        subscribers = sum(1 for s in subscriptions.values() if c['columnID'] in s)
        img = 'http://%s/logo.png' % self.headers.get('Host', 'localhost')
        return {'columnID': c['columnID'], 'columnName': c['columnName'], 'fullColumn': c['columnName'],
                'description': c['description'], 'imgUrl': img, 'imgBigUrl': img, 'columnStyle': 'list',
                'channelType': 0, 'linkUrl': '', 'keyword': '', 'topCount': 0,
                'colSubCount': c['subscribers'] + subscribers,
                'isSubscribed': c['columnID'] in subscriptions.get(uid, set())}

    def children(self, parent, uid, group=None):
        return [self.column(c, uid) for c in DATA['columns']
                if c['parentID'] == parent and (group is None or c.get('groupID') == group)]

    def answer(self, body, status=200, kind='application/json; charset=utf-8'):
        data = body if isinstance(body, bytes) else json.dumps(body, ensure_ascii=False).encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        url = urlparse(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        uid = q.get('uid', '')
        cid = number(q.get('cid'))
        if url.path == '/logo.png':
            with open(os.path.join(HERE, 'logo.png'), 'rb') as f:
                return self.answer(f.read(), kind='image/png')
        if url.path == '/subscribe/mine':
            mine = [self.column(COLUMNS[i], uid) for i in sorted(subscriptions.get(uid, set()))]
            return self.answer({'success': True, 'msg': '', 'sublist': mine})
        if url.path in ('/subscribe/recommend', '/subscribe/columns'):
            if cid not in PARENTS:
                return self.answer({'success': False, 'msg': '栏目不存在'})
            if url.path == '/subscribe/recommend':
                return self.answer({'success': True, 'msg': '', 'recSubCols': self.children(cid, uid)})
            groups = PARENTS[cid]['groups']
            return self.answer({'success': True, 'msg': '', 'subCols': [] if groups else self.children(cid, uid),
                                'sortSubCols': [{'sortSubColum': g, 'subCols': self.children(cid, uid, g['columnID'])}
                                                for g in groups]})
        if url.path == '/subscribe/detail':
            if cid not in COLUMNS:
                return self.answer({'success': False, 'msg': '栏目不存在'})
            articles = DATA['articles'].get(str(cid), [])
            ids = [a['fileID'] for a in articles]
            last = number(q.get('lastFileID'))
            start = ids.index(last) + 1 if last in ids else 0
            return self.answer({'success': True, 'msg': '', 'subcolumn': self.column(COLUMNS[cid], uid),
                                'subArticallist': articles[start:start + PAGE_SIZE]})
        self.answer({'success': False, 'msg': 'not found'}, 404)

    def do_POST(self):
        length = int(self.headers.get('Content-Length', 0))
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode('utf-8'), keep_blank_values=True).items()}
        if self.path == '/login':
            account = ACCOUNTS.get(form.get('account'))
            if account is None or account['password'] != form.get('password'):
                return self.answer({'success': False, 'msg': '账号或密码错误'})
            return self.answer({'success': True, 'msg': '登录成功', 'uid': account['uid']})
        if self.path == '/subscribe/follow':
            uid, kind, cid = form.get('uid', ''), form.get('type'), number(form.get('cid'))
            if uid not in UIDS:
                result = {'cid': cid, 'success': False, 'msg': '请先登录'}
            elif cid not in COLUMNS or kind not in ('0', '1'):
                result = {'cid': cid, 'success': False, 'msg': '栏目不存在'}
            else:
                mine = subscriptions.setdefault(uid, set())
                if kind == '1':
                    mine.add(cid)
                else:
                    mine.discard(cid)
                result = {'cid': cid, 'success': True, 'msg': '订阅成功' if kind == '1' else '已取消订阅'}
            return self.answer({'type': kind, 'cids': [result]})
        self.answer({'success': False, 'msg': 'not found'}, 404)


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    server = ThreadingHTTPServer(('localhost', port), Handler)
    print('server stand-in on http://localhost:%d' % port, flush=True)
    server.serve_forever()
