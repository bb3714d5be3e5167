/*
 * Wraps a DbHelper to seed, query and update the songs table. Each method opens the database, runs
 * one insert, query, update or delete, and closes it before returning, except deleteAllSongs,
 * which leaves it open. Reads made through query() use the shared projection, so cursor positions
 * 0 to 4 map to id, name, category, favourite and showName. Rows are looked up by category,
 * favourite flag, stored name or show name. Favourites are switched by show name using the text
 * values "1" and "0".
 */
package sollaTix.sqLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import sollaTix.adapter.Item;
import sollaTix.sqLite.DbStructure.SongInfo;

import java.util.ArrayList;
import java.util.List;

public class SongHelper {
    Context context;

    /**
     * This order fixes the cursor indexes used below: 0 id, 1 name, 2 category, 3 favourite, 4
     * showName. Reordering it changes what every getString(n) call in this class reads.
     */
    String[] projection = {
            SongInfo.COLUMN_SONG_ID,
            SongInfo.COLUMN_SONG_NAME,
            SongInfo.COLUMN_SONG_CATEGORY,
            SongInfo.COLUMN_IS_FAV,
            SongInfo.COLUMN_SONG_SHOW_NAME
    };

    DbHelper mDbHelper;

    public SongHelper(Context context) {
        this.context = context;
        mDbHelper = new DbHelper(context);

    }

