/*
 * Collects the fields of a new post and builds a JSON object from them by hand in toString.
 * post_action, post_type and post_pages are always written as quoted strings, so a null there
 * comes out as "null" in quotes. Any other field is written only when it is non-null. The message,
 * link name and link description go through Gson, which escapes quotes and line breaks. Other
 * strings are put between quotes exactly as stored. post_multiple_images brings its own key and
 * value through PostMultipleImages.toString.
 */
package com.fenvedor.postcron.view.control.Post;

import com.google.gson.Gson;

public class NewPostParameter {

    /**
     * Meant for a ConstantPostAction text such as "now"; nothing here checks the value.
     */
    private String post_action;

    private String post_type;

    private String post_message;

    private PostMultipleImages post_multiple_images;

    /**
     * Written as one quoted string with no escaping, so several ids must already be joined into
     * this single text.
     */
    private String albums;

    private String post_pages;

    private String post_picture;

    private String post_link;

    private String post_link_name;

    private String post_link_description;

    /**
     * Written as a bare JSON number, unlike post_datetime, which is quoted.
     */
    private Long post_time;

    private String post_datetime;

    /**
     * Boxed so that null means "leave out of the JSON"; when set, it is written bare, e.g.
     * "delayed":true.
     */
    private Boolean delayed;

    private Integer delay_time;

    public String getPost_action() {
        return post_action;
    }

    public void setPost_action(String post_action) {
        this.post_action = post_action;
    }

    public String getPost_type() {
        return post_type;
    }

    public void setPost_type(String post_type) {
        this.post_type = post_type;
    }

    public String getPost_message() {
        return post_message;
    }

    /**
     * Each run of tabs, CR and LF becomes one line feed, e.g. "a\r\n\tb" becomes "a\nb";
     * toString escapes it with the rest of the message. Null and empty values are stored
     * unchanged.
     */
    public void setPost_message(String post_message) {
        if (post_message != null) {
            if (!post_message.isEmpty()) {
                this.post_message = post_message.replaceAll("[\\t\\n\\r]+", "\n");
            } else {
                this.post_message = post_message;
            }
        } else {
            this.post_message = post_message;
        }
    }

    public String getAlbums() {
        return albums;
    }

    public void setAlbums(String albums) {
        this.albums = albums;
    }

    public String getPost_pages() {
        return post_pages;
    }

    public void setPost_pages(String post_pages) {
        this.post_pages = post_pages;
    }

    public String getPost_picture() {
        return post_picture;
    }

    public void setPost_picture(String post_picture) {
        this.post_picture = post_picture;
    }

    public String getPost_link() {
        return post_link;
    }

    public void setPost_link(String post_link) {
        this.post_link = post_link;
    }

    public String getPost_link_name() {
        return post_link_name;
    }

    public void setPost_link_name(String post_link_name) {
        this.post_link_name = post_link_name;
    }

    public String getPost_link_description() {
        return post_link_description;
    }

    public void setPost_link_description(String post_link_description) {
        this.post_link_description = post_link_description;
    }

    public Long getPost_time() {
        return post_time;
    }

    public void setPost_time(Long post_time) {
        this.post_time = post_time;
    }

    /**
     * Returns the boxed value; a caller who unboxes it before setDelayed is called gets a
     * NullPointerException.
     */
    public Boolean isDelayed() {
        return delayed;
    }

    public void setDelayed(Boolean delayed) {
        this.delayed = delayed;
    }

    public Integer getDelay_time() {
        return delay_time;
    }

    /**
     * Takes a primitive, so after it is called delay_time cannot go back to null through this
     * setter and is always written.
     */
    public void setDelay_time(int delay_time) {
        this.delay_time = delay_time;
    }

    public String getPost_datetime() {
        return post_datetime;
    }

    public void setPost_datetime(String post_datetime) {
        this.post_datetime = post_datetime;
    }

    public PostMultipleImages getPost_multiple_images() {
        return post_multiple_images;
    }

    public void setPost_multiple_images(PostMultipleImages post_multiple_images) {
        this.post_multiple_images = post_multiple_images;
    }

    @Override
    public String toString() {
        // The three fixed keys come first and each later field adds its own leading comma, so no
        // trailing comma is left. For example, action "now", type "status", pages "12" and message
        // "hi" give
        // {"post_action":"now","post_type":"status","post_pages":"12","post_message":"hi"}.
        String parameters = "{";
        parameters += "\"post_action\":\"" + post_action + "\",";
        parameters += "\"post_type\":\"" + post_type + "\",";
        parameters += "\"post_pages\":\"" + post_pages + "\"";

        if (post_message != null) {
            parameters += ",";
            parameters += "\"post_message\":" + new Gson().toJson(post_message);
        }

        if (albums != null) {
            parameters += ",";
            parameters += "\"albums\":\"" + albums + "\"";
        }
        if (post_picture != null) {
            parameters += ",";
            parameters += "\"post_picture\":\"" + post_picture + "\"";
        }
        if (post_link != null) {
            parameters += ",";
            parameters += "\"post_link\":\"" + post_link + "\"";
        }
        if (post_link_name != null) {
            parameters += ",";
            parameters += "\"post_link_name\":" + new Gson().toJson(post_link_name);
        }
        if (post_link_description != null) {
            parameters += ",";
            parameters += "\"post_link_description\":" + new Gson().toJson(post_link_description);
        }
        if (post_time != null) {
            parameters += ",";
            // Long.toString gives digits only, so 1500000000 is written unquoted.
            parameters += "\"post_time\":" + post_time.toString();
        }
        if (post_datetime != null) {
            parameters += ",";
            parameters += "\"post_datetime\":\"" + post_datetime + "\"";
        }
        if (delayed != null) {
            parameters += ",";
            parameters += "\"delayed\":" + delayed.toString();
        }
        if (delay_time != null) {
            parameters += ",";
            parameters += "\"delay_time\":" + delay_time.toString();
        }
        if (post_multiple_images != null) {
            parameters += ",";
            // PostMultipleImages.toString adds its own "post_multiple_images" key, so only the
            // separating comma is added here.
            parameters += post_multiple_images.toString();
        }
        parameters += "}";

        return parameters;
    }
}
