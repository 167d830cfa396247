// Stand-in for the Stripe SDK's Card (the real SDK is not used here).
package com.stripe.android.model;

import java.util.Calendar;

/**
 * A card as typed. Spaces and dashes in the number are ignored, as by Stripe.
 */
public class Card {

    private final String number;
    private final Integer expMonth;
    private final Integer expYear;
    private final String cvc;

    public Card(String number, Integer expMonth, Integer expYear, String cvc) {
        this.number = number == null ? null : number.replaceAll("[\\s-]", "");
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvc = cvc == null ? null : cvc.trim();
    }

    public String getNumber() {
        return number;
    }

    /**
     * Number (Luhn check, 15 digits for American Express, 14 to 19 for others), expiry not past and
     * the CVC if one was given.
     */
    public boolean validateCard() {
        return validateNumber() && validateExpiryDate() && (cvc == null || cvc.isEmpty() || validateCVC());
    }

    /**
     * 4 digits for American Express, 3 for others.
     */
    public boolean validateCVC() {
        return cvc != null && cvc.matches(isAmericanExpress() ? "\\d{4}" : "\\d{3}");
    }

    private boolean isAmericanExpress() {
        return number != null && (number.startsWith("34") || number.startsWith("37"));
    }

    private boolean validateNumber() {
        if (number == null || !number.matches(isAmericanExpress() ? "\\d{15}" : "\\d{14,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private boolean validateExpiryDate() {
        if (expMonth == null || expYear == null || expMonth < 1 || expMonth > 12) {
            return false;
        }
        int year = expYear < 100 ? expYear + 2000 : expYear;
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        return year > thisYear || (year == thisYear && expMonth >= now.get(Calendar.MONTH) + 1);
    }
}
