package com.garvavel.cards;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Card number rules kept for the whole app. The scheme rules and the form (UI) rules start with
 * the defaults below and are replaced by the lists read from config/schemeRules and
 * config/pretokCardRules on the welcome screen.
 */
public class CardRules {

    /**
     * Used for numbers that no UI rule matches: up to 19 digits, expiry date and CVV asked for.
     */
    private static final UiCardRule DEFAULT_UI_RULE = new UiCardRule(null, 19, true, true);

    private static volatile List<UiCardRule> uiCardRules = new ArrayList<>();

    private static volatile List<SchemeCardRule> schemeCardRules = Arrays.asList(
            new SchemeCardRule(CardScheme.VISA, "4[0-9]{12}(?:[0-9]{3}){0,2}"),
            new SchemeCardRule(CardScheme.MASTERCARD,
                    "(?:5[1-5][0-9]{2}|222[1-9]|22[3-9][0-9]|2[3-6][0-9]{2}|27[01][0-9]|2720)[0-9]{12}"),
            new SchemeCardRule(CardScheme.MAESTRO, "(?:50|5[6-9]|6[0-9])[0-9]{10,17}"));

    private CardRules() {
    }

    /**
     * The rules must have their patterns compiled already.
     */
    public static void setUiCardRules(List<UiCardRule> rules) {
        uiCardRules = new ArrayList<>(rules);
    }

    public static void setSchemeCardRules(List<SchemeCardRule> rules) {
        schemeCardRules = new ArrayList<>(rules);
    }

    /**
     * The first UI rule whose pattern is found in the PAN, or the default rule; never null.
     */
    public static UiCardRule getUiCardRule(String pan) {
        for (UiCardRule rule : uiCardRules) {
            if (rule.matches(pan)) {
                return rule;
            }
        }
        return DEFAULT_UI_RULE;
    }

    /**
     * The scheme whose rule the whole PAN matches, or null.
     */
    public static CardScheme getCardScheme(String pan) {
        if (pan == null) {
            return null;
        }
        for (SchemeCardRule rule : schemeCardRules) {
            if (rule.matches(pan)) {
                return rule.getScheme();
            }
        }
        return null;
    }

    /**
     * The scheme of a number still being typed: the first scheme whose rule the digits so far
     * match or can still grow into; null for an empty number or when none fits.
     */
    public static CardScheme getCardSchemePrelim(String pan) {
        if (pan == null || pan.isEmpty()) {
            return null;
        }
        for (SchemeCardRule rule : schemeCardRules) {
            if (rule.matchesPrefix(pan)) {
                return rule.getScheme();
            }
        }
        return null;
    }

    /**
     * The check made before asking the card platform: the number belongs to a known scheme and its
     * Luhn check digit is right.
     */
    public static boolean checkStaticCardEligibility(String pan) {
        return getCardScheme(pan) != null && luhnValid(pan);
    }

    private static boolean luhnValid(String pan) {
        int sum = 0;
        boolean doubled = false;
        for (int i = pan.length() - 1; i >= 0; i--) {
            int d = Character.digit(pan.charAt(i), 10);
            if (d < 0) {
                return false;
            }
            if (doubled) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }
}
