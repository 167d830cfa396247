/*
 * Keeps one Media object in a singleton created at class load, so screens can pass a chosen item
 * to each other; it starts as a new, empty Media rather than null.
 */
package com.fenvedor.postcron.view.control;

import com.fenvedor.postcron.network.model.Media;

public class ContentGallerySinglePostManager {
    private static ContentGallerySinglePostManager ourInstance = new ContentGallerySinglePostManager();
    private Media media = new Media();

    public static ContentGallerySinglePostManager getInstance() {
        return ourInstance;
    }



    private ContentGallerySinglePostManager() {
    }

    public Media getMedia() { return media; }

    public void setMedia(Media media) { this.media = media; }
}
