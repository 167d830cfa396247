/*
 * Receives a login outcome: a network-specific success object, an error object, or a cancellation.
 */
package com.fenvedor.postcron.social.socialnetwork;

public interface CallbackSocial {

    void onSucces(Object result);

    void onError(Object error);

    void onCancel();

}
