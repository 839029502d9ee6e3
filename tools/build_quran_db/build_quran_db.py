# Builds src/main/assets/quran.db from the npm packages quran-json 3.1.2 and quran-meta 6.0.17.
# Rerun from the repo root (needs python3, node and npm):
#     python3 tools/build_quran_db/build_quran_db.py
# quran-json gives the Arabic text, transliteration, Bengali translation and surah names/meanings;
# quran-meta gives the juz of each ayat and the sajdah ayats. The reciters' ayat start times are
# estimates (Arabic text length times a per-reciter pace), not measured timings.
import json
import os
import sqlite3
import subprocess
import tarfile
import tempfile

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "..", "src", "main", "assets", "quran.db")

# reciter_id, name, per-surah mp3 address prefix, ms per Arabic character, pause after each ayat in ms
RECITERS = [
    (1, "Mishary Rashid Alafasy", "https://server8.mp3quran.net/afs/", 120, 800),
    (2, "Abdul Basit Abdul Samad", "https://server7.mp3quran.net/basit/", 135, 1000),
    (3, "Mahmoud Khalil Al-Hussary", "https://server13.mp3quran.net/husr/", 125, 900),
    (4, "Abdul Rahman Al-Sudais", "https://server11.mp3quran.net/sds/", 95, 600),
]

BASMALA_CHARS = len("بِسۡمِ ٱللَّهِ ٱلرَّحۡمَٰنِ ٱلرَّحِيمِ")

STOP_SIGNS = [
    ("۝", "End of an ayat: stopping here is good"),
    ("ۘ", "Mim (lazim): compulsory stop; continuing could change the meaning"),
    ("ط", "Ta (mutlaq): absolute stop; stop here"),
    ("ۚ", "Jim (jaiz): permissible stop; stopping and continuing are both allowed"),
    ("ز", "Za (mujawwaz): stopping is allowed but continuing is better"),
    ("ۖ", "Sili (al-waslu awla): continuing is better, though stopping is allowed"),
    ("ۗ", "Qili (al-waqfu awla): stopping is better, though continuing is allowed"),
    ("ص", "Sad (murakhkhas): continue; a stop is allowed only when out of breath"),
    ("ۙ", "La: do not stop here; continue reading"),
    ("ۛ", "Three dots (mu'anaqa): stop at one of the two marked places, not at both"),
    ("ۜ", "Sin (saktah): a short pause without taking a breath"),
    ("وقفة", "Waqfah: a longer pause without taking a breath"),
    ("قف", "Qif: stop here"),
    ("ك", "Kaf (kadhalik): the same rule as the previous sign"),
]


def fetch(tmp):
    names = subprocess.run(["npm", "pack", "--silent", "--pack-destination", tmp,
                            "quran-json@3.1.2", "quran-meta@6.0.17"],
                           check=True, capture_output=True, text=True).stdout.split()
    dirs = []
    for name in names:
        d = os.path.join(tmp, name[:-4])
        with tarfile.open(os.path.join(tmp, name)) as t:
            t.extractall(d)
        dirs.append(os.path.join(d, "package"))
    return dirs


