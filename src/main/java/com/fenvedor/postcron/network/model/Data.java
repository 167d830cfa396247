/*
 * Maps the "post" key of a JSON response onto a PostResult through Gson; the field stays null when
 * that key is absent.
 */
package com.fenvedor.postcron.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("post")
    @Expose
    private PostResult post;

    /**
     * @return The post
     */
    public PostResult getPost() {
        return post;
    }

    /**
     * @param post The post
     */
    public void setPost(PostResult post) {
        this.post = post;
    }

}
