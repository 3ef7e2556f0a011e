/*
 * Holds a payment card's display and contact details as a mutable set of values: colours, contact
 * channels, bank app, legal document URLs, descriptions, lists of unsupported presentation types
 * and card verifications, logo and background image URLs, co-brand data, issuer name and a product
 * configuration code. Instances come only from the package-private constructor, which takes every
 * field at once. Code outside com.taldelia.sdk.model can therefore read and change an instance but
 * not create one. Nothing is validated or defaulted: any String or List may be null, and each
 * getter returns exactly what the constructor or the matching setter last stored.
 */
package com.taldelia.sdk.model;

import java.util.List;

public class CardMetaData {
    
    //CardMetaData specific data
    private String backgroundColor;

    /**
     * Colour fields are stored as given, with no format or range check, so turning them into a
     * usable colour is left to whoever reads them.
     */
    private String foregroundColor;
    private String labelColor;
    /**
     * The four contact fields are independent of each other: any subset may be null, and nothing
     * checks that they agree.
     */
    private String contactWebsite;
    private String contactEmail;
    private String contactNumber;
    private String contactName;

    private String bankAppName;
    private String bankAppAddress;

    /**
     * URL fields are plain Strings rather than java.net.URL, so a malformed address is accepted
     * and kept without error.
     */
    private String privacyPolicyUrl;
    private String termsAndConditionsUrl;
    private String tcResourceUrl;

    private String shortDescription;

    private String longDescription;

    /**
     * Both lists are kept by reference, not copied. The object shares each list with whoever
     * passed it in, so later changes to that list, or to the one a getter hands out, show up here
     * too.
     */
    private List<String> unsupportedPresentationTypes;
    private List<String> unsupportedCardVerification;

    //Logo resources URLs

    private String brandLogoResourceUrl;

    private String issuerLogoResourceUrl;

    // Additional information.

    // A co-branded partner
    private boolean isCoBranded;
    /**
     * The co-brand name and logo URL are stored whatever the isCoBranded flag says; nothing clears
     * them when the flag is false.
     */
    private String coBrandedName;
    private String coBrandLogoResourceUrl;

    // Card design data
    private String cardBackgroundCombinedResourceUrl;
    private String cardBackgroundResourceUrl;

    //Url to an icon
    private String iconResourceUrl;

    // The issuer name
    private String issuerName;
    // URL of the online banking login
    private String onlineBankingLoginUrl;

    // configuration related information
    private String issuerProductConfigCode;

