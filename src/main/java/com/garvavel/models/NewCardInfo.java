/*
 * Collects the data typed in for a new card and carries it between screens as a Parcelable. A
 * Builder gathers the values, and build() copies them into a NewCardInfo whose fields have getters
 * but no setters. The parcel constructor and writeToParcel move the same nine fields in the same
 * order, and the scheme enum is stored by its name.
 */
package com.garvavel.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.garvavel.cards.CardScheme;

/**
 * Card data entered for a new card, passed between screens as the "_card" extra. Built with
 * {@link Builder}; fields left unset stay null or 0.
 */
public class NewCardInfo implements Parcelable {

    private String pan;
    private CardScheme scheme;
    private String nickname;
    private int expMonth;
    private int expYear;
    private String securityCode;
    private String name;
    private String language;
    private String languageExt;

    /**
     * Because this constructor is private, the Builder is the only way to create an instance apart
     * from the parcel path. Values are copied, so changing the builder after build() leaves the
     * built object as it was.
     */
    private NewCardInfo(Builder builder) {
        pan = builder.pan;
        scheme = builder.scheme;
        nickname = builder.nickname;
        expMonth = builder.expMonth;
        expYear = builder.expYear;
        securityCode = builder.securityCode;
        name = builder.name;
        language = builder.language;
        languageExt = builder.languageExt;
    }

    protected NewCardInfo(Parcel in) {
        pan = in.readString();
        String schemeName = in.readString();
        // The scheme travels as its enum name, so null stays null. A name that matches no
        // CardScheme constant makes valueOf throw IllegalArgumentException.
        scheme = schemeName == null ? null : CardScheme.valueOf(schemeName);
        nickname = in.readString();
        expMonth = in.readInt();
        expYear = in.readInt();
        securityCode = in.readString();
        name = in.readString();
        language = in.readString();
        languageExt = in.readString();
    }

    public String getPan() {
        return pan;
    }

    public CardScheme getScheme() {
        return scheme;
    }

    public String getNickname() {
        return nickname;
    }

    public int getExpMonth() {
        return expMonth;
    }

    public int getExpYear() {
        return expYear;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public String getName() {
        return name;
    }

    /**
     * language is written to the parcel but has no getter in this class, so only languageExt can
     * be read.
     */
    public String getLanguageExt() {
        return languageExt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pan);
        // Writing name() instead of the enum keeps the parcel down to plain strings, and this null
        // check pairs with the one in the reading constructor.
        dest.writeString(scheme == null ? null : scheme.name());
        dest.writeString(nickname);
        dest.writeInt(expMonth);
        dest.writeInt(expYear);
        dest.writeString(securityCode);
        dest.writeString(name);
        dest.writeString(language);
        dest.writeString(languageExt);
    }

    public static final Creator<NewCardInfo> CREATOR = new Creator<NewCardInfo>() {
        @Override
        public NewCardInfo createFromParcel(Parcel in) {
            return new NewCardInfo(in);
        }

        @Override
        public NewCardInfo[] newArray(int size) {
            return new NewCardInfo[size];
        }
    };

    /**
     * Setters may be called in any order and any number of times, and the last value wins. build()
     * can be called again and again, each time giving a separate NewCardInfo with the current
     * values.
     */
    public static class Builder {
        private String pan;
        private CardScheme scheme;
        private String nickname;
        private int expMonth;
        private int expYear;
        private String securityCode;
        private String name;
        private String language;
        private String languageExt;

        public Builder pan(String pan) {
            this.pan = pan;
            return this;
        }

        public Builder scheme(CardScheme scheme) {
            this.scheme = scheme;
            return this;
        }

        public Builder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        /**
         * Year first, then month, as the callers pass them.
         */
        public Builder expDate(int year, int month) {
            // Nothing checks the range, so a month of 13 or a swapped pair is stored as given.
            this.expYear = year;
            this.expMonth = month;
            return this;
        }

        public Builder securityCode(String securityCode) {
            this.securityCode = securityCode;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder language(String language) {
            this.language = language;
            return this;
        }

        public Builder languageExt(String languageExt) {
            this.languageExt = languageExt;
            return this;
        }

        public NewCardInfo build() {
            return new NewCardInfo(this);
        }
    }
}
