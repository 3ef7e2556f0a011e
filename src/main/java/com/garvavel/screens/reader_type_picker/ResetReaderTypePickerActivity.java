/*
 * Lets the user pick a reader type, Bluetooth box or phone NFC, and returns the choice to the
 * calling screen as a result instead of opening another screen. A successful pick sets RESULT_OK
 * with a "_reader_type" extra of "BOX" or "PHONE" and closes the activity with its transition. The
 * back button closes it without setting a result. The box choice first makes sure the Bluetooth
 * connect permission is held on Android 12 and later, and the phone choice first checks that NFC
 * exists and is switched on.
 */
package com.garvavel.screens.reader_type_picker;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvavel.R;
import com.garvavel.screens.base.BaseActivity;
import com.garvavel.widget.BaseDialogBuilder;

public class ResetReaderTypePickerActivity extends BaseActivity  {
    @BindView(R.id.top_navigation_title_view) protected TextView tvTitle;

    /**
     * Matched in onRequestPermissionsResult; it differs from the 12222 used by
     * ReaderTypePickerActivity.
     */
    private final int BT_REQUEST_CODE = 22222;

    public static Intent getStartIntent(Context context){
        return  new Intent(context, ResetReaderTypePickerActivity.class);
    }

    @Override
    protected void onCreate(Bundle state) {
        setTheme(R.style.MenuThemeSp);
        super.onCreate(state);
        setContentView(R.layout.activity_reader_type_picker_reset_sp);

        // Binding must come before setUp, which writes to tvTitle.
        setUnbinder(ButterKnife.bind(this));
        setUp();

    }

    @Override
    protected void setUp() {
        setUpAnimation();
        tvTitle.setText(R.string.reset_method_title);
    }

    /* ==== CLICK HANDLING ==== */
    @OnClick({R.id.device_box_button, R.id.phone_button, R.id.back_button})
    void onClick(View view){
        switch (view.getId()){
            case R.id.device_box_button:
                // -1 means denied. Below Android 12 this permission is not requested at runtime,
                // so a denied reading there still leads straight to the box result.
                if(ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT)== -1){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, this.BT_REQUEST_CODE);
                    } else {
                        bluetoothButtonClick();
                    }
                } else {
                    bluetoothButtonClick();
                }
                break;
            case R.id.phone_button:
                Intent intent = new Intent();

                NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
                //returns null if not supported, otherwise instance of adapter
                if (nfcAdapter == null) {
                    showNfcRequiredDialog();
                    return;
                }

                // An adapter that exists but is switched off gets the same dialog; the activity
                // stays open so the user can tap again after enabling NFC.
                if(!nfcAdapter.isEnabled()){
                    showNfcRequiredDialog();
                } else {
                    intent.putExtra("_reader_type", "PHONE");
                    setResult(RESULT_OK, intent);
                    supportFinishAfterTransition();
                }
                break;

            case R.id.back_button:
                // Closing without setResult leaves the caller with RESULT_CANCELED and no data.
                supportFinishAfterTransition();
                break;
        }
    }


    /**
     * Used by both the direct click path and the permission callback, so both return the same
     * "BOX" result.
     */
    private void bluetoothButtonClick(){
        Intent intent = new Intent();
        intent.putExtra("_reader_type", "BOX");
        setResult(RESULT_OK, intent);
        supportFinishAfterTransition();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == BT_REQUEST_CODE) {
            // An empty grantResults array, as after an interrupted request, is treated as refusal,
            // and the screen stays open.
            if(grantResults.length > 0 && grantResults[0] == 0){
                //Permissions have been granted
                bluetoothButtonClick();

            } else {
                //Permission hasn't been granted
                Toast.makeText(this, "Bluetooth permission not granted.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /* ==== DIALOGS ==== */
    protected void showNfcRequiredDialog() {
        // Posting to the UI thread lets this be called from any thread; the isFinishing check
        // keeps a dialog from being shown on an activity that is closing.
        runOnUiThread(() -> {
            BaseDialogBuilder builder = new BaseDialogBuilder(ResetReaderTypePickerActivity.this, true);
            // The dialog is not cancelable, so the user must pick a button: OK closes it and opens
            // the system NFC settings, while Cancel only closes it.
            builder.setCancelable(false)
                .setMessage(R.string.enable_nfc_message)
                .setPositiveButton(R.string.ok, (__, dialog) ->  {
                    Intent i = new Intent(Settings.ACTION_NFC_SETTINGS);
                    dialog.cancel();
                    startActivity(i);
                })
                .setNegativeButton(R.string.cancel, (__, dialog) ->  {
                    dialog.cancel();
                });

            if (!isFinishing()) {
                // The shown dialog is kept in the inherited dialog field.
                dialog = builder.show();
            }
        });
    }

    /* ==== ANIMATIONS ==== */
    private void setUpAnimation() {
        // Unlike ReaderTypePickerActivity, the whole layout slides here, with no per-view
        // exclusions or fade.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition slide = TransitionInflater.from(this).inflateTransition(R.transition.slide_to_start_sp);
            Transition returnTransition = TransitionInflater.from(this).inflateTransition(R.transition.slide_fade_to_start);

            getWindow().setEnterTransition(slide);
            getWindow().setReturnTransition(returnTransition);
        }
    }
}
