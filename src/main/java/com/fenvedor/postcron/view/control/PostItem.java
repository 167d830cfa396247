/*
 * Holds an image reference, a text and a file name for one list item; all three are set together
 * in the constructor and can be changed later through the setters.
 */
package com.fenvedor.postcron.view.control;

public class PostItem {

    private String itemImage;

    private String itemText;

    private String itemFileName;

    /**
     * Stores the three values exactly as given; null is accepted for any of them.
     */
    public PostItem(String itemImage, String itemText, String itemFileName) {
        this.itemImage = itemImage;
        this.itemText = itemText;
        this.itemFileName = itemFileName;
    }

    public String getItemImage() {
        return itemImage;
    }

    public void setItemImage(String itemImage) {
        this.itemImage = itemImage;
    }

    public String getItemText() {
        return itemText;
    }

    public void setItemText(String itemText) {
        this.itemText = itemText;
    }

    public String getItemFileName() {
        return itemFileName;
    }

    public void setItemFileName(String itemFileName) {
        this.itemFileName = itemFileName;
    }


}