    /**
     * Seeds seventy-one rows, all in category "1" with favourite "0". The first argument is the
     * stored name and the last is the display name. Nothing checks for existing rows, so a second
     * call adds the same names again under new ids.
     */
    public void insertSongs() {
        insertData(new Songs("bansuri", "1", "0", "Bansuri"));
        insertData(new Songs("beattamil", "1", "0", "Beat Tamil"));
        insertData(new Songs("beautifulflute", "1", "0", "Beautiful Flute"));
        insertData(new Songs("bestflute", "1", "0", "Best Flute"));
        insertData(new Songs("bestkannada", "1", "0", "Best Kannada"));
        insertData(new Songs("bestmix", "1", "0", "Best Mix"));
        insertData(new Songs("bird", "1", "0", "Bird"));
        insertData(new Songs("aamlapuram", "1", "0", "Aamlapuram"));
        insertData(new Songs("adhurikahani", "1", "0", "Adhuri Kahani"));
        insertData(new Songs("akbarjodha", "1", "0", "Akbar Jodha"));
        insertData(new Songs("ayekhuda", "1", "0", "Aye Khuda"));
        insertData(new Songs("classic", "1", "0", "Classic"));
        insertData(new Songs("diljudebina", "1", "0", "Dil Jude Bina"));
        insertData(new Songs("dil", "1", "0", "Dil"));
        insertData(new Songs("dor", "1", "0", "Dor"));
        insertData(new Songs("flutebest", "1", "0", "Flute Best"));
        insertData(new Songs("flutesoft", "1", "0", "Flute Soft"));
        insertData(new Songs("flutetheme", "1", "0", "Flute Theme"));
        insertData(new Songs("flute", "1", "0", "Flute"));
        insertData(new Songs("galliyan", "1", "0", "Galliyan"));
        insertData(new Songs("geo", "1", "0", "Geo"));
        insertData(new Songs("hardiljopyar", "1", "0", "Har Dil Jo Pyar"));
        insertData(new Songs("hero", "1", "0", "Hero"));
        insertData(new Songs("hshflute", "1", "0", "HSH Flute"));
        insertData(new Songs("indian", "1", "0", "Indian"));
        insertData(new Songs("jaanekyadhundhta", "1", "0", "Jaane Kya Dhundhta"));
        insertData(new Songs("jaaneman", "1", "0", "Jaaneman"));
        insertData(new Songs("judaaiflute", "1", "0", "Judaai  Flute"));
        insertData(new Songs("kabiraflute", "1", "0", "Kabira Flute"));
        insertData(new Songs("kahanseaaya", "1", "0", "Kahan Se Aaya"));
        insertData(new Songs("kanha", "1", "0", "Kanha"));
        insertData(new Songs("kannad", "1", "0", "Kannad"));
        insertData(new Songs("killbill", "1", "0", "Kill Bill"));
        insertData(new Songs("kishan", "1", "0", "Kishan"));
        insertData(new Songs("krish", "1", "0", "Krish"));
        insertData(new Songs("krishnaflute", "1", "0", "Krishna Flute"));
        insertData(new Songs("krishna", "1", "0", "Krishna"));
        insertData(new Songs("krushnatune", "1", "0", "Krushna Tune"));
        insertData(new Songs("luck", "1", "0", "Luck"));
        insertData(new Songs("mahabharat", "1", "0", "Mahabharat"));
        insertData(new Songs("malluflute", "1", "0", "Mallu Flute"));
        insertData(new Songs("milehotum", "1", "0", "Mile Ho Tum"));
        insertData(new Songs("newbest", "1", "0", "New Best"));
        insertData(new Songs("nicekerala", "1", "0", "Nice Kerala"));
        insertData(new Songs("noor", "1", "0", "Noor"));
        insertData(new Songs("omgflute", "1", "0", "OMG Flute"));
        insertData(new Songs("onamever", "1", "0", "Onam ever"));
        insertData(new Songs("pakistani", "1", "0", "Pakistani"));
        insertData(new Songs("panchhiudeto", "1", "0", "Panchhi Ude To"));
        insertData(new Songs("popular", "1", "0", "Popular"));
        insertData(new Songs("prabhudeva", "1", "0", "Prabhu Deva"));
        insertData(new Songs("rnbdj", "1", "0", "RNBDJ"));
        insertData(new Songs("romanticarabic", "1", "0", "Romantic Arabic"));
        insertData(new Songs("romantic", "1", "0", "Romantic"));
        insertData(new Songs("rozaflute", "1", "0", "Roza Flute"));
        insertData(new Songs("roza", "1", "0", "Roza"));
        insertData(new Songs("saathiya", "1", "0", "Saathiya"));
        insertData(new Songs("sadflute", "1", "0", "Sad Flute"));
        insertData(new Songs("sadnew", "1", "0", "Sad New"));
        insertData(new Songs("sad", "1", "0", "Sad"));
        insertData(new Songs("softbansuri", "1", "0", "Soft Bansuri"));
        insertData(new Songs("softflute", "1", "0", "Soft Flute"));
        insertData(new Songs("soniyoo", "1", "0", "Soniyoo"));
        insertData(new Songs("southiest", "1", "0", "Southiest"));
        insertData(new Songs("tanhaaiyan", "1", "0", "Tanhaaiyan"));
        insertData(new Songs("terahokerahoon", "1", "0", "Tera Hoke Rahoon"));
        insertData(new Songs("teremerehothoke", "1", "0", "Tere Mere Hotho Ke"));
        insertData(new Songs("thankyou", "1", "0", "Thank You"));
        insertData(new Songs("tumsehi", "1", "0", "Tum Se Hi"));
        insertData(new Songs("valentine", "1", "0", "Valentine"));
        insertData(new Songs("yari", "1", "0", "Yari"));
    }

    //This will insert new song in database
    public long insertData(Songs songs) {
        // Leaves id out, so SQLite assigns the next rowid to the INTEGER PRIMARY KEY. The return
        // value is that rowid, or -1 if the insert fails.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(SongInfo.COLUMN_SONG_NAME, songs.getName());
        values.put(SongInfo.COLUMN_SONG_CATEGORY, songs.getCategory());
        values.put(SongInfo.COLUMN_IS_FAV, songs.getFavourite());
        values.put(SongInfo.COLUMN_SONG_SHOW_NAME, songs.getshowName());
        long value = db.insert(SongInfo.TABLE_SONGS, null, values);
        // Closing after every insert means insertSongs opens and closes the database once per row.
        db.close();
        return value;
    }

