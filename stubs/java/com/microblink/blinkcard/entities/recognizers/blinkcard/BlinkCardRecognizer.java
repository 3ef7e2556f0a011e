// Stand-in for Microblink BlinkCard (com.microblink.blinkcard, not to be had here): the payment
// card recognizer. recognize() reads what is printed on the card in front of the camera, keeping
// to the settings (no CVV when setExtractCvv(false)).
package com.microblink.blinkcard.entities.recognizers.blinkcard;

import android.os.Bundle;

import com.microblink.blinkcard.entities.recognizers.Recognizer;
import com.microblink.blinkcard.results.date.Date;
import com.microblink.blinkcard.results.date.DateResult;

public class BlinkCardRecognizer extends Recognizer<BlinkCardRecognizer.Result> {

    private boolean extractCvv = true;
    private boolean extractIban = true;

    public BlinkCardRecognizer() {
        super(new Result());
    }

    public void setExtractCvv(boolean extractCvv) {
        this.extractCvv = extractCvv;
    }

    public void setExtractIban(boolean extractIban) {
        this.extractIban = extractIban;
    }

    /**
     * The card's printed face: number, expiry, owner's name, and the CVV on its back.
     */
    public void recognize(String cardNumber, int expiryMonth, int expiryYear, String owner, String cvv) {
        Result result = getResult();
        result.cardNumber = cardNumber;
        result.expiryDate = new DateResult(new Date(1, expiryMonth, expiryYear));
        result.owner = owner;
        result.cvv = extractCvv ? cvv : "";
        result.setState(Result.State.Valid);
    }

    @Override
    protected void saveState(Bundle state) {
        state.putBoolean("extractCvv", extractCvv);
        state.putBoolean("extractIban", extractIban);
        Result result = getResult();
        state.putString("resultState", result.getResultState().name());
        state.putString("cardNumber", result.cardNumber);
        state.putString("owner", result.owner);
        state.putString("cvv", result.cvv);
        Date date = result.expiryDate.getDate();
        if (date != null) {
            state.putIntArray("expiryDate", new int[]{date.getDay(), date.getMonth(), date.getYear()});
        }
    }

    @Override
    protected void loadState(Bundle state) {
        extractCvv = state.getBoolean("extractCvv", true);
        extractIban = state.getBoolean("extractIban", true);
        Result result = getResult();
        result.setState(Result.State.valueOf(state.getString("resultState", Result.State.Empty.name())));
        result.cardNumber = state.getString("cardNumber", "");
        result.owner = state.getString("owner", "");
        result.cvv = state.getString("cvv", "");
        int[] date = state.getIntArray("expiryDate");
        result.expiryDate = new DateResult(date == null ? null : new Date(date[0], date[1], date[2]));
    }

    public static class Result extends Recognizer.Result {

        private String cardNumber = "";
        private String owner = "";
        private String cvv = "";
        private DateResult expiryDate = new DateResult(null);

        public String getCardNumber() {
            return cardNumber;
        }

        public String getOwner() {
            return owner;
        }

        public String getCvv() {
            return cvv;
        }

        public DateResult getExpiryDate() {
            return expiryDate;
        }

        private void setState(State state) {
            setResultState(state);
        }
    }
}
