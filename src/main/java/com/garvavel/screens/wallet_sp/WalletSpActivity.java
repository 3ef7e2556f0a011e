/*
 * Shows the user's wallet of cards as a list and passes the screen's actions to an injected
 * presenter, which reports back through the view methods here. onCreate injects and binds views,
 * attaches the presenter and then runs setUp. setUp builds the list and pull-to-refresh and, when
 * online, loads the wallet and may act on a request code from the launch intent. Each new card
 * list is diffed against the previous one and handed to the adapter, whose callbacks hide the
 * progress indicator and toggle the empty-list hint. Results from card validation and card details
 * trigger a list update, and a device code dialog sends the entered code to the presenter.
 */
package com.garvavel.screens.wallet_sp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.FirebaseApp;
import com.suddenh4x.ratingdialog.AppRating;
import com.suddenh4x.ratingdialog.preferences.RatingThreshold;
import com.garvavel.R;
import com.garvavel.models.CardModel;
import com.garvavel.screens.card_details_sp.CardDetailsSpActivity;
import com.garvavel.screens.card_new_sp.CardNewSpActivity;
import com.garvavel.screens.card_verification_method.CardVerificationMethodSpActivity;
import com.garvavel.screens.menu_sp.MenuActivity;
import com.garvavel.utils.Constants;
import com.garvavel.utils.LogUtils;
import com.garvavel.utils.Utils;
import com.garvavel.widget.AutoAddTextWatcher;
import com.garvavel.widget.BaseDialogBuilder;
import com.garvavel.widget.CustomDividerItemDecoration;

import java.util.List;

import javax.inject.Inject;

public class WalletSpActivity extends MenuActivity implements WalletSpMvpView, WalletSpAdapter.AdapterCallback {

    private final String TAG = WalletSpActivity.class.getSimpleName();

