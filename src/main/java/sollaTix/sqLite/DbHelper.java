package sollaTix.sqLite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the songs database, creating the songs table on first use and building it anew on upgrade.
 */
public class DbHelper extends SQLiteOpenHelper {
    /**
     * Raising this runs onUpgrade, which drops the table with its favourites and recreates it
     * empty.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "songs.db";

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DbStructure.SQL_CREATE_SONG_INFO);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(DbStructure.SQL_DELETE_SONG_INFO);
        onCreate(db);
    }
}
