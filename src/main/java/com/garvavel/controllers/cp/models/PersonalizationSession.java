/*
 * Holds the working state of one personalization session as plain mutable properties. These cover
 * user and token identifiers, card type and subtype, secure element and host device data, terms
 * details, result values, and flags saying which install, reset, delete or SEID update steps
 * apply. Each value is written and read through a matching setter and getter with no validation,
 * so every object field starts null and every flag starts false until set. The only derived value
 * is the card identifier, which is built lazily from type and subtype on its first read.
 */
package com.garvavel.controllers.cp.models;

import com.garvavel.controllers.dm.models.HostDevice;
import com.garvavel.controllers.dm.models.SeApplet;
import com.garvavel.controllers.dm.models.SeDevice;
import com.garvavel.models.CardModel;
import com.garvavel.models.NewCardInfo;

import java.util.Properties;

public class PersonalizationSession {

    private String cpUserId;
    /**
     * Read together with cardSubtype when the card identifier is first built, so both should be
     * set before getCardIdentifier is called.
     */
    private String cardType;
    private String cardSubtype;
    private String fbToken;
    private String seid;
    private String casd;
    private HostDevice cpHostDevice;
    private String termsUrl;
    private String dsemSpecialResponse;
    /**
     * Cached once built, and it stays fixed even if type or subtype change later, unless it is
     * reset through setCardIdentifier.
     */
    private String cardIdentifier;
    private String termsTimestamp;
    private String tokenId;
    private String provisioningResult;
    /**
     * Like every other boolean here, this starts false until a setter changes it.
     */
    private boolean additionalAuthRequired;
    private CardModel resultCard;
    private SeApplet existingApplet;
    private boolean packageInstallRequired;
    private boolean factoryResetRequired;
    private String existingMsInstance;
    private String existingMcInstance;
    private String deleteAppletAid;
    private boolean seidUpdateRequired;
    private String scriptRevision;
    private SeDevice seDevice;
    private NewCardInfo newCardInfo;
    /**
     * Stored by reference with no copy in the shown code, so changes made through the caller's
     * Properties object are visible here.
     */
    private Properties properties;
    private String fbUserId;

    public SeDevice getSeDevice() {
        return seDevice;
    }

    public void setSeDevice(SeDevice seDevice) {
        this.seDevice = seDevice;
    }

    public NewCardInfo getNewCardInfo() {
        return newCardInfo;
    }

    public void setNewCardInfo(NewCardInfo newCardInfo) {
        this.newCardInfo = newCardInfo;
    }

    public String getFbUserId() {
        return fbUserId;
    }

    public void setFbUserId(String fbUserId) {
        this.fbUserId = fbUserId;
    }

    public Properties getProperties() {
        return properties;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    public String getCpUserId() {
        return cpUserId;
    }

    public void setCpUserId(String cpUserId) {
        this.cpUserId = cpUserId;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardSubtype() {
        return cardSubtype;
    }

    public void setCardSubtype(String cardSubtype) {
        this.cardSubtype = cardSubtype;
    }

    public String getFbToken() {
        return fbToken;
    }

    public void setFbToken(String fbToken) {
        this.fbToken = fbToken;
    }

    public String getSeid() {
        return seid;
    }

    public void setSeid(String seid) {
        this.seid = seid;
    }

    public String getCasd() {
        return casd;
    }

    public void setCasd(String casd) {
        this.casd = casd;
    }

    public HostDevice getCpHostDevice() {
        return cpHostDevice;
    }

    public void setCpHostDevice(HostDevice cpHostDevice) {
        this.cpHostDevice = cpHostDevice;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public void setTermsUrl(String termsUrl) {
        this.termsUrl = termsUrl;
    }

    public String getDsemSpecialResponse() {
        return dsemSpecialResponse;
    }

    public void setDsemSpecialResponse(String dsemSpecialResponse) {
        this.dsemSpecialResponse = dsemSpecialResponse;
    }

    public String getCardIdentifier() {
        // Builds type + "-" + subtype only when no identifier is cached. For example, "mc" and
        // "credit" give "mc-credit", the same text as DmUtils.getMcFullType(). A null part is
        // written as the text "null", so a missing subtype gives "mc-null".
        if (cardIdentifier == null) {
            cardIdentifier = this.cardType + "-" + this.cardSubtype;
        }
        return cardIdentifier;
    }

    /**
     * Passing null clears the cache, so the next read rebuilds the identifier from the current
     * type and subtype.
     */
    public void setCardIdentifier(String cardIdentifier) {
        this.cardIdentifier = cardIdentifier;
    }

    public String getTermsTimestamp() {
        return termsTimestamp;
    }

    public void setTermsTimestamp(String termsTimestamp) {
        this.termsTimestamp = termsTimestamp;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getProvisioningResult() {
        return provisioningResult;
    }

    public void setProvisioningResult(String provisioningResult) {
        this.provisioningResult = provisioningResult;
    }

    public boolean isAdditionalAuthRequired() {
        return additionalAuthRequired;
    }

    public void setAdditionalAuthRequired(boolean authRequired) {
        this.additionalAuthRequired = authRequired;
    }

    public CardModel getResultCard() {
        return resultCard;
    }

    public void setResultCard(CardModel resultCard) {
        this.resultCard = resultCard;
    }

    public SeApplet getExistingApplet() {
        return existingApplet;
    }

    public void setExistingApplet(SeApplet existingApplet) {
        this.existingApplet = existingApplet;
    }

    /**
     * The accessors use the name Pkg while the field is named packageInstallRequired, so search
     * for both when renaming.
     */
    public boolean isPkgInstallRequired() {
        return packageInstallRequired;
    }

    public void setPkgInstallRequired(boolean packageInstallRequired) {
        this.packageInstallRequired = packageInstallRequired;
    }

    public boolean isFactoryResetRequired() {
        return factoryResetRequired;
    }

    public void setFactoryResetRequired(boolean factoryResetRequired) {
        this.factoryResetRequired = factoryResetRequired;
    }

    public String getExistingMsInstance() {
        return existingMsInstance;
    }

    public void setExistingMsInstance(String existingMsInstance) {
        this.existingMsInstance = existingMsInstance;
    }

    public String getExistingMcInstance() {
        return existingMcInstance;
    }

    public void setExistingMcInstance(String existingMcInstance) {
        this.existingMcInstance = existingMcInstance;
    }

    public String getDeleteAppletAid() {
        return deleteAppletAid;
    }

    public void setDeleteAppletAid(String deleteAppletAid) {
        this.deleteAppletAid = deleteAppletAid;
    }

    public boolean isSeidUpdateRequired() {
        return seidUpdateRequired;
    }

    public void setSeidUpdateRequired(boolean seidUpdateRequired) {
        this.seidUpdateRequired = seidUpdateRequired;
    }

    public String getScriptRevision() {
        return scriptRevision;
    }

    public void setScriptRevision(String scriptRevision) {
        this.scriptRevision = scriptRevision;
    }
}
