package com.fenvedor.postcron.view.control;

/**
 * Shared state of the link preview being composed: the title and description the user edited.
 */
public class PostLinkManager {
    private static PostLinkManager ourInstance = new PostLinkManager();
    private String title;
    private String detail;

    public static PostLinkManager getInstance() {
        return ourInstance;
    }

    private PostLinkManager() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
