/*
 * Dialog fragment that shows a NumberPicker inside a BaseDialogBuilder dialog and reports the
 * chosen number to a listener when OK is tapped. The setters store range, default, title and
 * format in fields and return the fragment for chaining. They take effect only if called before
 * onCreateDialog builds the picker.
 */
package com.garvavel.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

import com.garvavel.R;

import java.util.Locale;

public class NumberPickerDialog extends DialogFragment {

    private NumberPicker numberPicker;
    private NumberPicker.OnValueChangeListener valueChangeListener;
    private boolean leadingZeroes;
    private String title = "Choose a number";
    private int minNumber = 1;
    private int maxNumber = 12;
    private int defaultNumber = 1;
    private boolean isSwe;

    public NumberPickerDialog() {
    }

    /**
     * The no-argument constructor leaves isSwe false, which selects the other dialog layout.
     */
    public NumberPickerDialog(boolean isSwe) {
        this.isSwe = isSwe;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        numberPicker = new NumberPicker(getActivity());

        // Set minimum value
        numberPicker.setMinValue(minNumber);
        // Set maximum value
        numberPicker.setMaxValue(maxNumber);
        // Set default value
        numberPicker.setValue(defaultNumber);

        // Two digits with leading zero if requested
        numberPicker.setFormatter(i -> String.format(Locale.US, leadingZeroes ? "%02d" : "%d", i));

        BaseDialogBuilder dialog = new BaseDialogBuilder(getActivity(), isSwe);
        dialog.setTitle(title);

        dialog.setPositiveButton(R.string.ok, (v, d) -> {
            // The old and new values passed are both the final pick. The listener is called
            // without a null check, so it must be set before OK is tapped.
            valueChangeListener.onValueChange(numberPicker, numberPicker.getValue(), numberPicker.getValue());
            d.dismiss();
        });
        dialog.setNegativeButton(R.string.cancel, (v, d) -> d.dismiss());
        dialog.addView(numberPicker);

        // show() displays the built dialog and returns that same Dialog to the fragment.
        return dialog.show();
    }

    public NumberPickerDialog setTitle(String title){
        this.title = title;
        return this;
    }
    public NumberPickerDialog setMinNumber(int minNumber){
        this.minNumber = minNumber;
        return this;
    }
    public NumberPickerDialog setMaxNumber(int maxNumber){
        this.maxNumber = maxNumber;
        return this;
    }
    public NumberPickerDialog setDefaultNumber(int number){
        this.defaultNumber = number;
        return this;
    }
    public NumberPickerDialog setValueChangeListener(NumberPicker.OnValueChangeListener valueChangeListener){
        this.valueChangeListener = valueChangeListener;
        return this;
    }
    public NumberPickerDialog doubleDigitsLeadingZeroes(){
        // With this flag set, 5 is shown as "05", and Locale.US keeps Western digits.
        this.leadingZeroes = true;
        return this;
    }

}
