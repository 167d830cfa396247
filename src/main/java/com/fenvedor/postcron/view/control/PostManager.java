/*
 * A singleton that holds the post being composed: a list of PostItem entries and one
 * NewPostParameter. Each new instance starts with action "now" and type "status". resetIntance
 * swaps in a fresh instance so the next draft starts clean.
 */
package com.fenvedor.postcron.view.control;

import com.fenvedor.postcron.view.control.Post.ConstantPostAction;
import com.fenvedor.postcron.view.control.Post.ConstantPostType;
import com.fenvedor.postcron.view.control.Post.NewPostParameter;

import java.util.ArrayList;

public class PostManager {
    private static PostManager ourInstance = new PostManager();
    private ArrayList<PostItem> listPostItem;
    private NewPostParameter newPostParameter;

    public static PostManager getInstance() {
        return ourInstance;
    }

    /**
     * Callers must call getInstance again after this; an instance fetched earlier still holds the
     * previous list and parameters.
     */
    public static void resetIntance(){
        ourInstance = new PostManager();
    }

    private PostManager() {
        listPostItem = new ArrayList<PostItem>();
        newPostParameter = new NewPostParameter();
        newPostParameter.setPost_action(ConstantPostAction.NOW.toString());
        newPostParameter.setPost_type(ConstantPostType.STATUS.toString());
    }

    public ArrayList<PostItem> getListPostItem() {
        return listPostItem;
    }

    public void setListPostItem(ArrayList<PostItem> listPostItem) {
        this.listPostItem = listPostItem;
    }

    public NewPostParameter getNewPostParameter() {
        return newPostParameter;
    }

    public void setNewPostParameter(NewPostParameter newPostParameter) {
        this.newPostParameter = newPostParameter;
    }
}
