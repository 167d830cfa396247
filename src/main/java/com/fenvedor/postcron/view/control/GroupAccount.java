/*
 * Holds a saved group's id, name, member account ids and selection flag. getAccountIds hands out
 * the stored list itself, so adding to or removing from it changes the group directly.
 */
package com.fenvedor.postcron.view.control;

import java.util.ArrayList;
import java.util.List;

/**
 * A saved group of accounts, named, with the ids of its accounts. Not selected until
 * setSelected(true); getAccountIds is never null.
 */
public class GroupAccount {

    private String id;
    private String name;
    /**
     * Starts as an empty list so a group that never gets setAccountIds still has one.
     */
    private List<String> accountIds = new ArrayList<>();
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getAccountIds() {
        return accountIds;
    }

    public void setAccountIds(List<String> accountIds) {
        // A list passed in is stored as given, so later changes by the caller show up here; null
        // becomes a fresh empty list.
        this.accountIds = accountIds != null ? accountIds : new ArrayList<String>();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "GroupAccount{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", accountIds=" + accountIds +
                ", selected=" + selected +
                '}';
    }
}
