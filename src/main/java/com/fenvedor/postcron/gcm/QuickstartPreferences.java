/*
 * Defines two string constants for other classes to refer to by name.
 */
package com.fenvedor.postcron.gcm;

public class QuickstartPreferences {

    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
}
