package com.garvavel.cards;

import java.util.regex.Pattern;

/**
 * How the new-card form treats numbers that match a pattern: the longest PAN allowed, and whether
 * expiry date and CVV are asked for. Read by Firestore from the "rules" list of
 * config/pretokCardRules, with the fields pattern, maxPanLength, expRequired and cvvRequired.
 * compilePattern must run before the rule is used.
 */
public class UiCardRule {

    private String pattern;
    private int maxPanLength;
    private boolean expRequired;
    private boolean cvvRequired;

    private transient Pattern compiledPattern;

    public UiCardRule() {
    }

    UiCardRule(String pattern, int maxPanLength, boolean expRequired, boolean cvvRequired) {
        this.pattern = pattern;
        this.maxPanLength = maxPanLength;
        this.expRequired = expRequired;
        this.cvvRequired = cvvRequired;
    }

    public void compilePattern() {
        compiledPattern = Pattern.compile(pattern);
    }

    /**
     * True when the pattern is found in the PAN; patterns anchor themselves with ^ as needed.
     */
    boolean matches(String pan) {
        return compiledPattern.matcher(pan).find();
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public int getMaxPanLength() {
        return maxPanLength;
    }

    public void setMaxPanLength(int maxPanLength) {
        this.maxPanLength = maxPanLength;
    }

    public boolean isExpRequired() {
        return expRequired;
    }

    public void setExpRequired(boolean expRequired) {
        this.expRequired = expRequired;
    }

    public boolean isCvvRequired() {
        return cvvRequired;
    }

    public void setCvvRequired(boolean cvvRequired) {
        this.cvvRequired = cvvRequired;
    }
}
