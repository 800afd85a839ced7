-- assets/mypoem.db, built at build time by build/android-res.sh (sqlite3 target/gen-assets/mypoem.db < this file).
-- Tables and columns as ui/adab/db (DBAdapterMain, DBAdapterDastan, DBAdapterPribemex, DBAdapterAlbum, DBAdapterPoem)
-- create and query them. user_version 2 = their DB_VERSION, so opening the copy runs neither onCreate nor onUpgrade.
-- Names match the stand-in server (stubs/stubserver/StubServer.java): poets hafez, saadi, khayyam (root cat 2, 7, 3),
-- audio a1, a2, pictures a1, a2.
PRAGMA user_version = 2;

CREATE TABLE "main" ("title" TEXT, "content" TEXT, "more" TEXT, "more2" TEXT, "more3" TEXT, "fav" INTEGER NOT NULL  DEFAULT 0, "pay" INTEGER NOT NULL  DEFAULT 0, "subject" TEXT, "img_adrs" TEXT, "id" INTEGER PRIMARY KEY  NOT NULL );
CREATE TABLE "dastan" ("title" TEXT, "content" TEXT, "more" TEXT, "fav" INTEGER NOT NULL  DEFAULT 0, "subject" TEXT, "img_adrs" TEXT, "id" INTEGER PRIMARY KEY  NOT NULL );
CREATE TABLE "pribemex" ("title" TEXT, "fav" INTEGER NOT NULL  DEFAULT 0, "subject" TEXT, "content"TEXT, "img_adrs" TEXT, "more" TEXT, "id" INTEGER PRIMARY KEY  NOT NULL );
CREATE TABLE "audio" ("title" TEXT, "fav" INTEGER NOT NULL  DEFAULT 0, "pay" INTEGER NOT NULL  DEFAULT 0, "subject" TEXT, "content"TEXT, "img_adrs" TEXT, "more" TEXT, "id" INTEGER PRIMARY KEY  NOT NULL );
CREATE TABLE IF NOT EXISTS poem(id INTEGER PRIMARY KEY  NOT NULL, title TEXT, content TEXT, link TEXT, pic TEXT, lowpoetid TEXT, pubdate TEXT, catid INTEGER, poetid INTEGER);

-- Albums: one audio row each; their tracks are the main rows of the same subject (img_adrs names the ogg).
INSERT INTO audio (id, title, pay, subject, content, img_adrs, more) VALUES
 (1, 'آلبوم یک', 0, 'album1', 'دو قطعه نمونه', 'a1', 'آلبوم نمونه با دو قطعه'),
 (2, 'آلبوم دو', 1, 'album2', 'یک قطعه نمونه', 'a2', 'آلبوم نمونه با یک قطعه');
INSERT INTO main (id, title, content, more, more2, more3, pay, subject, img_adrs) VALUES
 (1, 'قطعه یک', 'آلبوم یک', 'متن قطعه یک', 'تفسیر قطعه یک', 'تعبیر قطعه یک', 0, 'album1', 'a1'),
 (2, 'قطعه دو', 'آلبوم یک', 'متن قطعه دو', 'تفسیر قطعه دو', 'تعبیر قطعه دو', 0, 'album1', 'a2'),
 (3, 'قطعه سه', 'آلبوم دو', 'متن قطعه سه', 'تفسیر قطعه سه', 'تعبیر قطعه سه', 0, 'album2', 'a1');
-- The top pager's four kinds (pay 1..4; pay 4 = Hafez ghazals, the fal's pick): 15 rows each, as many as its pages.
CREATE TEMP TABLE k (pay INTEGER, name TEXT);
INSERT INTO k VALUES (1, 'بیت'), (2, 'رباعی'), (3, 'دوبیتی'), (4, 'غزل');
INSERT INTO main (id, title, content, more, more2, more3, pay, subject, img_adrs)
 WITH RECURSIVE c(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM c WHERE i < 15)
 SELECT 100 * k.pay + c.i, k.name || ' ' || c.i, 'حافظ', 'متن ' || k.name || ' ' || c.i, 'معنی ' || k.name || ' ' || c.i,
  'تعبیر ' || k.name || ' ' || c.i, k.pay, 'top' || k.pay, '' FROM k JOIN c;

-- Stories: content = author, subject = topic; each author and topic has more than one story.
INSERT INTO dastan (id, title, content, more, subject, img_adrs) VALUES
 (1, 'حکایت بازرگان', 'سعدی', 'بازرگانی را شنیدم که صد و پنجاه شتر بار داشت.', 'قناعت', ''),
 (2, 'حکایت درویش', 'سعدی', 'درویشی را شنیدم که به غاری در نشسته بود.', 'قناعت', ''),
 (3, 'حکایت پادشاه', 'سعدی', 'پادشاهی با غلامی عجمی در کشتی نشست.', 'تدبیر', ''),
 (4, 'طوطی و بازرگان', 'مولوی', 'بود بازرگان و او را طوطیی.', 'تدبیر', ''),
 (5, 'موسی و شبان', 'مولوی', 'دید موسی یک شبانی را به راه.', 'عشق', '');

-- Sayings: title = the saying, content = its author, more = its text; titles and authors repeat.
INSERT INTO pribemex (id, title, subject, content, img_adrs, more) VALUES
 (1, 'دانایی', 'حکمت', 'فردوسی', '', 'توانا بود هر که دانا بود'),
 (2, 'دانایی', 'حکمت', 'سعدی', '', 'بزرگی به عقل است نه به سال'),
 (3, 'صبر', 'اخلاق', 'سعدی', '', 'صبر تلخ است ولیکن بر شیرین دارد'),
 (4, 'صبر', 'اخلاق', 'حافظ', '', 'صبر و ظفر هر دو دوستان قدیمند'),
 (5, 'دوستی', 'اخلاق', 'حافظ', '', 'درخت دوستی بنشان که کام دل به بار آرد');

-- Poets of the four tabs: link names the .gdb, the zip and the avatar; catid = the poet's root cat (PoetActivity's
-- EXTRA_ID); content holds the words the tabs search (nao = new poetry, women = women poets).
INSERT INTO poem (id, title, content, link, pic, lowpoetid, pubdate, catid, poetid) VALUES
 (1, 'حافظ', 'classic', 'hafez', 'hafez', '2', '', 2, 2),
 (2, 'خیام', 'classic', 'khayyam', 'khayyam', '3', '', 3, 3),
 (3, 'سعدی', 'classic', 'saadi', 'saadi', '7', '', 7, 7),
 (4, 'نیما یوشیج', 'nao', 'nima', 'nima', '41', '', 41, 41),
 (5, 'پروین اعتصامی', 'classic women', 'parvin', 'parvin', '42', '', 42, 42);
