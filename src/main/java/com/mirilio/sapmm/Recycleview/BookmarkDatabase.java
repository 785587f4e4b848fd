/*
 * Room database whose only table is favoritelist; favoriteDao gives its insert and query.
 */
package com.mirilio.sapmm.Recycleview;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {Bookmarkslist.class}, version = 1, exportSchema = false)
public abstract class BookmarkDatabase extends RoomDatabase {
    public abstract BookmarkDao favoriteDao();
}
