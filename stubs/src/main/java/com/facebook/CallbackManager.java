// Stand-in for the Facebook SDK's CallbackManager (the real SDK is not used here).
package com.facebook;

/**
 * Login results are delivered to the callback registered with a manager; without a manager
 * nothing is delivered. The stand-in delivers them itself, so no onActivityResult forwarding is
 * needed.
 */
public class CallbackManager {

    private CallbackManager() {
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
