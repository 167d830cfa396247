// Stand-in for the Facebook SDK's FacebookCallback (the real SDK is not used here).
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
