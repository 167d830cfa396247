// Stand-in for the Stripe SDK's TokenCallback (the real SDK is not used here).
package com.stripe.android;

import com.stripe.android.model.Token;

public abstract class TokenCallback {

    public abstract void onError(Exception error);

    public abstract void onSuccess(Token token);
}
