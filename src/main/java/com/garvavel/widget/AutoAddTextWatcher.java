/*
 * Watches text edits and inserts a fixed string once the typed text reaches given lengths. It puts
 * the string back when a character is typed where the string belongs, and for multi-character
 * strings it removes the rest of the string when one of its characters is deleted.
 * beforeTextChanged snapshots the old text, and onTextChanged compares the old and new lengths
 * against each position. Every callback is then passed on to an optional chained watcher.
 */
package com.garvavel.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Class implementing TextWatcher interface that constantly automatically adds given character in
 * provided positions
 */
public class AutoAddTextWatcher implements TextWatcher {

    private EditText editText;
    private String appendedText;
    /**
     * Positions count only the user's characters: for index i, the length of the i strings
     * inserted earlier is subtracted before comparing. With "-" and positions {3, 6}, typing
     * "abcdef" gives "abc-def-".
     */
    private int[] insertPositions;
    private CharSequence textBefore;
    private TextWatcher textWatcher;

    public AutoAddTextWatcher(EditText editText, String appendText, int... position) {
        this.editText = editText;
        appendedText = appendText;
        // Cloned so that later changes to the caller's array do not move the positions.
        insertPositions = position.clone();
    }

    public AutoAddTextWatcher(EditText editText, String appendText, TextWatcher textWatcher,  int... position) {
        this(editText, appendText, position);
        this.textWatcher = textWatcher;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        // Snapshot as a String, since s is the live text and will have changed by the time
        // onTextChanged runs.
        textBefore = s.toString();
        if (textWatcher != null) {
            textWatcher.beforeTextChanged(s, start, before, count);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        for (int i=0; i<insertPositions.length; i++){
            // Text has just reached an insert position
            if (textBefore.length()-appendedText.length()*i == insertPositions[i]-1 && s.length()-appendedText.length()*i == insertPositions[i] ){
                editText.append(appendedText);
                break;
            }
            // Character typed at an insert position without the appended text
            else if (textBefore.length()-appendedText.length()*i == insertPositions[i] && s.length()-appendedText.length()*i == insertPositions[i]+1  ){
                // Example: with "-" at 3, typing "d" after "abc" gives "abcd". Characters 3 to 4
                // are "d", not "-", so "-" is inserted before the last character, giving "abc-d".
                int spos = insertPositions[i]+appendedText.length()*i;
                int epos = Math.min(spos + appendedText.length(), s.length());
                if (!editText.getText().toString().substring(spos, epos).equals(appendedText)) {
                    editText.getText().insert(s.length() - 1, appendedText);
                }
                break;
            }
            // Delete event
            else if ( appendedText.length() > 1
                    && textBefore.length()-appendedText.length()*i == insertPositions[i]+appendedText.length()
                    && s.length()-appendedText.length()*i == insertPositions[i]+appendedText.length()-1 ){
                // Example: with ", " at 3, backspace on "abc, " leaves "abc,". spos 3 and epos
                // min(5, 4) = 4 then remove the comma, leaving "abc".
                int spos = insertPositions[i]+appendedText.length()*i;
                int epos = Math.min(spos+appendedText.length(), s.length());
                editText.getText().delete(spos, epos);
                break;
            }
        }

        if (textWatcher != null) {
            textWatcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (textWatcher != null) {
            textWatcher.afterTextChanged(s);
        }
    }

}
