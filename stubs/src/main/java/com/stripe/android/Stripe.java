// Stand-in for the Stripe SDK (the real SDK is not used here): refuses every card unless a test sets acceptsCards.
package com.stripe.android;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import standin.Identities;

/**
 * Billing is not reachable here, so a card token is refused (the card stays unpaid). Only code in
 * the tests may set acceptsCards to true; then a valid card gets a token "tok_standin_" + the
 * number's last four digits.
 */
public class Stripe {

    public static boolean acceptsCards = false;

    public Stripe(android.content.Context context, String publishableKey) {
    }

    /**
     * Answers later on the main thread.
     */
    public void createToken(final Card card, final TokenCallback callback) {
        Identities.post(new Runnable() {
            @Override
            public void run() {
                if (!card.validateCard()) {
                    callback.onError(new Exception("Your card's details are invalid."));
                } else if (!acceptsCards) {
                    callback.onError(new Exception("Your card was declined."));
                } else {
                    String number = card.getNumber();
                    callback.onSuccess(new Token("tok_standin_" + number.substring(number.length() - 4)));
                }
            }
        });
    }
}
