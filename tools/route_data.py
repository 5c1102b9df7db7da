#!/usr/bin/env python3
"""Writes the small Beijing sample set of the offline route engine into src/main/res/raw/,
in the formats route/OfflineDataLoader and RoutePlanner.searchPlaces* read.
Run from the repository root: python3 tools/route_data.py"""
import math, os, sqlite3, struct

RAW = 'src/main/res/raw/'

# Stations: (type, name, lat, lon); 0 = subway station, 1 = bus stop. Id = position.
STATIONS = [
    (0, '西直门', 39.9405, 116.3550), (0, '积水潭', 39.9487, 116.3727), (0, '鼓楼大街', 39.9489, 116.3940),
    (0, '动物园', 39.9385, 116.3390), (0, '新街口', 39.9403, 116.3677), (0, '平安里', 39.9336, 116.3724),
    (1, '白石桥东', 39.9422, 116.3262), (1, '动物园', 39.9400, 116.3405), (1, '西直门外', 39.9398, 116.3528),
    (1, '新街口豁口', 39.9480, 116.3705), (1, '德胜门', 39.9480, 116.3800), (1, '鼓楼', 39.9480, 116.3930),
    (1, '马甸桥', 39.9650, 116.3830), (1, '祁家豁子', 39.9780, 116.3810), (1, '北沙滩桥', 39.9930, 116.3790),
]
# Lines: (type, short name, full name, first, last minute of the day, station ids in travel order).
# Both directions of a line follow each other.
LINES = [
    (0, '地铁2号线', '地铁2号线(西直门-鼓楼大街)', 310, 1380, [0, 1, 2]),
    (0, '地铁2号线', '地铁2号线(鼓楼大街-西直门)', 310, 1380, [2, 1, 0]),
    (0, '地铁4号线', '地铁4号线(动物园-平安里)', 310, 1380, [3, 0, 4, 5]),
    (0, '地铁4号线', '地铁4号线(平安里-动物园)', 310, 1380, [5, 4, 0, 3]),
    (1, '27路', '27路(白石桥东-鼓楼)', 330, 1380, [6, 7, 8, 9, 10, 11]),
    (1, '27路', '27路(鼓楼-白石桥东)', 330, 1380, [11, 10, 9, 8, 7, 6]),
    (1, '345路', '345路(德胜门-北沙滩桥)', 330, 1380, [10, 12, 13, 14]),
    (1, '345路', '345路(北沙滩桥-德胜门)', 330, 1380, [14, 13, 12, 10]),
]
POIS = [('北京动物园', 39.9423, 116.3385, '西城区西直门外大街137号'),
        ('德胜门箭楼', 39.9477, 116.3797, '西城区德胜门东大街'),
        ('北海公园', 39.9254, 116.3897, '西城区文津街1号')]
WALK = 300  # stations this near (metres) are reached on foot


def metres(a, b):  # RoutePlanner.distanceMeters
    if abs(a[0] - b[0]) < 1e-6 and abs(a[1] - b[1]) < 1e-6:
        return 0
    r = 0.017453293
    c = math.cos(r * a[0]) * math.cos(r * b[0]) * math.cos(r * b[1] - r * a[1]) + math.sin(r * a[0]) * math.sin(r * b[0])
    return int(math.acos(min(1.0, c)) * 6378.1 * 1000)


def text(s):
    b = s.encode('utf-8')
    return struct.pack('>h', len(b)) + b


def write(name, count, body):
    with open(RAW + name, 'wb') as f:
        f.write(struct.pack('>ii', count, 0) + body)


