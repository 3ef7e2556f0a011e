/*
 * Shows a screen where the user picks a card reader type, either a Bluetooth box or the phone's
 * own NFC. The choice goes through an injected presenter, which calls back into the navigation
 * methods here. onCreate sets the theme before the superclass call, then injects the presenter,
 * binds views, attaches the presenter and runs setUp. setUp reads the launching intent's extras,
 * and those extras are forwarded unchanged to whichever screen opens next. Before the box path
 * continues, it makes sure the Bluetooth connect permission is held on Android 12 and later.
 */
package com.garvavel.screens.reader_type_picker;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionSet;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvavel.R;
import com.garvavel.app.App;
import com.garvavel.screens.device_personalization.taldelia.nfc.CpPersonalizationNfcSpActivity;
import com.garvavel.screens.menu_sp.MenuActivity;
import com.garvavel.screens.reader_code_scanner.ReaderCodeScannerActivity;

import javax.inject.Inject;

public class ReaderTypePickerActivity extends MenuActivity implements ReaderTypePickerMvpView {
    @Inject ReaderTypePickerMvpPresenter<ReaderTypePickerMvpView> presenter;

    private Bundle extras;
    /**
     * Ties the permission request made in onClick to its answer in onRequestPermissionsResult;
     * results carrying any other request code are ignored by this screen.
     */
    private final int BT_REQUEST_CODE = 12222;


    /**
     * Copies every extra of the given intent into a new intent for this screen, so callers hand
     * over their data as an Intent rather than a Bundle.
     */
    public static Intent getStartIntent(Context context, Intent extras){
        return  new Intent(context, ReaderTypePickerActivity.class).putExtras(extras);
    }

    @Override
    protected void onCreate(Bundle state) {
        // setTheme must run before super.onCreate and setContentView so the chosen style applies
        // to the inflated layout.
        if(App.inSwPayMode()){
            setTheme(R.style.AppThemeSp);
            super.onCreate(state);
            setContentView(R.layout.activity_reader_type_picker_sp);
        } else {
            setTheme(R.style.AppThemeWz);
            super.onCreate(state);
            setContentView(R.layout.activity_reader_type_picker_sp);
        }

        // Injection must come before onAttach, because presenter stays null until inject runs and
        // onAttach is called on it.
        getActivityComponent().inject(this);
        setUnbinder(ButterKnife.bind(this));

        presenter.onAttach(this);
        setUp();
    }

    @Override
    protected void onDestroy(){
        // The presenter is detached before the superclass teardown so it drops its link to this
        // view while the activity still exists.
        presenter.onDetach();
        super.onDestroy();
    }



    @Override
    protected void setUp() {
        super.setUp();
        setUpAnimation();
        // Without extras there is nothing to forward, so the screen closes itself; both navigation
        // methods pass these extras on.
        extras = getIntent().getExtras();
        if(extras == null){
            supportFinishAfterTransition();
        }
    }

    /* ==== CLICK HANDLING ==== */
    @OnClick({R.id.device_box_button, R.id.phone_button})
    void onClick(View view){
        switch (view.getId()){
            case R.id.device_box_button:
                // -1 is PackageManager.PERMISSION_DENIED. BLUETOOTH_CONNECT is a runtime
                // permission only from Android 12 (S). On older versions a denied reading needs no
                // request, so the box path goes on at once. On S and later the request is made and
                // the flow resumes in onRequestPermissionsResult.
                if(ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT)== -1){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, this.BT_REQUEST_CODE);
                    } else {
                        this.presenter.onBoxSelected();
                    }
                } else {
                    this.presenter.onBoxSelected();
                }
                break;
            case R.id.phone_button:
                presenter.onPhoneSelected();
                break;
        }
    }


    /* ==== ON PERMISSIONS RESULT ==== */
    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == BT_REQUEST_CODE) {
            // Only the first result is checked because one permission was requested; an empty
            // array, which Android delivers when the request is interrupted, counts as refused,
            // and 0 is PERMISSION_GRANTED.
            if(grantResults.length > 0 && grantResults[0] == 0){
                //Permissions have been granted
                this.presenter.onBoxSelected();

            } else {
                //Permission hasn't been granted
                Toast.makeText(this, "Bluetooth permission not granted.", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /* ==== NAVIGATION METHODS ==== */
    @Override
    public void navigateToBtReaderScanner(String readerType) {
        // The scanner screen receives the same extras this screen was launched with.
        Intent i = new Intent();
        i.putExtras(this.extras);

        startActivity(ReaderCodeScannerActivity.getStartIntent(this, i));
    }

    @Override
    public void navigateToNfcProvisioning(String readerType) {
        String provider = this.extras.getString("_provider", "CP");
        switch (provider){
            case "CP":
                break;
        }

        Intent intent;
        if(App.inSwPayMode()){
            intent = new Intent(this, CpPersonalizationNfcSpActivity.class);
        } else {
            intent = new Intent(this, CpPersonalizationNfcSpActivity.class);
        }

        intent.putExtras(this.extras);
        // On Lollipop and later the launch uses a scene transition. When a logo view is present it
        // becomes the shared element, matched by its transition name; otherwise only the window
        // transitions run.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Bundle options = (this.ivLogo != null
                    ? ActivityOptionsCompat.makeSceneTransitionAnimation(this, this.ivLogo, this.ivLogo.getTransitionName())
                    : ActivityOptionsCompat.makeSceneTransitionAnimation(this)).toBundle();
            startActivity(intent, options);
        }else{
            startActivity(intent);
        }
    }

    /* ==== ANIMATIONS ==== */
    private void setUpAnimation() {
        // Window enter and return transitions exist only from Lollipop, so older versions open
        // with no custom animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition slide = TransitionInflater.from(this).inflateTransition(R.transition.slide_to_start_sp);
            Transition fade = TransitionInflater.from(this).inflateTransition(R.transition.fade_in_out_sp);

            //Exclude from animations all views except for main content
            slide.excludeTarget(R.id.title_view, true);
            slide.excludeTarget(R.id.toolbar, true);
            slide.excludeTarget(R.id.logo_view, true);

            // The title is excluded from the slide but is the fade's only target, so on entry the
            // title fades in while the other content slides; toolbar and logo take part in
            // neither.
            fade.addTarget(R.id.title_view);

            Transition enterTransition = new TransitionSet().addTransition(slide).addTransition(fade);
            getWindow().setEnterTransition(enterTransition);


            // The return slide is inflated from a different resource but gets the same exclusions,
            // and it reuses the same fade, so on exit again only the title fades.
            slide = TransitionInflater.from(this).inflateTransition(R.transition.slide_fade_to_start);
            //Exclude from animations all views except for main content
            slide.excludeTarget(R.id.title_view, true);
            slide.excludeTarget(R.id.toolbar, true);
            slide.excludeTarget(R.id.logo_view, true);

            Transition returnTransition = new TransitionSet().addTransition(slide).addTransition(fade);
            getWindow().setReturnTransition(returnTransition);
        }
    }
}
