-- assets/mybookmark.db, built at build time by build/android-res.sh (sqlite3 target/gen-assets/mybookmark.db < this file).
-- The table as ui/adab/bookmark/DBAdapterBookmark creates it; user_version 1 = its DATABASE_VERSION. No rows: the
-- bookmarks are the user's.
PRAGMA user_version = 1;
CREATE TABLE IF NOT EXISTS bookmark(id INTEGER PRIMARY KEY  NOT NULL, model INTEGER, title TEXT, content TEXT, subject TEXT, pic TEXT);
