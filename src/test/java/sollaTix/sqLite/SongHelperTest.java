/*
 * Checks SongHelper's queries on the seeded table, including reads by category, name and show
 * name, favourites, deleting and upgrading. Each test seeds in setUp and expects exactly 71 rows,
 * so each one starts from an empty database.
 */
package sollaTix.sqLite;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import sollaTix.adapter.Item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SongHelperTest {
    SongHelper songHelper;

    @Before
    public void setUp() {
        songHelper = new SongHelper(RuntimeEnvironment.getApplication());
        songHelper.insertSongs();
    }

    @Test
    public void readsTheSeededTableByCategoryAndName() {
        // All 71 seeded rows are in category "1", and category "2" has none.
        assertEquals(71, songHelper.getNameByCat("1").size());
        assertEquals("bansuri", songHelper.getNameByCat("1").get(0));
        assertEquals("Bansuri", songHelper.getShowNameByCat("1").get(0));
        assertTrue(songHelper.getNameByCat("2").isEmpty());
        List<Item> items = songHelper.getItemByCat("1");
        // The stored show text has two spaces, and fileName is the name plus ".mp3".
        assertEquals("Judaai  Flute", items.get(27).dText);
        assertEquals("judaaiflute.mp3", items.get(27).fileName);
        assertEquals("hshflute", songHelper.getNameByShowName("HSH Flute"));
        // An unknown show name gives null rather than an empty string.
        assertNull(songHelper.getNameByShowName("Nothing"));
        SQLiteDatabase db = songHelper.mDbHelper.getReadableDatabase();
        Songs first = songHelper.getAllSongs().get(0);
        // The handle opened before getAllSongs is closed after it, so that call closes the shared
        // database.
        assertFalse(db.isOpen());
        // Every column comes back as a string, favourite included.
        assertEquals("1", first.getID());
        assertEquals("bansuri", first.getName());
        assertEquals("1", first.getCategory());
        assertEquals("0", first.getFavourite());
    }

    @Test
    public void favouritesAreAddedReadAndRemoved() {
        // Favourites are set by show name, and the same row is then found by its name.
        songHelper.addFavourites("Kill Bill");
        assertEquals("1", songHelper.getFavByShowName("Kill Bill"));
        assertEquals("1", songHelper.getFavByName("killbill"));
        assertEquals("0", songHelper.getFavByName("bird"));
        assertEquals("killbill", songHelper.getNameByFavourites("1").get(0));
        assertEquals("Kill Bill", songHelper.getShowNameByFavourites("1").get(0));
        songHelper.removeFavourites("Kill Bill");
        assertEquals("0", songHelper.getFavByShowName("Kill Bill"));
        assertTrue(songHelper.getNameByFavourites("1").isEmpty());
        // A name with no row gives null, while a known song that is not a favourite gives "0".
        assertNull(songHelper.getFavByName("nothing"));
    }

    @Test
    public void deleteAllAndUpgradeEmptyTheTable() {
        // deleteAllSongs returns the number of rows it deleted.
        assertEquals(Integer.valueOf(71), songHelper.deleteAllSongs());
        assertTrue(songHelper.getAllSongs().isEmpty());
        songHelper.insertSongs();
        DbHelper dbHelper = new DbHelper(RuntimeEnvironment.getApplication());
        // The upgrade drops and recreates the table, so the rows seeded just before are gone.
        dbHelper.onUpgrade(dbHelper.getWritableDatabase(), 1, 2);
        assertTrue(songHelper.getItemByCat("1").isEmpty());
    }
}
