// Stand-in for the LinkedIn mobile SDK's Scope (the real SDK is not used here).
package com.linkedin.platform.utils;

import java.util.Arrays;
import java.util.List;

public class Scope {

    /**
     * Only two permissions are defined here; the LinkedIn SDK defines more, such as
     * R_EMAILADDRESS.
     */
    public static final LIPermission R_BASICPROFILE = new LIPermission("r_basicprofile");
    public static final LIPermission W_SHARE = new LIPermission("w_share");

    private final List<LIPermission> permissions;

    private Scope(List<LIPermission> permissions) {
        this.permissions = permissions;
    }

    public static Scope build(LIPermission... permissions) {
        return new Scope(Arrays.asList(permissions));
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (LIPermission permission : permissions) {
            text.append(text.length() > 0 ? " " : "").append(permission.name);
        }
        return text.toString();
    }

    public static class LIPermission {
        private final String name;

        public LIPermission(String name) {
            this.name = name;
        }
    }
}
