/*
 * A singleton that holds the current ResultUserMe; it starts as a new, empty object, so getUserMe
 * returns non-null unless setUserMe is given null.
 */
package com.fenvedor.postcron.view.control;

import com.fenvedor.postcron.network.model.ResultUserMe;

public class UserManager {
    private static UserManager ourInstance = new UserManager();
    private ResultUserMe userMe;

    public static UserManager getInstance() {
        return ourInstance;
    }

    private UserManager() {
        userMe = new ResultUserMe();
    }

    public ResultUserMe getUserMe() {
        return userMe;
    }

    public void setUserMe(ResultUserMe userMe) {
        this.userMe = userMe;
    }
}
