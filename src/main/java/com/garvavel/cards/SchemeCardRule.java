package com.garvavel.cards;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A payment scheme with the rule its card numbers follow: a regular expression that a whole PAN
 * of that scheme matches, e.g. "4[0-9]{12}([0-9]{3}){0,2}" for VISA.
 */
public class SchemeCardRule {

    private final CardScheme scheme;
    private final Pattern cardRule;

    public SchemeCardRule(CardScheme scheme, String cardRule) {
        this.scheme = scheme;
        this.cardRule = Pattern.compile(cardRule);
    }

    public CardScheme getScheme() {
        return scheme;
    }

    /**
     * True when the whole PAN matches the rule.
     */
    boolean matches(String pan) {
        return cardRule.matcher(pan).matches();
    }

    /**
     * True when the PAN matches the rule or is the start of a number that would, e.g. "5" for a
     * rule of 16-digit numbers starting 51 to 55.
     */
    boolean matchesPrefix(String pan) {
        Matcher m = cardRule.matcher(pan);
        return m.matches() || m.hitEnd();
    }
}