    //This will return ArrayList of Name by Category
    public ArrayList<String> getNameByCat(String category) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        // Matches the category column exactly against the bound argument, so callers pass text
        // such as "1". A category with no rows gives an empty list.
        String selection = SongInfo.COLUMN_SONG_CATEGORY + "= ?";
        String[] selectionArgs = {category};
        Cursor cursor = db.query(SongInfo.TABLE_SONGS, projection, selection, selectionArgs, null, null, null);
        ArrayList<String> nameList = new ArrayList<>();
        // moveToFirst returns false on an empty result, so the do-while body runs only when there
        // is at least one row.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                nameList.add(cursorToName(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return nameList;
    }

    //This will return ArrayList of NAME by Favourites
    public ArrayList<String> getNameByFavourites(String fav) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        // Filters on the favourite flag, which addFavourites and removeFavourites write as "1" or
        // "0". It returns stored names at position 1, not display names.
        String selection = SongInfo.COLUMN_IS_FAV + "= ?";
        String[] selectionArgs = {fav};
        Cursor cursor = db.query(SongInfo.TABLE_SONGS, projection, selection, selectionArgs, null, null, null);
        ArrayList<String> songList = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                songList.add(cursorToName(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return songList;
    }

    //This will return ArrayList of Show Name by Favourites
    public ArrayList<String> getShowNameByFavourites(String fav) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        String selection = SongInfo.COLUMN_IS_FAV + "= ?";
        String[] selectionArgs = {fav};
        Cursor cursor = db.query(SongInfo.TABLE_SONGS, projection, selection, selectionArgs, null, null, null);
        ArrayList<String> songList = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Reads position 4, the display name, where getNameByFavourites reads position 1.
                songList.add(cursorToshowName(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return songList;
    }

    //This will return favourite by name
    public String getFavByName(String name) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        String selection = SongInfo.COLUMN_SONG_NAME + "= ?";
        String[] selectionArgs = {name};
        Cursor cursor = db.query(SongInfo.TABLE_SONGS, projection, selection, selectionArgs, null, null, null);
        // Stays null when no row has this stored name, so a missing song is distinct from a flag
        // of "0".
        String fav = null;
        if(cursor.getCount() > 0){
            // If several rows share the name, only the flag of the row the cursor lands on first
            // is returned.
            cursor.moveToFirst();
             fav = cursor.getString(3);
        }
        cursor.close();
        db.close();
        return fav;
    }

    //This will return NAME by SHOWNAME
    public String getNameByShowName(String showname) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        String selection = SongInfo.COLUMN_SONG_SHOW_NAME + "= ?";
        String[] selectionArgs = {showname};
        Cursor cursor = db.query(SongInfo.TABLE_SONGS, projection, selection, selectionArgs, null, null, null);
        // Returns the stored name at position 1, or null if no row matches. For example, the
        // seeded "Beat Tamil" gives "beattamil".
        String name = null;
        if(cursor.getCount() > 0){
            cursor.moveToFirst();
            name = cursor.getString(1);
        }
        cursor.close();
        db.close();
        return name;
    }

    //This will return ArrayList of Show Name by Category
    public ArrayList<String> getShowNameByCat(String category) {
        // Uses the same category filter as getNameByCat but returns display names. Category "1"
        // includes "Bansuri" and "Beat Tamil" from the seeded rows.
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        String selection = SongInfo.COLUMN_SONG_CATEGORY + "= ?";
        String[] selectionArgs = {category};
        Cursor cursor = db.query(SongInfo.TABLE_SONGS, projection, selection, selectionArgs, null, null, null);
        ArrayList<String> nameList = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                nameList.add(cursorToshowName(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return nameList;
    }

    //This will return ArrayList of Item by Category
    public ArrayList<Item> getItemByCat(String category) {
        // GenralFragment builds its list adapter from this result, passing its category number as
        // text.
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        String selection = SongInfo.COLUMN_SONG_CATEGORY + "= ?";
        String[] selectionArgs = {category};
        Cursor cursor = db.query(SongInfo.TABLE_SONGS, projection, selection, selectionArgs, null, null, null);
        ArrayList<Item> nameList = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Builds each Item from the display name and the stored name with ".mp3" appended.
                // The seeded row bansuri gives "Bansuri" and "bansuri.mp3".
                String dName = cursor.getString(4);
                String fName = cursor.getString(1)+".mp3";
                Item song=new Item(dName,fName);
                nameList.add(song);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return nameList;
    }

    //This will add fav
    public void addFavourites(String fav) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Sets the flag to "1" on every row whose show name equals the argument. An unknown show
        // name updates nothing, and the count that update returns is ignored.
        values.put(SongInfo.COLUMN_IS_FAV, "1");
        String whereClause = SongInfo.COLUMN_SONG_SHOW_NAME + " = ?";
        String[] whereArgs = {fav};
        db.update(SongInfo.TABLE_SONGS, values, whereClause, whereArgs);
        db.close();
    }

    //This will return favourite
    public String getFavByShowName(String name) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        String selection = SongInfo.COLUMN_SONG_SHOW_NAME + "= ?";
        String[] selectionArgs = {name};
        Cursor cursor = db.query(SongInfo.TABLE_SONGS, projection, selection, selectionArgs, null, null, null);
        // Null when no row has this show name, otherwise the favourite text at position 3 of the
        // first row found.
        String fav=null;
        if(cursor.getCount() > 0){
            cursor.moveToFirst();
            fav = cursor.getString(3);
        }
        cursor.close();
        db.close();
        return fav;
    }

    //This will remove fav
    public void removeFavourites(String fav) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Writes "0" with the same show-name match as addFavourites. Both write the two values
        // that getNameByFavourites and getShowNameByFavourites filter on.
        values.put(SongInfo.COLUMN_IS_FAV, "0");
        String whereClause = SongInfo.COLUMN_SONG_SHOW_NAME + " = ?";
        String[] whereArgs = {fav};
        db.update(SongInfo.TABLE_SONGS, values, whereClause, whereArgs);
        db.close();
    }

    //This will return arraylist of all songs
    public List<Songs> getAllSongs() {
        List<Songs> songList = new ArrayList<Songs>();
        // SELECT * returns columns in table order, which matches the projection indexes used by
        // cursorToSong.
        String selectQuery = "SELECT  * FROM " + SongInfo.TABLE_SONGS;
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        // On an empty table moveToFirst fails and the list comes back empty.
        if (cursor.moveToFirst()) {
            do {
                // The returned Songs have no show name, because cursorToSong reads only positions
                // 0 to 3.
                Songs song = cursorToSong(cursor);
                songList.add(song);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return songList;
    }

    /**
     * Copies positions 0 to 3 into id, name, category and favourite. Position 4 is never read, so
     * getshowName() on the result stays null from the no-argument constructor.
     */
    Songs cursorToSong(Cursor cursor) {
        Songs song = new Songs();
        song.setID(cursor.getString(0));
        song.setName(cursor.getString(1));
        song.setCategory(cursor.getString(2));
        song.setFavourite(cursor.getString(3));
        return song;
    }

    String cursorToName(Cursor cursor) {
        // Position 1 is the stored name in both the projection and the table order.
        return cursor.getString(1);
    }

    String cursorToshowName(Cursor cursor) {
        // Position 4 is the display name in both the projection and the table order.
        return cursor.getString(4);
    }

    //Delete all songs
    public Integer deleteAllSongs() {
        // A null where clause deletes every row, and the returned value is the number removed.
        // This method leaves the writable database open, unlike the others.
        return mDbHelper.getWritableDatabase().delete(
                SongInfo.TABLE_SONGS,
                null,
                null);
    }

}