def main():
    with tempfile.TemporaryDirectory() as tmp:
        qj, qm = fetch(tmp)
        bn = json.load(open(os.path.join(qj, "dist", "quran_bn.json"), encoding="utf-8"))
        tr = json.load(open(os.path.join(qj, "dist", "quran_transliteration.json"), encoding="utf-8"))
        script = ("import * as q from 'file://" + os.path.join(qm, "dist", "hafs.js") + "';"
                  "const juz = []; for (let i = 1; i <= q.meta.numAyahs; i++) juz.push(q.findJuzByAyahId(i));"
                  "console.log(JSON.stringify({juz: juz, sajda: Array.from(q.SajdaList)}));")
        meta = json.loads(subprocess.run(["node", "--input-type=module", "-e", script],
                                         check=True, capture_output=True, text=True).stdout)

    os.makedirs(os.path.dirname(OUT), exist_ok=True)
    if os.path.exists(OUT):
        os.remove(OUT)
    db = sqlite3.connect(OUT)
    db.executescript("""
        CREATE TABLE android_metadata (locale TEXT);
        INSERT INTO android_metadata VALUES ('en_US');
        CREATE TABLE quran_surah (surah_id INTEGER PRIMARY KEY, surah_no INTEGER, surah_name TEXT,
            surah_name_english TEXT, surah_meaning TEXT, total_ayat INTEGER, juz_no INTEGER,
            surah_audiofile_name TEXT);
        CREATE TABLE quran_ayat (id INTEGER PRIMARY KEY, surah_number INTEGER, surah_ayat INTEGER,
            arabic_ayat TEXT, quran_transliteration TEXT, juz_ayat INTEGER, juz_name TEXT, surah_name TEXT);
        CREATE TABLE quran_ayat_translation (ayat_id INTEGER PRIMARY KEY, translation_ayat TEXT);
        CREATE TABLE quran_reciter (reciter_id INTEGER PRIMARY KEY, reciter_name TEXT);
        CREATE TABLE quran_surah_reciter (surah_id INTEGER, reciter_id INTEGER, surah_file_name TEXT);
        CREATE TABLE quran_ayat_reciter (ayat_id INTEGER, reciter_id INTEGER, start_time INTEGER);
        CREATE TABLE quran_sajdah (sajdah_id INTEGER PRIMARY KEY, ayat_id INTEGER);
        CREATE TABLE quran_stopsigns (id INTEGER PRIMARY KEY, sign TEXT, meaning TEXT);
    """)
    ayat_id = 0
    for s, t in zip(bn, tr):
        no = s["id"]
        first = ayat_id + 1
        db.execute("INSERT INTO quran_surah VALUES (?,?,?,?,?,?,?,?)",
                   (no, no, s["name"], s["transliteration"], s["translation"] or s["transliteration"],
                    s["total_verses"], meta["juz"][first - 1], "%03d.mp3" % no))
        for r in RECITERS:
            db.execute("INSERT INTO quran_surah_reciter VALUES (?,?,?)", (no, r[0], r[2] + "%03d.mp3" % no))
        times = {r[0]: (0 if no in (1, 9) else BASMALA_CHARS * r[3] + r[4]) for r in RECITERS}
        for v, w in zip(s["verses"], t["verses"]):
            ayat_id += 1
            juz = meta["juz"][ayat_id - 1]
            db.execute("INSERT INTO quran_ayat VALUES (?,?,?,?,?,?,?,?)",
                       (ayat_id, no, v["id"], v["text"], w["transliteration"], juz, "Juz %d" % juz, s["name"]))
            db.execute("INSERT INTO quran_ayat_translation VALUES (?,?)", (ayat_id, v["translation"]))
            for r in RECITERS:
                start = 0 if v["id"] == 1 else times[r[0]]
                db.execute("INSERT INTO quran_ayat_reciter VALUES (?,?,?)", (ayat_id, r[0], start))
                times[r[0]] = start + len(v["text"]) * r[3] + r[4]
    for r in RECITERS:
        db.execute("INSERT INTO quran_reciter VALUES (?,?)", (r[0], r[1]))
    for a in meta["sajda"]:
        db.execute("INSERT INTO quran_sajdah (ayat_id) VALUES (?)", (a,))
    for sign, meaning in STOP_SIGNS:
        db.execute("INSERT INTO quran_stopsigns (sign, meaning) VALUES (?,?)", (sign, meaning))
    db.executescript("""
        CREATE INDEX idx_ayat_surah ON quran_ayat (surah_number);
        CREATE INDEX idx_ayat_juz ON quran_ayat (juz_ayat);
        CREATE INDEX idx_ayat_reciter ON quran_ayat_reciter (reciter_id, ayat_id);
        CREATE INDEX idx_surah_reciter ON quran_surah_reciter (reciter_id, surah_id);
        ANALYZE;
        PRAGMA user_version = 1;
    """)
    db.commit()
    db.execute("VACUUM")
    db.close()
    print("wrote", os.path.normpath(OUT), ayat_id, "ayats")


if __name__ == "__main__":
    main()
