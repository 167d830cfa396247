// Stand-in for the Stripe SDK's Token (the real SDK is not used here).
package com.stripe.android.model;

public class Token {

    private final String id;

    public Token(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
