/*
 * A data holder for one notification row: an image URL, a text, a date and a read flag, each with
 * a getter and a setter and no checks.
 */
package com.fenvedor.postcron.view.control;

public class NotificationItem {

    public String getImageURLNotification() {
        return imageURLNotification;
    }

    public void setImageURLNotification(String imageURLNotification) {
        this.imageURLNotification = imageURLNotification;
    }

    public String getTextNotificarion() {
        return textNotificarion;
    }

    public void setTextNotificarion(String textNotificarion) {
        this.textNotificarion = textNotificarion;
    }

    public String getDateNotification() {
        return dateNotification;
    }

    public void setDateNotification(String dateNotification) {
        this.dateNotification = dateNotification;
    }

    public boolean isReadNotification() {
        return readNotification;
    }

    public void setReadNotification(boolean readNotification) {
        this.readNotification = readNotification;
    }

    private String imageURLNotification;
    private String textNotificarion;
    /**
     * Kept as plain text; nothing here parses or formats the date.
     */
    private String dateNotification;
    /**
     * False until setReadNotification changes it.
     */
    private boolean readNotification;


}
