package com.mirilio.sapmm.Recycleview;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface BookmarkDao {
    /**
     * A row with the same id is replaced, so writing the same row again keeps one copy.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addData(Bookmarkslist bookmarkslist);

    @Query("SELECT * FROM favoritelist")
    List<Bookmarkslist> getFavoriteData();
}
