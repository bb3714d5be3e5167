/*
 * Pairs a clip's display title with its raw file name.
 */
package sollaTix.adapter;

public  class Item {

    public String dText, fileName;

    public Item(String dName, String fName) {
        dText = dName;
        fileName = fName;
    }

}