    @Inject
    WalletSpMvpPresenter<WalletSpMvpView> presenter;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.hint_view)
    TextView vNoData;
    @BindView(R.id.card_swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;


    /**
     * Refers to the device code dialog shown most recently, so onDestroy can dismiss it; each
     * showDeviceVerificationCodeInput call replaces it with a new dialog.
     */
    private Dialog devActDialog;
    private WalletSpAdapter cardAdapter;
    /**
     * True when onCreate got saved state. setUp then treats the request code as 0, so restoring
     * the activity does not open verification or the new-card screen a second time.
     */
    private boolean recreated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_sp);
        // The presenter field stays null until injection, so this must run before
        // presenter.onAttach. Binding fills the view fields that setUp uses.
        getActivityComponent().inject(this);
        setUnbinder(ButterKnife.bind(this));

        // Attaching comes before setUp because setUp calls presenter.loadWallet.
        presenter.onAttach(this);
        recreated = savedInstanceState != null;
        setUp();
    }

    @Override
    protected void onDestroy() {
        presenter.onDetach();
        // Dismissing an open code dialog stops its window from outliving the activity.
        if (devActDialog != null) {
            devActDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter is marked active only between onResume and the matching onPause.
        presenter.setActive(true);
    }

    @Override
    protected void onPause() {
        presenter.setActive(false);
        super.onPause();
    }

    @Override
    public void setUp() {
        super.setUp();
        currentAction = "wallet screen loading";

        FirebaseApp.initializeApp(this);

        // The activity serves as both the Context and the AdapterCallback. The adapter casts that
        // Context to Activity to read the display width.
        cardAdapter = new WalletSpAdapter(this, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        Drawable dividerDrawable = ContextCompat.getDrawable(this, R.drawable.list_item_divider_sp);
        recyclerView.addItemDecoration(new CustomDividerItemDecoration(this, RecyclerView.VERTICAL, dividerDrawable));
        recyclerView.setAdapter(cardAdapter);

        // The swipe spinner is switched off at once, and the refresh then goes through the
        // presenter.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            swipeRefreshLayout.setRefreshing(false);
            presenter.updateCardsList();
        });
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccentSp));
        // When offline, neither the wallet load nor the launch request code is handled.
        if(online) {
            presenter.loadWallet();

            Intent intent = getIntent();
            // A launch request code of 2900 opens card verification, and 2911 opens the new-card
            // screen with the passed card. A missing extra gives 0, which does neither, and so
            // does a re-created activity.
            int requestCode = recreated ? 0 : intent.getIntExtra("_wallet_request_code", 0);
            if (requestCode == Constants.REQUEST_NEW_CARD) {
                // A missing "_card_need_verification" extra defaults to true, so only an explicit
                // false skips verification.
                boolean needVerification = intent.getBooleanExtra("_card_need_verification", true);
                if (needVerification) {
                    navigateToCardVerification(intent.getParcelableExtra("_card"), intent.getStringExtra("_provider"));
                }
            } else if (requestCode == Constants.REQUEST_RETRY_ADD_CARD) {
                // The same card is passed on to the new-card screen, which is started without
                // waiting for a result.
                Intent newCardIntent = new Intent(this, CardNewSpActivity.class);
                newCardIntent.putExtra("_card", (Parcelable) intent.getParcelableExtra("_card"));
                startActivity(newCardIntent);
            }
        }
    }

    @OnClick(R.id.add_card_button)
    public void onAddCardClicked() {
        // Adding a card requires a secured device, and this check runs before the network check.
        // When offline, nothing opens.
        if (!Utils.isDeviceSecure(this)) {
            showMessage(getString(R.string.device_protection_disabled));
            return;
        }
        if (isNetworkConnected()) {
            menuDialog.closeMenu();
            showActivity(CardNewSpActivity.class);
        }
    }

    @OnClick(R.id.refresh_button)
    public void onRefreshClicked() {
        presenter.updateCardsList();
    }

    @OnClick(R.id.card_container)
    public void onCardContainerClicked() {
        menuDialog.closeMenu();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After validation the list is updated whatever the result code is, but the rating prompt
        // is offered only on RESULT_OK.
        if (requestCode == Constants.REQUEST_VALIDATE_CARD) {
            presenter.updateCardsList();
            if(resultCode == RESULT_OK) {
                showAppRatingDialog();
            }
        } else if (requestCode == Constants.REQUEST_CARD_DETAILS && data != null && data.getBooleanExtra("_card_changed", false)) {
            // A return from card details refreshes only when data came back with "_card_changed"
            // set to true; null data leaves the list as it is.
            presenter.updateCardsList();
        }
    }

    /**
     * The rating prompt is shown at most once. The "appRating" flag in the default preferences is
     * set right after showNow, whether or not the user actually rates.
     */
    private void showAppRatingDialog() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        boolean rated = prefs.getBoolean("appRating", false);
        if(rated) {
            return;
        }
        new AppRating.Builder(this)
                .setRatingThreshold(RatingThreshold.FOUR)
                .showNow();

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("appRating", true);
        // commit writes synchronously and returns whether it succeeded; that result is not checked
        // here.
        editor.commit();    // Apply changes
    }


    @Override
    public void onListItemClick(View view) {
        menuDialog.closeMenu();

        // The adapter position of the tapped row is what the presenter uses as the card index.
        int position = recyclerView.getChildViewHolder(view).getAdapterPosition();
        presenter.onCardClicked(position);
    }

    @Override
    public void onUpdateCardListStart() {
        // The isLoadingShown check keeps repeated update starts from stacking progress indicators.
        if(!isFinishing() && !isLoadingShown()) {
            showLoading(getString(R.string.wallet_load_progress));
        }
    }

    @Override
    public void onCardListLoaded(List<CardModel> oldCards, List<CardModel> newCards) {
        // The diff and all view changes run on the UI thread, so the presenter may call this from
        // any thread.
        runOnUiThread(() -> {
            // The diff is calculated against the old list before setItems, and updates are
            // dispatched after it, so the adapter already reports the new size when the
            // RecyclerView queries it.
            final WalletSpDiffCallback diffCallback = new WalletSpDiffCallback(oldCards, newCards);
            final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);
            cardAdapter.setItems(newCards);
            diffResult.dispatchUpdatesTo(cardAdapter);
            // Only inserted or changed rows are redrawn and call onItemFullyLoaded.
            boolean redrawn = false;
            // Example: old [A, B] and new [A, B', C] sets redrawn, because B' changed and C is
            // new. Old [A, B] and new [A] leaves redrawn false, because A is unchanged and
            // removals are not counted.
            for (int i = 0; i < newCards.size(); i++) {
                int oldPosition = diffResult.convertNewPositionToOld(i);
                redrawn |= oldPosition == DiffUtil.DiffResult.NO_POSITION || !diffCallback.areContentsTheSame(oldPosition, i);
            }
            if(!isFinishing()) {
                // An empty list binds no rows, so loading is hidden directly. setItems has already
                // shown the hint through onListEmpty.
                if (newCards.size() == 0) {
                    hideLoading();
                    vNoData.setVisibility(View.VISIBLE);
                } else {
                    vNoData.setVisibility(View.GONE);
                    if (!redrawn) {
                        // No row will call onItemFullyLoaded, so the progress indicator is hidden here.
                        onItemFullyLoaded();
                    }
                }
            }
        });
    }

    @Override
    public void onCardsLoadFail(String message) {
        runOnUiThread(() -> {
            onError(message, null);
            // A failed refresh keeps any cards already shown, and the hint appears only when the
            // adapter holds none.
            if (cardAdapter.getItemCount() == 0) {
                vNoData.setVisibility(View.VISIBLE);
            } else {
                vNoData.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onItemFullyLoaded() {
        // Every loaded row calls this, but only the first call after showLoading hides the
        // indicator; later calls find it already hidden.
        if(!isFinishing() && isLoadingShown()) {
            // An item has been displayed, hide loading view
            hideLoading();
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onListEmpty() {
        // vNoData is null once the bindings are cleared, and the check guards late callbacks.
        if (vNoData != null) {
            vNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshWalletItem(int position) {
        // Only the row at this adapter position is rebound.
        cardAdapter.notifyItemChanged(position);
    }

    @Override
    public void onShowCardDetails(Parcelable card, Parcelable cardInfo, boolean showTransactions) {
        Intent intent = new Intent(this, CardDetailsSpActivity.class);
        intent.putExtra("_card", card);
        intent.putExtra("_card_info", cardInfo);
        intent.putExtra("_card_show_transactions", showTransactions);
        // On Lollipop and later, the logo is shared with the details screen under its transition
        // name; without a logo, a plain scene transition is used. The result comes back to
        // onActivityResult under REQUEST_CARD_DETAILS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptionsCompat options = (ivLogo != null) ?
                    ActivityOptionsCompat.makeSceneTransitionAnimation(this, Pair.create(ivLogo, ivLogo.getTransitionName())) :
                    ActivityOptionsCompat.makeSceneTransitionAnimation(this);
            startActivityForResult(intent, Constants.REQUEST_CARD_DETAILS, options.toBundle());
        } else {
            startActivityForResult(intent, Constants.REQUEST_CARD_DETAILS);
        }
    }

    @Override
    public void onAuthFail(String message) {
        // An auth failure is only logged here, and it hides the progress indicator if the activity
        // is still live.
        LogUtils.e(TAG, "Login failure: " + message);
        if(!isFinishing()) {
            hideLoading();
        }
    }


    @Override
    public void showDeviceVerificationCodeInput(int position) {
        devActDialog = new Dialog(this);
        devActDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflatedLayout = layoutInflater.inflate(R.layout.dialog_device_verification_sp, null, false);
        TextInputEditText actcode = inflatedLayout.findViewById(R.id.act_code_edit_view);
        TextView verifyButton = inflatedLayout.findViewById(R.id.button_verify);
        TextView cancelButton = inflatedLayout.findViewById(R.id.button_cancel);

        // The field takes at most 9 characters, spaces included.
        actcode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        actcode.addTextChangedListener(new AutoAddTextWatcher(actcode, " ", new int[]{4}));

        verifyButton.setOnClickListener(view -> {
            // A code such as "1234 5678" reaches the presenter as "12345678". An empty field sends
            // "", and the dialog closes without checking the code.
            currentAction = "activate/verify watch";

            String code = actcode.getText() != null ?
                    actcode.getText().toString().trim().replace(" ", "") : "";
            presenter.activateDevice(position, code);
            devActDialog.dismiss();
        });
        cancelButton.setOnClickListener(view -> {
            devActDialog.dismiss();
        });

        devActDialog.setContentView(inflatedLayout);
        Window window = devActDialog.getWindow();
        // The dialog is sized to its content and centred.
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        devActDialog.show();
    }

    @Override
    public void onDeviceVerificationStart() {
        showLoading(getString(R.string.watch_verify_progress));
    }

    @Override
    public void onDeviceVerificationCodeInvalid(int position, boolean maxRetriesExceeded) {
        hideDialog();
        // Once retries run out, only a message is shown. Otherwise Retry reopens the code input
        // for the same card position.
        if(maxRetriesExceeded) {
            showMessage(getString(R.string.watch_verify_code_error_support));
        } else {
            dialog = new BaseDialogBuilder(this, true)
                    .setMessage(R.string.watch_verify_code_error)
                    .setCancelable(false)
                    .setPositiveButton(R.string.retry, (view, dialog) -> {
                        dialog.dismiss();
                        showDeviceVerificationCodeInput(position);
                    })
                    .setNegativeButton(R.string.cancel, (view, dialog) -> this.dialog.dismiss())
                    .show();
        }
    }

    @Override
    public void navigateToCardVerification(Parcelable card, String provider) {
        Intent intent = new Intent(this, CardVerificationMethodSpActivity.class);
        intent.putExtra("_extras", card);
        intent.putExtra("_provider", provider);
        startActivityForResult(intent, Constants.REQUEST_VALIDATE_CARD);
    }

    @Override
    public void showWhatsNew() {
        runOnUiThread(() -> {});
    }

    // Utility: displays given activity
    private void showActivity(final Class newActivity) {
        // Uses the same shared-logo transition as onShowCardDetails, but starts the activity
        // without a request code.
        Intent intent = new Intent(this, newActivity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptionsCompat options = (ivLogo != null) ?
                    ActivityOptionsCompat.makeSceneTransitionAnimation(this, Pair.create(ivLogo, ivLogo.getTransitionName())) :
                    ActivityOptionsCompat.makeSceneTransitionAnimation(this);
            startActivity(intent, options.toBundle());
        } else {
            startActivity(intent);
        }
    }
}
