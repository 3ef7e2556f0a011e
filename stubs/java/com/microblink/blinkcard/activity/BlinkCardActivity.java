// Stand-in for Microblink BlinkCard's camera screen (com.microblink.blinkcard, not to be had
// here): while it is in front, the camera sees the card the user holds (standin.ContactlessCard);
// it reads the card with the recognizers it was started with and returns them in the result
// Intent with RESULT_OK. With no card in view it waits; Back gives RESULT_CANCELED.
package com.microblink.blinkcard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.microblink.blinkcard.entities.recognizers.RecognizerBundle;
import com.microblink.blinkcard.entities.recognizers.blinkcard.BlinkCardRecognizer;
import com.microblink.blinkcard.uisettings.BlinkCardUISettings;

import standin.ContactlessCard;

public class BlinkCardActivity extends Activity {

    private BlinkCardRecognizer recognizer;
    private RecognizerBundle recognizerBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recognizer = new BlinkCardRecognizer();
        recognizerBundle = new RecognizerBundle(recognizer);
        recognizerBundle.loadFromIntent(getIntent());
        TextView instructions = new TextView(this);
        instructions.setText(getIntent().getStringExtra(BlinkCardUISettings.EXTRA_FRONT_SIDE_INSTRUCTIONS));
        setContentView(instructions);
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ContactlessCard card = ContactlessCard.get();
        if (card == null) {
            return;
        }
        recognizer.recognize(card.getPan(), card.getExpiryMonth(), card.getExpiryYear(),
                card.getOwner(), card.getCvv());
        Intent data = new Intent();
        recognizerBundle.saveToIntent(data);
        setResult(RESULT_OK, data);
        finish();
    }
}
