package com.fenvedor.postcron.view.control.Post;

/**
 * One image of a multi-image post with its optional message (null when none).
 */
public class Value {

    private String image;
    private String message;

    public Value(String image, String message) {
        this.image = image;
        this.message = message;
    }

    public String getImage() {
        return image;
    }

    public String getMessage() {
        return message;
    }
}
