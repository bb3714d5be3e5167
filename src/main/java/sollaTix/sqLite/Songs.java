/*
 * Holds one row of the songs table as strings: id, stored name, category, favourite flag and
 * display name. SongHelper builds it with the four-argument constructor for inserts, where id
 * stays null so SQLite assigns one. SongHelper fills it through the setters when reading rows
 * back.
 */
package sollaTix.sqLite;

public class Songs {
    String _rawname;
    String _category;
    String _favourite;
    /**
     * Backs getshowName and setshowName, and is written to and read from the showName column.
     */
    String _origionalname;
    String _id;

    public Songs() {
    }

    public Songs(String id, String rawname, String category, String fav, String origionalname) {
        this._id = id;
        this._rawname = rawname;
        this._category = category;
        this._favourite = fav;
        this._origionalname = origionalname;
    }

    public Songs(String rawname, String category, String fav, String origionalname) {
        this._rawname = rawname;
        this._category = category;
        this._favourite = fav;
        this._origionalname = origionalname;
    }
    public String getID() { return this._id; }

    public void setID(String id) { this._id = id; }

    public void setshowName(String showname) {
        this._origionalname = showname;
    }

    public String getshowName() {
        return this._origionalname;
    }

    public String getName() {
        return this._rawname;
    }

    public void setName(String name) {
        this._rawname = name;
    }

    public String getCategory() {
        return this._category;
    }

    public void setCategory(String category) {
        this._category = category;
    }

    public String getFavourite() {
        return this._favourite;
    }

    public void setFavourite(String favourite) {
        this._favourite = favourite;
    }
}