def main():
    os.makedirs(RAW, exist_ok=True)
    nodes, first = [], []  # nodes: (line, station)
    for i, line in enumerate(LINES):
        first.append(len(nodes))
        nodes += [(i, s) for s in line[5]]
    write('beijing_buslines.bin', len(LINES), b''.join(
        struct.pack('>ii', first[i], l[0]) + text(l[1]) + text(l[2]) + struct.pack('>ii', l[3], l[4])
        for i, l in enumerate(LINES)))
    write('beijing_nodes.bin', len(STATIONS), b''.join(
        struct.pack('>i', t) + text(n) + struct.pack('>ffi', lon, lat, 0) for t, n, lat, lon in STATIONS))
    write('beijing_linestops.bin', len(nodes), b''.join(
        struct.pack('>iiff', l, s, STATIONS[s][3], STATIONS[s][2]) for l, s in nodes))
    by_lat = sorted(range(len(STATIONS)), key=lambda i: STATIONS[i][2])
    write('beijing_nid_sort_by_y.bin', len(by_lat), b''.join(struct.pack('>i', i) for i in by_lat))

    # Subway paths between every two subway stations: board/alight node pairs, one pair per ride,
    # changing lines at a shared station when no single line runs from one to the other.
    def rides(a, b):
        out = []
        for n, (l, s) in enumerate(nodes):
            if s == a and LINES[l][0] == 0:
                for m in range(n + 1, first[l] + len(LINES[l][5])):
                    if nodes[m][1] == b:
                        out.append((m - n, [n, m]))
        return out
    subway = [i for i, st in enumerate(STATIONS) if st[0] == 0]
    entries = []
    for a in subway:
        for b in subway:
            if a == b:
                continue
            best = min(rides(a, b), default=None)
            if best is None:
                best = min((r1[0] + r2[0], r1[1] + r2[1]) for c in subway for r1 in rides(a, c) for r2 in rides(c, b))
            entries.append(struct.pack('>ii', a, b) + text('-'.join(map(str, best[1]))))
    write('beijing_subtrans.bin', len(entries), b''.join(entries))

    # Walk neighbours: the station itself first, then every station within WALK metres.
    pointer, near = [], []
    for i, st in enumerate(STATIONS):
        pointer.append(len(near))
        others = sorted((metres(st[2:], o[2:]), j) for j, o in enumerate(STATIONS) if j != i)
        near += [i] + [j for d, j in others if d <= WALK]
    write('beijing_transfer_pointer.bin', len(pointer), b''.join(struct.pack('>i', p) for p in pointer))
    write('beijing_transfer_to.bin', len(near), b''.join(struct.pack('>i', j) for j in near))

    # Stop and place search. The code turns the stored pair (a, b) into the place
    # (int(a) + 1 - frac(b)^2, int(b) + 1 - sqrt(frac(a))), so each place is stored in that form.
    def stored(lat, lon):
        return (math.floor(lat) + (1 - (lon - math.floor(lon))) ** 2,
                math.floor(lon) + math.sqrt(1 - (lat - math.floor(lat))))
    db = RAW + 'bus_stop_beijing.db'
    if os.path.exists(db):
        os.remove(db)
    con = sqlite3.connect(db)
    con.executescript('''
        CREATE TABLE stoppoi_beijing (id INTEGER PRIMARY KEY, name TEXT, latitude REAL, longitude REAL, lineList TEXT);
        CREATE VIRTUAL TABLE stoppoi_fts_beijing USING fts3(name);
        CREATE TABLE poiquick_beijing (id INTEGER PRIMARY KEY, name TEXT, latitude REAL, longitude REAL, address TEXT);
        CREATE VIRTUAL TABLE poiquick_fts_beijing USING fts3(name);''')
    for i, (t, name, lat, lon) in enumerate(STATIONS):
        lines = ';'.join(dict.fromkeys(l[1] for l in LINES if i in l[5]))
        con.execute('INSERT INTO stoppoi_beijing VALUES (?,?,?,?,?)', (i + 1, name) + stored(lat, lon) + (lines,))
        con.execute('INSERT INTO stoppoi_fts_beijing (rowid, name) VALUES (?,?)', (i + 1, name))
    for i, (name, lat, lon, address) in enumerate(POIS):
        con.execute('INSERT INTO poiquick_beijing VALUES (?,?,?,?,?)', (i + 1, name) + stored(lat, lon) + (address,))
        con.execute('INSERT INTO poiquick_fts_beijing (rowid, name) VALUES (?,?)', (i + 1, name))
    con.commit()
    con.execute('VACUUM')
    con.close()


if __name__ == '__main__':
    main()
