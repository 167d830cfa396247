package com.fenvedor.postcron.util;

import java.util.regex.Pattern;

public class TextValidators {

    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+(\\.[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+)*"
                    + "@[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?)*\\.[A-Za-z]{2,}$");

    /**
     * True for an address of the form local@domain.tld, e.g. "ana.lopez@mail.example.com"; false
     * for null, blanks, a missing @ or a domain without a dot.
     */
    public static boolean isValidEmail(CharSequence email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