    /**
     * This is the only constructor and it is package-private, so every instance starts with all 27
     * fields set at once. Arguments are assigned with no checks. Most parameters are neighbouring
     * Strings, so swapping two of them still compiles and silently stores each value in the wrong
     * field; callers must keep this exact order.
     */
    CardMetaData(String backgroundColor, String foregroundColor, String labelColor,
                 String contactWebsite,
                 String contactEmail, String contactNumber, String contactName,
                 String bankAppName, String bankAppAddress,
                 String privacyPolicyUrl, String termsAndConditionsUrl, String tcResourceUrl,
                 String shortDescription, String longDescription,
                 List<String> unsupportedPresentationTypes,
                 List<String> unsupportedCardVerification,
                 String brandLogoResourceUrl, String issuerLogoResourceUrl,
                 boolean isCoBranded, String coBrandedName, String coBrandLogoResourceUrl,
                 String cardBackgroundCombinedResourceUrl, String cardBackgroundResourceUrl,
                 String iconResourceUrl, String issuerName,
                 String onlineBankingLoginUrl, String issuerProductConfigCode) {
        this.backgroundColor = backgroundColor;
        this.foregroundColor = foregroundColor;
        this.labelColor = labelColor;
        this.contactWebsite = contactWebsite;
        this.contactEmail = contactEmail;
        this.contactNumber = contactNumber;
        this.contactName = contactName;
        this.bankAppName = bankAppName;
        this.bankAppAddress = bankAppAddress;
        this.privacyPolicyUrl = privacyPolicyUrl;
        this.termsAndConditionsUrl = termsAndConditionsUrl;
        this.tcResourceUrl = tcResourceUrl;
        this.shortDescription = shortDescription;
        this.longDescription = longDescription;
        // The caller's list objects themselves become this object's lists; no defensive copy is
        // made here.
        this.unsupportedPresentationTypes = unsupportedPresentationTypes;
        this.unsupportedCardVerification = unsupportedCardVerification;
        this.brandLogoResourceUrl = brandLogoResourceUrl;
        this.issuerLogoResourceUrl = issuerLogoResourceUrl;
        // This boolean is the only primitive field, so unlike every other field it can never be
        // null.
        this.isCoBranded = isCoBranded;
        this.coBrandedName = coBrandedName;
        this.coBrandLogoResourceUrl = coBrandLogoResourceUrl;
        this.cardBackgroundCombinedResourceUrl = cardBackgroundCombinedResourceUrl;
        this.cardBackgroundResourceUrl = cardBackgroundResourceUrl;
        this.iconResourceUrl = iconResourceUrl;
        this.issuerName = issuerName;
        this.onlineBankingLoginUrl = onlineBankingLoginUrl;
        this.issuerProductConfigCode = issuerProductConfigCode;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getForegroundColor() {
        return foregroundColor;
    }

    public void setForegroundColor(String foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    public String getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(String labelColor) {
        this.labelColor = labelColor;
    }

    public String getContactWebsite() {
        return contactWebsite;
    }

    public void setContactWebsite(String contactWebsite) {
        this.contactWebsite = contactWebsite;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getBankAppName() {
        return bankAppName;
    }

    public void setBankAppName(String bankAppName) {
        this.bankAppName = bankAppName;
    }

    public String getBankAppAddress() {
        return bankAppAddress;
    }

    public void setBankAppAddress(String bankAppAddress) {
        this.bankAppAddress = bankAppAddress;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    public String getTermsAndConditionsUrl() {
        return termsAndConditionsUrl;
    }

    public void setTermsAndConditionsUrl(String termsAndConditionsUrl) {
        this.termsAndConditionsUrl = termsAndConditionsUrl;
    }

    public String getTcResourceUrl() {
        return tcResourceUrl;
    }

    public void setTcResourceUrl(String tcResourceUrl) {
        this.tcResourceUrl = tcResourceUrl;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    /**
     * Returns the live stored list, or null if null was passed to the constructor or setter;
     * changes made through it alter this object.
     */
    public List<String> getUnsupportedPresentationTypes() {
        return unsupportedPresentationTypes;
    }

    /**
     * Replaces the stored reference only; the previously held list is left untouched and is no
     * longer linked to this object.
     */
    public void setUnsupportedPresentationTypes(List<String> unsupportedPresentationTypes) {
        this.unsupportedPresentationTypes = unsupportedPresentationTypes;
    }

    public List<String> getUnsupportedCardVerification() {
        return unsupportedCardVerification;
    }

    public void setUnsupportedCardVerification(List<String> unsupportedCardVerification) {
        this.unsupportedCardVerification = unsupportedCardVerification;
    }

    public String getBrandLogoResourceUrl() {
        return brandLogoResourceUrl;
    }

    public void setBrandLogoResourceUrl(String brandLogoResourceUrl) {
        this.brandLogoResourceUrl = brandLogoResourceUrl;
    }

    public String getIssuerLogoResourceUrl() {
        return issuerLogoResourceUrl;
    }

    public void setIssuerLogoResourceUrl(String issuerLogoResourceUrl) {
        this.issuerLogoResourceUrl = issuerLogoResourceUrl;
    }

    /**
     * Uses JavaBeans boolean naming, so reflection-based bean tools see a property called
     * coBranded, while the field and this getter are both named isCoBranded.
     */
    public boolean isCoBranded() {
        return isCoBranded;
    }

    /**
     * The assignment needs no this. prefix because the parameter is named coBranded and so does
     * not shadow the field isCoBranded.
     */
    public void setCoBranded(boolean coBranded) {
        isCoBranded = coBranded;
    }

    public String getCoBrandedName() {
        return coBrandedName;
    }

    public void setCoBrandedName(String coBrandedName) {
        this.coBrandedName = coBrandedName;
    }

    public String getCoBrandLogoResourceUrl() {
        return coBrandLogoResourceUrl;
    }

    public void setCoBrandLogoResourceUrl(String coBrandLogoResourceUrl) {
        this.coBrandLogoResourceUrl = coBrandLogoResourceUrl;
    }

    public String getCardBackgroundCombinedResourceUrl() {
        return cardBackgroundCombinedResourceUrl;
    }

    public void setCardBackgroundCombinedResourceUrl(String cardBackgroundCombinedResourceUrl) {
        this.cardBackgroundCombinedResourceUrl = cardBackgroundCombinedResourceUrl;
    }

    public String getCardBackgroundResourceUrl() {
        return cardBackgroundResourceUrl;
    }

    public void setCardBackgroundResourceUrl(String cardBackgroundResourceUrl) {
        this.cardBackgroundResourceUrl = cardBackgroundResourceUrl;
    }

    public String getIconResourceUrl() {
        return iconResourceUrl;
    }

    public void setIconResourceUrl(String iconResourceUrl) {
        this.iconResourceUrl = iconResourceUrl;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public String getOnlineBankingLoginUrl() {
        return onlineBankingLoginUrl;
    }

    public void setOnlineBankingLoginUrl(String onlineBankingLoginUrl) {
        this.onlineBankingLoginUrl = onlineBankingLoginUrl;
    }

    /**
     * Returns the configuration code exactly as stored; no lookup or parsing happens here.
     */
    public String getIssuerProductConfigCode() {
        return issuerProductConfigCode;
    }

    public void setIssuerProductConfigCode(String issuerProductConfigCode) {
        this.issuerProductConfigCode = issuerProductConfigCode;
    }
}
