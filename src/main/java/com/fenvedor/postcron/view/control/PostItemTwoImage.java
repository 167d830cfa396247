/*
 * Holds two image references, each with its own file name, so one row can carry a pair; every
 * field starts null and is filled in through the setters.
 */
package com.fenvedor.postcron.view.control;

public class PostItemTwoImage {

    /**
     * The no-argument constructor leaves all four fields null.
     */
    public PostItemTwoImage() {
    }

    private String itemImage;

    private String itemImageTwo;

    private String itemFileName;

    /**
     * A plain string with no checks; the getter and setter names follow the field name as it is
     * spelled.
     */
    private String itemFileNameTow;

    public String getItemImage() {
        return itemImage;
    }

    public void setItemImage(String itemImage) {
        this.itemImage = itemImage;
    }

    public String getItemImageTwo() {
        return itemImageTwo;
    }

    public void setItemImageTwo(String itemImageTwo) {
        this.itemImageTwo = itemImageTwo;
    }

    public String getItemFileName() {
        return itemFileName;
    }

    public void setItemFileName(String itemFileName) {
        this.itemFileName = itemFileName;
    }

    public String getItemFileNameTow() {
        return itemFileNameTow;
    }

    public void setItemFileNameTow(String itemFileNameTow) {
        this.itemFileNameTow = itemFileNameTow;
    }

}
