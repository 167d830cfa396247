/*
 * Holds one account's fields, all set through setters with no checks; every field starts null and
 * selected starts false. toString reports every field except photo and watermark.
 */
package com.fenvedor.postcron.view.control;

import com.fenvedor.postcron.network.model.Watermark;

/**
 * One connected social account as the lists show it. Not selected until setSelected(true).
 */
public class Accounts {

    private String id;
    private String accountType;
    private String name;
    private String photo;
    private Watermark watermark;
    /**
     * The composer calls equals on this value for every checked account, comparing it with
     * "twitter", "pinterest" and "linkedin" case by case, so it must not be null for an account
     * that can be checked.
     */
    private String socialNetworkType;
    /**
     * Has a setter but no getter; outside the class it only shows up in toString.
     */
    private String user_id;
    /**
     * The flag that lists and managers toggle; it is the only state that changes after the fields
     * are filled.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public Watermark getWatermark() {
        return watermark;
    }

    public void setWatermark(Watermark watermark) {
        this.watermark = watermark;
    }

    public String getSocialNetworkType() {
        return socialNetworkType;
    }

    public void setSocialNetworkType(String socialNetworkType) {
        this.socialNetworkType = socialNetworkType;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Leaves out photo and watermark, so two accounts that differ only in those print the same.
     */
    @Override
    public String toString() {
        return "Accounts{" +
                "id='" + id + '\'' +
                ", accountType='" + accountType + '\'' +
                ", name='" + name + '\'' +
                ", socialNetworkType='" + socialNetworkType + '\'' +
                ", user_id='" + user_id + '\'' +
                ", selected=" + selected +
                '}';
    }
}
