package com.fenvedor.postcron.view.control.Post;

/**
 * One image of a multi-image post, with its optional message.
 */
public class Value {

    private String image;
    private String message;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
