// Stand-in for the Pinterest PDK's PDKCallback (the real PDK is not used here).
package com.pinterest.android.pdk;

public class PDKCallback {

    public void onSuccess(PDKResponse response) {
    }

    public void onFailure(PDKException exception) {
    }
}
