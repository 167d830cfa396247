// Stand-in for the LinkedIn mobile SDK's AccessToken (the real SDK is not used here).
package com.linkedin.platform;

public class AccessToken {

    private final String value;

    public AccessToken(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
