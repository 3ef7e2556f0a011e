/*
 * Holds one card's display and state data in a mutable object and moves it between Android
 * components as a Parcelable. Screens fill it through the setters. writeToParcel writes all 26
 * fields in a fixed order, and the protected Parcel constructor, reached through CREATOR, reads
 * them back in that same order. canGetTransactions is the only method that derives a value, from
 * provider. Apart from causedBy, which starts as an empty string, unset fields are null or 0.
 */
package com.garvavel.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A payment card (token) on a secure-element device as the wallet and card screens show it: the
 * basic fields come from the device's applet, the rest from the token metadata.
 */
public class CardModel implements Parcelable {

    private String id;
    private String provider;
    private String state;
    /**
     * This starts empty rather than null for objects made with the no-argument constructor. A copy
     * built from a parcel takes whatever was written, which can be null if setCausedBy(null) was
     * called.
     */
    private String causedBy = "";
    private String email;
    private String appId;
    private String deviceId;
    private String deviceName;
    private String deviceImageUrl;
    private String actCode;
    private String nickname;
    private String pan;
    /**
     * This is 0 until set, and nothing here checks that a month lies from 1 to 12 or how the year
     * is written.
     */
    private int expMonth;
    private int expYear;
    private String tokenPan;
    /**
     * The token's expiry is kept apart from expMonth and expYear of the card, and both pairs stay
     * 0 until set.
     */
    private int tokenExpMonth;
    private int tokenExpYear;
    private String backgroundUrl;
    /**
     * This is an Integer rather than an int so that a missing colour can be null, and the parcel
     * code uses writeValue and readValue to keep that null.
     */
    private Integer foregroundColor;
    private String issuerName;
    private String contactName;
    private String contactEmail;
    private String contactPhone;
    private String contactUrl;
    private String termsUrl;
    private String privacyPolicyUrl;

    /**
     * Leaves every field at its default, and callers fill the card through the setters.
     */
    public CardModel() {
    }

    /**
     * Reads must match writeToParcel field for field. Adding, removing or moving a field on only
     * one side shifts every later value, so the fields after the change receive another field's
     * data or garbage.
     */
    protected CardModel(Parcel in) {
        id = in.readString();
        provider = in.readString();
        state = in.readString();
        causedBy = in.readString();
        email = in.readString();
        appId = in.readString();
        deviceId = in.readString();
        deviceName = in.readString();
        deviceImageUrl = in.readString();
        actCode = in.readString();
        nickname = in.readString();
        pan = in.readString();
        expMonth = in.readInt();
        expYear = in.readInt();
        tokenPan = in.readString();
        tokenExpMonth = in.readInt();
        tokenExpYear = in.readInt();
        backgroundUrl = in.readString();
        // readValue returns null when null was written, so a missing colour survives the round
        // trip. The class loader passed in is the one that loaded Integer.
        foregroundColor = (Integer) in.readValue(Integer.class.getClassLoader());
        issuerName = in.readString();
        contactName = in.readString();
        contactEmail = in.readString();
        contactPhone = in.readString();
        contactUrl = in.readString();
        termsUrl = in.readString();
        privacyPolicyUrl = in.readString();
    }

    /**
     * Only CP cards have a transaction history to ask for.
     */
    public boolean canGetTransactions() {
        // Putting the constant first makes a null provider give false instead of throwing. The
        // match is exact and case-sensitive, so "cp" gives false.
        return "CP".equals(provider);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCausedBy() {
        return causedBy;
    }

    public void setCausedBy(String causedBy) {
        this.causedBy = causedBy;
    }

    /**
     * email has a setter but no getter in this class, and it still travels as the fifth field in
     * the parcel.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceImageUrl() {
        return deviceImageUrl;
    }

    public void setDeviceImageUrl(String deviceImageUrl) {
        this.deviceImageUrl = deviceImageUrl;
    }

    public String getActCode() {
        return actCode;
    }

    public void setActCode(String actCode) {
        this.actCode = actCode;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public int getExpMonth() {
        return expMonth;
    }

    public void setExpMonth(int expMonth) {
        this.expMonth = expMonth;
    }

    public int getExpYear() {
        return expYear;
    }

    public void setExpYear(int expYear) {
        this.expYear = expYear;
    }

    public String getTokenPan() {
        return tokenPan;
    }

    public void setTokenPan(String tokenPan) {
        this.tokenPan = tokenPan;
    }

    public int getTokenExpMonth() {
        return tokenExpMonth;
    }

    public void setTokenExpMonth(int tokenExpMonth) {
        this.tokenExpMonth = tokenExpMonth;
    }

    public int getTokenExpYear() {
        return tokenExpYear;
    }

    public void setTokenExpYear(int tokenExpYear) {
        this.tokenExpYear = tokenExpYear;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public Integer getForegroundColor() {
        return foregroundColor;
    }

    public void setForegroundColor(Integer foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getContactUrl() {
        return contactUrl;
    }

    public void setContactUrl(String contactUrl) {
        this.contactUrl = contactUrl;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public void setTermsUrl(String termsUrl) {
        this.termsUrl = termsUrl;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor: 26 values with strings and ints
        // interleaved, and foregroundColor written as a typed value in position 19.
        dest.writeString(id);
        dest.writeString(provider);
        dest.writeString(state);
        dest.writeString(causedBy);
        dest.writeString(email);
        dest.writeString(appId);
        dest.writeString(deviceId);
        dest.writeString(deviceName);
        dest.writeString(deviceImageUrl);
        dest.writeString(actCode);
        dest.writeString(nickname);
        dest.writeString(pan);
        dest.writeInt(expMonth);
        dest.writeInt(expYear);
        dest.writeString(tokenPan);
        dest.writeInt(tokenExpMonth);
        dest.writeInt(tokenExpYear);
        dest.writeString(backgroundUrl);
        // writeValue stores a type tag with the value, which lets readValue restore either null or
        // an Integer.
        dest.writeValue(foregroundColor);
        dest.writeString(issuerName);
        dest.writeString(contactName);
        dest.writeString(contactEmail);
        dest.writeString(contactPhone);
        dest.writeString(contactUrl);
        dest.writeString(termsUrl);
        dest.writeString(privacyPolicyUrl);
    }

    /**
     * Android looks up this field by name to rebuild CardModel objects and arrays from a parcel,
     * so it must stay public static final.
     */
    public static final Creator<CardModel> CREATOR = new Creator<CardModel>() {
        @Override
        public CardModel createFromParcel(Parcel in) {
            return new CardModel(in);
        }

        @Override
        public CardModel[] newArray(int size) {
            // Every slot starts as null until the caller fills it.
            return new CardModel[size];
        }
    };
}
