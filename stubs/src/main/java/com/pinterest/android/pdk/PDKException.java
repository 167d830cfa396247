// Stand-in for the Pinterest PDK's PDKException (the real PDK is not used here).
package com.pinterest.android.pdk;

public class PDKException extends Exception {

    public PDKException(String message) {
        super(message);
    }

    public String getDetailMessage() {
        return getMessage();
    }
}
