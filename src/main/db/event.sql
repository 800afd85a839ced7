-- assets/event.db, built at build time by build/android-res.sh (sqlite3 target/gen-assets/event.db < this file).
-- Tables and columns as adapter/DBAdapter.java, adapter/DBAdapter_Event.java and ZiroActivity query them.
-- user_version 1 = DATABASE_VERSION of both helpers, so opening the copy runs neither onCreate nor onUpgrade.
PRAGMA user_version = 1;

CREATE TABLE "event" ( "id" INTEGER PRIMARY KEY  NOT NULL , "fav" INTEGER NOT NULL  DEFAULT 0 , "month" TEXT, "day" TEXT , "type" TEXT , "title" TEXT, "content" TEXT, "more" TEXT);

-- Events by calendar and region (type): month and day in that calendar, as Fragment_calendar looks them up.
INSERT INTO "event" (month, day, type, title, content, more) VALUES
 (1, 1, 'piran', 'نوروز', '', ''),
 (1, 13, 'piran', 'روز طبیعت', '', ''),
 (11, 22, 'piran', 'پیروزی انقلاب اسلامی', '', ''),
 (12, 29, 'piran', 'روز ملی شدن صنعت نفت', '', ''),
 (4, 13, 'pancient', 'تیرگان', '', ''),
 (7, 16, 'pancient', 'مهرگان', '', ''),
 (9, 30, 'pancient', 'شب یلدا', '', ''),
 (1, 10, 'iiran', 'عاشورا', '', ''),
 (10, 1, 'iiran', 'عید فطر', '', ''),
 (12, 10, 'iiran', 'عید قربان', '', ''),
 (1, 1, 'giran', 'آغاز سال نو میلادی', '', ''),
 (1, 1, 'gworld', 'New Year', '', ''),
 (12, 25, 'gworld', 'Christmas', '', ''),
 (1, 1, 'pafghanistan', 'نوروز', '', ''),
 (5, 28, 'pafghanistan', 'روز استقلال افغانستان', '', ''),
 (10, 1, 'iafghanistan', 'عید فطر', '', ''),
 (12, 10, 'iafghanistan', 'عید قربان', '', ''),
 (2, 15, 'gafghanistan', 'روز خروج نیروهای شوروی', '', '');

-- Daily items picked by id: each table holds every id 1..N the code draws (Fragment_azan: quran 1..6235,
-- Fragment_poem: pribemex 1..33720, hekayat 1..286, story 1..701, masal 1..256, robaee 1..177, ghazal 1..494).
CREATE TABLE "quran" ("id" INTEGER PRIMARY KEY NOT NULL, "fav" INTEGER NOT NULL DEFAULT 0, "type" TEXT, "title" TEXT, "content" TEXT, "more" TEXT);
CREATE TABLE "pribemex" ("id" INTEGER PRIMARY KEY NOT NULL, "fav" INTEGER NOT NULL DEFAULT 0, "type" TEXT, "title" TEXT, "content" TEXT, "more" TEXT);
CREATE TABLE "hekayat" ("id" INTEGER PRIMARY KEY NOT NULL, "fav" INTEGER NOT NULL DEFAULT 0, "type" TEXT, "title" TEXT, "content" TEXT, "more" TEXT);
CREATE TABLE "story" ("id" INTEGER PRIMARY KEY NOT NULL, "fav" INTEGER NOT NULL DEFAULT 0, "type" TEXT, "title" TEXT, "content" TEXT, "more" TEXT);
CREATE TABLE "masal" ("id" INTEGER PRIMARY KEY NOT NULL, "fav" INTEGER NOT NULL DEFAULT 0, "type" TEXT, "title" TEXT, "content" TEXT, "more" TEXT);
CREATE TABLE "robaee" ("id" INTEGER PRIMARY KEY NOT NULL, "fav" INTEGER NOT NULL DEFAULT 0, "type" TEXT, "title" TEXT, "content" TEXT, "more" TEXT);
CREATE TABLE "ghazal" ("id" INTEGER PRIMARY KEY NOT NULL, "fav" INTEGER NOT NULL DEFAULT 0, "type" TEXT, "title" TEXT, "content" TEXT, "more" TEXT);

CREATE TEMP TABLE n (t TEXT, size INTEGER);
INSERT INTO n VALUES ('quran', 6235), ('pribemex', 33720), ('hekayat', 286), ('story', 701), ('masal', 256),
 ('robaee', 177), ('ghazal', 494);
CREATE TEMP VIEW ids AS WITH RECURSIVE c(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM c WHERE i < 33720)
 SELECT n.t AS t, c.i AS i FROM n JOIN c ON c.i <= n.size;
INSERT INTO quran (id, type, title, content, more) SELECT i, t, t || ' ' || i, t || ' ' || i, '' FROM ids WHERE t = 'quran';
INSERT INTO pribemex (id, type, title, content, more) SELECT i, t, t || ' ' || i, t || ' ' || i, '' FROM ids WHERE t = 'pribemex';
INSERT INTO hekayat (id, type, title, content, more) SELECT i, t, t || ' ' || i, t || ' ' || i, '' FROM ids WHERE t = 'hekayat';
INSERT INTO story (id, type, title, content, more) SELECT i, t, t || ' ' || i, t || ' ' || i, '' FROM ids WHERE t = 'story';
INSERT INTO masal (id, type, title, content, more) SELECT i, t, t || ' ' || i, t || ' ' || i, '' FROM ids WHERE t = 'masal';
INSERT INTO robaee (id, type, title, content, more) SELECT i, t, t || ' ' || i, t || ' ' || i, '' FROM ids WHERE t = 'robaee';
INSERT INTO ghazal (id, type, title, content, more) SELECT i, t, t || ' ' || i, t || ' ' || i, '' FROM ids WHERE t = 'ghazal';
