/*
 * Gson builds one post from the reply, nesting the posting account as ResultAccounts, its time as
 * Datetime and any extra images as MultipleImage items. The class only offers reading and has no
 * setters. Each field is null when its key is missing, including isDraft, which is a Boolean
 * rather than a boolean.
 */
package com.fenvedor.postcron.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A scheduled or published post.
 */
public class PostResult {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("url_post")
    @Expose
    private String urlPost;
    /**
     * account reuses ResultAccounts, the same type as the items of AccountsResponse, so its getId
     * and getName read the same way.
     */
    @SerializedName("account")
    @Expose
    private ResultAccounts account;
    @SerializedName("is_draft")
    @Expose
    private Boolean isDraft;
    @SerializedName("datetime")
    @Expose
    private Datetime datetime;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("picture")
    @Expose
    private String picture;
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;
    /**
     * multipleImages is null, not empty, when the reply has no multiple_images key, so code that
     * iterates it must check for null first.
     */
    @SerializedName("multiple_images")
    @Expose
    private List<MultipleImage> multipleImages;
    @SerializedName("caption")
    @Expose
    private String caption;
    @SerializedName("link")
    @Expose
    private String link;

    public String getId() {
        return id;
    }

    public String getUrlPost() {
        return urlPost;
    }

    public ResultAccounts getAccount() {
        return account;
    }

    public Boolean getIsDraft() {
        return isDraft;
    }

    public Datetime getDatetime() {
        return datetime;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getMessage() {
        return message;
    }

    public String getPicture() {
        return picture;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public List<MultipleImage> getMultipleImages() {
        return multipleImages;
    }

    public String getCaption() {
        return caption;
    }

    public String getLink() {
        return link;
    }

}
