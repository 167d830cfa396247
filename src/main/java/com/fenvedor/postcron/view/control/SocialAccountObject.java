/*
 * Holds the fields of a connectable account, filled only through setters with no checks. Every
 * string starts null and selected starts false; toString prints every field except image.
 */
package com.fenvedor.postcron.view.control;

/**
 * An account that a social token reaches and that can be connected: its network ("facebook",
 * ...), name, picture, uuid and type ("profile", "page", "event", "group"). Not selected until
 * setSelected(true).
 */
public class SocialAccountObject {

    private String social;
    private String name;
    private String image;
    private String uuid;
    private String type;
    /**
     * Read through getSelected rather than an is-prefixed getter.
     */
    private boolean selected;

    public String getSocial() {
        return social;
    }

    public void setSocial(String social) {
        this.social = social;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Named getSelected, unlike isSelected in Accounts and GroupAccount, so code working with both
     * kinds must call each by its own name.
     */
    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Leaves out image.
     */
    @Override
    public String toString() {
        return "SocialAccountObject{" +
                "social='" + social + '\'' +
                ", name='" + name + '\'' +
                ", uuid='" + uuid + '\'' +
                ", type='" + type + '\'' +
                ", selected=" + selected +
                '}';
    }
}
