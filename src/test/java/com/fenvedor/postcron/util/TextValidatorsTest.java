/*
 * Checks TextValidators.isValidEmail on accepted addresses, including a plus in the local part and
 * a two-letter domain ending. It also checks rejected ones: no at sign or dotted domain, a doubled
 * at sign, an inner or trailing space, an empty local part, and null, which returns false.
 */
package com.fenvedor.postcron.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TextValidatorsTest {

    @Test
    public void emailNeedsLocalPartAtAndDottedDomain() {
        assertTrue(TextValidators.isValidEmail("ana.lopez@mail.example.com"));
        assertTrue(TextValidators.isValidEmail("a+news@example.co"));

        assertFalse(TextValidators.isValidEmail("ana.lopez"));
        assertFalse(TextValidators.isValidEmail("ana@example"));
        assertFalse(TextValidators.isValidEmail("ana@@example.com"));
        assertFalse(TextValidators.isValidEmail("ana lopez@example.com"));
        assertFalse(TextValidators.isValidEmail("@example.com"));
        assertFalse(TextValidators.isValidEmail("ana@example.com "));
        assertFalse(TextValidators.isValidEmail(null));
    }
}
