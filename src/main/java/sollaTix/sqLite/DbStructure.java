/*
 * Holds the SQL text and the names for the single songs table. SongInfo supplies the table and
 * column names, and the two statements either create the table with an integer primary key id plus
 * four text columns or drop it if it exists.
 */
package sollaTix.sqLite;

import android.provider.BaseColumns;

public class DbStructure {
    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";

    /**
     * Column order here is the table order. SELECT * in SongHelper.getAllSongs relies on it,
     * reading id at 0, name at 1, category at 2, favourite at 3 and showName at 4.
     */
    public static final String SQL_CREATE_SONG_INFO =
            "CREATE TABLE " +
                    SongInfo.TABLE_SONGS + "(" +
                    SongInfo.COLUMN_SONG_ID + " INTEGER PRIMARY KEY," +
                    SongInfo.COLUMN_SONG_NAME + TEXT_TYPE + COMMA_SEP +
                    SongInfo.COLUMN_SONG_CATEGORY + TEXT_TYPE + COMMA_SEP +
                    SongInfo.COLUMN_IS_FAV + TEXT_TYPE + COMMA_SEP +
                    SongInfo.COLUMN_SONG_SHOW_NAME + TEXT_TYPE + ")"
             ;

    public static final String SQL_DELETE_SONG_INFO =
            "DROP TABLE IF EXISTS " + SongInfo.TABLE_SONGS;

    public static abstract class SongInfo implements BaseColumns {
        public static final String TABLE_SONGS = "songs";
        public static final String COLUMN_SONG_ID = "id";
        public static final String COLUMN_SONG_NAME = "name";
        public static final String COLUMN_SONG_CATEGORY = "category";
        public static final String COLUMN_IS_FAV = "favourite";
        public static final String COLUMN_SONG_SHOW_NAME = "showName";
    }
}
