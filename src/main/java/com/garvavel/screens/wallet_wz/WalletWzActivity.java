/*
 * Runs the wallet screen: a snapping horizontal carousel of the user's devices, and below it
 * either the selected device's card details, its transactions or an add-card prompt, chosen with a
 * two-button radio switch. Taps, snaps, pull-to-refresh and radio checks are forwarded to the
 * injected presenter together with the current device position. The view-interface callbacks
 * further down then redraw the carousel and the content area. Two fields, selectedDevicePos and
 * selectedInfoMode, are shared state that almost every handler reads and that loads, snaps, radio
 * checks and deletions rewrite. Card verification and card details are started for a result, and
 * that result decides whether one card is re-checked or the whole wallet is refreshed. A vertical
 * fling on the card details, or a scroll through the transactions, collapses or restores the
 * carousel area.
 */
package com.garvavel.screens.wallet_wz;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.firebase.FirebaseApp;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.garvavel.R;
import com.garvavel.models.CardModel;
import com.garvavel.models.ListItem;
import com.garvavel.models.TransactionModel;
import com.garvavel.models.WalletItem;
import com.garvavel.screens.base.NavActivity;
import com.garvavel.screens.card_details_wz.CardDetailsWzActivity;
import com.garvavel.screens.card_new_wz.CardNewWzActivity;
import com.garvavel.screens.card_verification_method.CardVerificationMethodWzActivity;
import com.garvavel.utils.Constants;
import com.garvavel.utils.LogUtils;
import com.garvavel.utils.Utils;
import com.garvavel.widget.BaseDialogBuilder;
import com.garvavel.widget.CenterZoomLayoutManager;
import com.garvavel.widget.CustomDividerItemDecoration;
import com.garvavel.widget.HMarginFirstLastDecoration;
import com.garvavel.widget.SupportItemWz;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * User wallet screen.
 * Contains a list of the user's devices and the status of the selected device/card
 */
public class WalletWzActivity extends NavActivity implements WalletWzMvpView, SeDeviceAdapter.AdapterCallback {

    /**
     * Log tag, used by onAuthFail.
     */
    private final String TAG = WalletWzActivity.class.getSimpleName();

    /**
     * Add-card prompt shown when the selected device has no card; clicks on its image or
     * background ask the presenter to add a card for selectedDevicePos.
     */
    @BindView(R.id.no_card_view)
    ViewGroup noCardView;
    @BindView(R.id.card_info_view)
    ViewGroup cardInfoView;
    /**
     * Container for card details; it receives the fling gestures and takes focus after each detail
     * update.
     */
    @BindView(R.id.card_info_scroll)
    ViewGroup cardInfoScroll;

    /**
     * Device carousel. Its visibility also serves as the "top area expanded" flag, which is read
     * by updateCardStatus, resetWalletView and the transactions scroll listener.
     */
    @BindView(R.id.devices_rv)
    RecyclerView deviceList;
    /**
     * Visible only when there are no devices (see setUiVisibility), so pull-to-refresh is the
     * retry path for an empty wallet.
     */
    @BindView(R.id.devices_swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.device_info_switch_grp)
    RadioGroup deviceInfoSwitchGroup;

    @BindView(R.id.nc_add_card_img)
    ImageView ncAddCardImg;
    @BindView(R.id.nc_add_card_bg)
    View ncAddCardBg;

    @BindView(R.id.hint_view)
    TextView vNoData;
    @BindView(R.id.card_img)
    ImageView cardImage;
    /**
     * Suspend/activate toggle; every checked-state change calls presenter.switchCardState with the
     * current device position.
     */
    @BindView(R.id.card_status_switch)
    SwitchCompat swCardStatus;
    @BindView(R.id.card_delete_btn)
    Button cardDeleteBtn;
    @BindView(R.id.card_replace_btn)
    Button cardReplaceBtn;
    @BindView(R.id.card_verify_btn)
    Button cardVerifyBtn;
    @BindView(R.id.card_number_view)
    TextView cardNumber;
    @BindView(R.id.cart_virt_number_title_text)
    TextView cardTokenNumberTitle;
    @BindView(R.id.cart_virt_number_pan_text)
    TextView cardTokenNumber;
    @BindView(R.id.card_load_progress)
    ProgressBar cardLoadProgress;

    @BindView(R.id.transactions_view)
    ViewGroup transactionsView;

    @BindView(R.id.transactions_recycler)
    RecyclerView transactionList;

    @BindView(R.id.transactions_hint_view)
    TextView transactionsHint;

    /**
     * Enabled or disabled according to the card state in updateCardStatus and the show*View
     * helpers.
     */
    @BindView(R.id.transactions_switch_btn)
    RadioButton transactionSwitchBtn;

    /**
     * Support links area; hidden while a card loads and shown again once setupCardInfoView has
     * run.
     */
    @BindView(R.id.info_container_view)
    NestedScrollView supportGroup;
    @BindView(R.id.card_info_top_group)
    Group cardInfoTopGroup;
    @BindView(R.id.card_terms_button)
    SupportItemWz btnTerms;
    @BindView(R.id.card_privacy_button)
    SupportItemWz btnPrivacy;
    @BindView(R.id.card_call_button)
    SupportItemWz btnCall;
    @BindView(R.id.card_email_button)
    SupportItemWz btnEmail;
    @BindView(R.id.card_site_button)
    SupportItemWz btnSite;
    @BindView(R.id.card_switch_btn)
    RadioButton cardSwitch;

    @Inject
    WalletWzMvpPresenter<WalletWzMvpView> presenter;

    @BindView(R.id.card_status_text)
    TextView cardStatusText;

    private Picasso picasso;
    /**
     * Adapter index of the device whose data fills the content area; -1 means no device is
     * selected. It is set by snapping, list loads and deletions.
     */
    private int selectedDevicePos;
    /**
     * Set together with verifyCardPosition in gotoVerifyCard and consumed in onActivityResult, so
     * a successful verification re-checks only that card's position.
     */
    private boolean verifyRequested;
    private int verifyCardPosition;
    private Drawable cardDisabledPic;
    private SeDeviceAdapter seDeviceAdapter;
    /**
     * Starts at MODE_NONE and becomes MODE_CARD or MODE_TRANSACTIONS when a radio button is
     * checked; resetSelection returns it to MODE_NONE.
     */
    private int selectedInfoMode = Constants.MODE_NONE;
    private TransactionsWzAdapter transactionsAdapter;
    /**
     * True when the system re-creates the activity from saved state; setUp then ignores the launch
     * request code so it does not open the follow-up screens a second time.
     */
    private boolean recreated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_wz);
        // Injection must come before presenter.onAttach, and ButterKnife binding before setUp,
        // because setUp uses both the presenter and the bound views.
        getActivityComponent().inject(this);
        setUnbinder(ButterKnife.bind(this));
        setCurrentPage(NAV_HOME);
        picasso = Picasso.get();
        cardDisabledPic = ContextCompat.getDrawable(this, R.drawable.ic_card_disabled_wz);
        presenter.onAttach(this);
        // Computed before setUp, because setUp reads it to pick the request code.
        recreated = savedInstanceState != null;
        setUp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter is marked active only while the activity is in the foreground. onPause
        // clears the flag before calling super.
        presenter.setActive(true);
    }

    @Override
    protected void onPause() {
        presenter.setActive(false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        presenter.onDetach();
        super.onDestroy();
    }

    /**
     * Wires the lists, listeners and gestures. Then, only when online, it loads the wallet and
     * acts on the request code that launched the screen.
     */
    @Override
    public void setUp() {
        super.setUp();

        setUpAnimation();
        // currentAction names the running operation; later handlers such as deletion and
        // replacement overwrite it.
        currentAction = "wallet screen loading";

        FirebaseApp.initializeApp(this);

        setupTransactionsList();
        setupDeviceList();
        // The lambda reads selectedDevicePos when the toggle changes, not when the listener is
        // set, so it always targets the device shown at that moment.
        swCardStatus.setOnCheckedChangeListener((v, state) -> presenter.switchCardState(selectedDevicePos, state));

        ncAddCardImg.setOnClickListener(v -> presenter.addCardClicked(selectedDevicePos));

        ncAddCardBg.setOnClickListener(v -> presenter.addCardClicked(selectedDevicePos));

        cardImage.setOnClickListener(v -> presenter.cardDetailsClicked(selectedDevicePos));

        setCardDetailsGestures();

        if (online) {
            presenter.loadWallet();
            Intent intent = getIntent();
            // With no request code the default 0 matches no case, so a plain launch only loads the
            // wallet, and so does a re-created activity.
            int requestCode = recreated ? 0 : intent.getIntExtra("_wallet_request_code", 0);
            switch (requestCode) {
                case Constants.REQUEST_NEW_CARD:
                    // The default is true, so a launch without this extra still goes to
                    // verification.
                    boolean needVerification = intent.getBooleanExtra("_card_need_verification", true);
                    if (needVerification) {
                        Intent verificationIntent = new Intent(this, CardVerificationMethodWzActivity.class);
                        // The cast picks the putExtra(String, Parcelable) overload, because
                        // getParcelableExtra is generic.
                        verificationIntent.putExtra("_extras", (Parcelable) intent.getParcelableExtra("_card"));
                        verificationIntent.putExtra("_provider", intent.getStringExtra("_provider"));
                        // verifyRequested stays false on this path, so a successful result makes
                        // onActivityResult call updateWallet rather than checkCard.
                        startActivityForResult(verificationIntent, Constants.REQUEST_VALIDATE_CARD);
                    }
                    break;
                case Constants.REQUEST_RETRY_ADD_CARD:
                    // Retry re-opens the add-card screen with the same card and device extras. It
                    // is a plain start, so no result comes back here.
                    Intent addIntent = new Intent(this, CardNewWzActivity.class);
                    Parcelable card = intent.getParcelableExtra("_card");
                    Parcelable seDevice = intent.getParcelableExtra("_se_device");
                    addIntent.putExtra("_card", card);
                    addIntent.putExtra("_se_device", seDevice);
                    startActivity(addIntent);
                    break;
            }
        }
    }

    /**
     * Builds the centered, zooming carousel. Snapping onto a new item makes that item the selected
     * device.
     */
    private void setupDeviceList() {
        seDeviceAdapter = new SeDeviceAdapter(this, this);
        CenterZoomLayoutManager centerZoomLayoutManager = new CenterZoomLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        // Passed to the edge decoration so the start and end margins land on the correct sides in
        // right-to-left layouts.
        boolean isRtl = getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        deviceList.setAdapter(seDeviceAdapter);
        deviceList.setLayoutManager(centerZoomLayoutManager);
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(deviceList);
        // Padding that lets the first and last items sit centered. For example, a 1080 px wide
        // screen with an 800 px item gives (1080 − 800) / 2 = 140 px on each side.
        int itemMargin = (getResources().getDisplayMetrics().widthPixels -
                getResources().getDimensionPixelSize(R.dimen.wallet_item_width_wz)) / 2;
        deviceList.addItemDecoration(new HMarginFirstLastDecoration(itemMargin, itemMargin, isRtl));
        deviceList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                           // Starts at 0 to match the first item's initial
                                           // selection, so coming to rest on item 0 does not
                                           // select it again.
                                           private int prevSnapPosition = 0;

                                           @Override
                                           public void onScrollStateChanged(@NonNull RecyclerView recyclerView,
                                                                            int newState) {
                                               super.onScrollStateChanged(recyclerView, newState);
                                               // Only the idle state is checked, so items passed
                                               // during a fling do not each trigger a selection.
                                               if (newState == RecyclerView.SCROLL_STATE_IDLE)
                                                   maybeNotifySnapPositionChange(recyclerView);
                                           }

                                           private void maybeNotifySnapPositionChange(
                                                   @NonNull RecyclerView recyclerView) {
                                               int snapPosition = getSnapPosition(recyclerView);
                                               boolean snapPositionChanged =
                                                       prevSnapPosition != snapPosition;
                                               if (snapPositionChanged) {
                                                   prevSnapPosition = snapPosition;
                                                   // When no snap view is found, the position becomes
                                                   // -1 and is stored, but selectDevice is skipped.
                                                   selectedDevicePos = snapPosition;
                                                   if (selectedDevicePos != -1) {
                                                       selectDevice();
                                                   }
                                               }
                                           }

                                           // Returns NO_POSITION when there is no layout manager
                                           // or no view to snap to; otherwise returns the adapter
                                           // position of the snapped child.
                                           private int getSnapPosition(@NonNull RecyclerView recyclerView) {
                                               RecyclerView.LayoutManager layoutManager =
                                                       recyclerView.getLayoutManager();
                                               if (layoutManager == null) {
                                                   return RecyclerView.NO_POSITION;
                                               }
                                               View snapView = snapHelper.findSnapView(layoutManager);
                                               if (snapView == null) {
                                                   return RecyclerView.NO_POSITION;
                                               }
                                               return layoutManager.getPosition(snapView);
                                           }

                                       }
        );

        swipeRefreshLayout.setOnRefreshListener(() -> {
            // The refresh spinner is turned off at once, so it does not wait for the update to
            // finish.
            swipeRefreshLayout.setRefreshing(false);
            presenter.updateWallet();
        });

        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccentWz));
    }

    /**
     * Only vertical flings have an effect: up collapses the top area to give the card details more
     * room, and down restores it. Left and right flings do nothing.
     */
    private void setCardDetailsGestures() {
        GestureDetector gestureDetector =
                new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return false;
                    }

                    @Override
                    public void onShowPress(MotionEvent e) {

                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return false;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        return true;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {

                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        // A fling can arrive without a start event; it is treated as handled and
                        // ignored.
                        if (e1 == null || e2 == null) {
                            return true;
                        }

                        int dir = getSlope(e1.getX(), e1.getY(), e2.getX(), e2.getY());

                        switch (dir) {
                            case 1: // UP
                                toggleTopUiCardInfo(false);
                                cardInfoScroll.requestFocus();
                                break;

                            case 2: // LEFT

                                break;

                            case 3: // DOWN
                                toggleTopUiCardInfo(true);
                                cardInfoScroll.requestFocus();
                                return true;

                            case 4: // RIGHT

                                break;

                        }

                        return true;
                    }

                    private int getSlope(float x1, float y1, float x2, float y2) {
                        // Screen y grows downward, so y1 - y2 is positive for upward movement.
                        // Example: from (100,500) to (110,200) gives atan2(300, 10) ≈ 88°, which
                        // returns 1 (up). An exact 135° matches up first and an exact 45° counts
                        // as right; exactly -45° and ±180° match no range and return 0.
                        Double angle = Math.toDegrees(Math.atan2(y1 - y2, x2 - x1));
                        if (angle > 45 && angle <= 135) {
                            // up
                            return 1;
                        }
                        if ((angle >= 135 && angle < 180) || (angle < -135 && angle > -180)) {
                            // left
                            return 2;
                        }
                        if (angle < -45 && angle >= -135) {
                            // down
                            return 3;
                        }
                        if (angle > -45 && angle <= 45) {
                            // right
                            return 4;
                        }
                        return 0;
                    }
                });

        // The detector's result is returned as the touch listener's result, which tells the view
        // whether the event was consumed.
        cardInfoScroll.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
    }

    /**
     * Collapses (false) or restores (true) the carousel, the card's top group and the mode switch,
     * and sets the subheader to match.
     */
    private void toggleTopUiCardInfo(boolean expanded) {
        deviceList.setVisibility(expanded ? View.VISIBLE : View.GONE);
        cardInfoTopGroup.setVisibility(expanded ? View.VISIBLE : View.GONE);
        deviceInfoSwitchGroup.setVisibility(expanded ? View.VISIBLE : View.GONE);
        if (expanded) {
            // On expand, the status line comes back only if updateCardStatus left text in it.
            cardStatusText.setVisibility(cardStatusText.getText() == null || cardStatusText.getText().length() == 0 ? View.GONE : View.VISIBLE);
        } else {
            cardStatusText.setVisibility(View.GONE);
        }
        // subHeaderText comes from the base class and may be null, so it is only updated when
        // present.
        if (subHeaderText != null)
            subHeaderText.setText(expanded ? R.string.wz_welcome_to_wallet : R.string.wz_card_details);
    }

    /**
     * The transactions version of the toggle; it leaves the card top group and the status line as
     * they are.
     */
    private void toggleTopUiTransactions(boolean expanded) {
        deviceList.setVisibility(expanded ? View.VISIBLE : View.GONE);
        deviceInfoSwitchGroup.setVisibility(expanded ? View.VISIBLE : View.GONE);
        if (subHeaderText != null)
            subHeaderText.setText(expanded ? R.string.wz_welcome_to_wallet : R.string.wz_your_transactions);
    }

    private void setupTransactionsList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        CustomDividerItemDecoration dividerItemDecoration = new CustomDividerItemDecoration(this,
                DividerItemDecoration.VERTICAL, ContextCompat.getDrawable(this, R.drawable.list_item_divider_thin_wz));
        // The thin divider starts flush at the left and stops a small content margin before the
        // right edge.
        dividerItemDecoration.setStartMargin(0);
        dividerItemDecoration.setEndMargin((int) getResources().getDimension(R.dimen.content_margin_small_wz));
        transactionsAdapter = new TransactionsWzAdapter(this);
        transactionList.setLayoutManager(layoutManager);
        transactionList.addItemDecoration(dividerItemDecoration);
        transactionList.setAdapter(transactionsAdapter);
        // Hides the top area when the list rests away from the top, and restores it only after the
        // list has come to rest at the top twice in a row.
        transactionList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean onTopNow = false;
            int lastDy;
            boolean reachedTopBefore = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkOnTop(recyclerView);
                    // Example: the user scrolls down and stops, which collapses the top area.
                    // Scrolling back to the top and stopping sets reachedTopBefore; a second stop
                    // at the top, for example after another pull, expands the area again.
                    if (deviceList.getVisibility() == View.VISIBLE && !onTopNow) {
                        // when scroll down, hiding elements
                        toggleTopUiTransactions(false);
                        reachedTopBefore = false;
                    } else if (deviceList.getVisibility() != View.VISIBLE && onTopNow) {
                        // when scroll up, showing elements
                        if (reachedTopBefore) {
                            toggleTopUiTransactions(true);
                        } else {
                            // show only after the top has been reached twice
                            reachedTopBefore = true;
                        }
                    } else {
                        // Any other idle state clears the pending first top hit, so both top hits
                        // must be consecutive.
                        reachedTopBefore = false;
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastDy = dy;
            }

            // The list counts as at the top when item 0 is fully visible. It also counts when no
            // item is fully visible and the list cannot scroll up, which covers an empty list or a
            // first item taller than the view.
            private void checkOnTop(@NonNull RecyclerView recyclerView) {
                int findFirstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (findFirstCompletelyVisibleItemPosition != 0
                        && (findFirstCompletelyVisibleItemPosition != RecyclerView.NO_POSITION || recyclerView.canScrollVertically(-1))) {
                    if (onTopNow) {
                        onTopNow = false;
                    }
                } else {
                    if (!onTopNow) {
                        onTopNow = true;
                    }
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an "_update" extra set to true reloads the wallet when the existing activity is
        // brought forward again.
        boolean needUpd = intent.getBooleanExtra("_update", false);
        if (needUpd) {
            presenter.loadWallet();
        }
    }

    private void setUpAnimation() {
        // Window enter and return transitions exist only from API 21, so older devices skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition enterTransition = TransitionInflater.from(this).inflateTransition(R.transition.slide_to_start_wz);
            getWindow().setEnterTransition(enterTransition);
            Transition exitTransition = TransitionInflater.from(this).inflateTransition(R.transition.slide_fade_to_start);
            getWindow().setReturnTransition(exitTransition);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This request code comes from three places: the launch path in setUp, gotoVerifyCard and
        // showCardVerification. Only gotoVerifyCard sets verifyRequested.
        if (requestCode == Constants.REQUEST_VALIDATE_CARD) {
            if (resultCode != RESULT_OK) {
                // On cancel or failure, the pending target is cleared so a later result does not
                // re-check a stale position.
                if (verifyRequested) {
                    verifyRequested = false;
                    verifyCardPosition = -1;
                }
                LogUtils.d("Card verification has not been completed");
            } else {
                LogUtils.d("Card verification has been completed");
                // Example: verification started from position 2 checks card 2 only, and both
                // fields are reset; without a pending target the whole wallet is refreshed.
                if (verifyRequested) {
                    presenter.checkCard(verifyCardPosition);
                    verifyRequested = false;
                    verifyCardPosition = -1;
                } else {
                    presenter.updateWallet();
                }
            }
        }
        else if (requestCode == Constants.REQUEST_CARD_DETAILS) {
            // A null result intent or a missing "_card_changed" flag leaves the wallet as it is.
            if (data != null && data.getBooleanExtra("_card_changed", false)) {
                presenter.updateWallet();
            }
        }
    }

    @Override
    public void onDeleteItemClick(View v) {
        // The position is taken from the clicked carousel child before the dialog opens, so the
        // lambda deletes that device even if the carousel moves while the dialog is up.
        int pos = deviceList.getChildAdapterPosition(v);
        BaseDialogBuilder dialog = new BaseDialogBuilder(this, false)
                .setTitle(getString(R.string.wz_device_delete))
                .setCancelable(true)
                .setMessage(getString(R.string.wz_device_delete_confirmation))
                .setNegativeButton(R.string.no, (view, dlg) -> dlg.cancel())
                .setPositiveButton(R.string.yes, (view, dlg) -> {
                    currentAction = "device/card deletion";
                    showLoading(getString(R.string.wz_device_delete_progress));
                    presenter.deviceDeleteClicked(pos);
                    dlg.cancel();
                });
        dialog.show();
    }

    @Override
    public void onUpdateDeviceListStart() {
        // Skips when a loader is already showing. The message reads "init" for an empty adapter
        // and "sync" otherwise.
        if (isFinishing() || isLoadingShown()) return;
        showLoading(getString(seDeviceAdapter.getItemCount() == 0 ?
                R.string.wz_wallet_init : R.string.wz_wallet_sync));
    }

    @Override
    public void onDeviceListLoaded(List<WalletItem> oldData, List<WalletItem> items) {
        // Runs on the UI thread. The diff between the old and new lists is computed before the
        // items are swapped in, and it is dispatched afterwards so the adapter reports the new
        // counts.
        runOnUiThread(() -> {
            DiffUtil.DiffResult diffResult = DiffUtil
                    .calculateDiff(new WalletWzDiffCallback(oldData, items));
            seDeviceAdapter.setItems(items);
            diffResult.dispatchUpdatesTo(seDeviceAdapter);
            // When the list grows, the whole carousel is redrawn in addition to the diff updates.
            if (items.size() > oldData.size()) {
                seDeviceAdapter.notifyDataSetChanged();
            }
            if (!isFinishing()) {
                hideLoading();
                if (items.size() == 0) {
                    setUiVisibility(false);
                } else {
                    setUiVisibility(true);
                    // A kept selection is clamped into range. Example: position 3 with a new list
                    // of 2 items becomes 1. Position 0 or -1 falls through to selectFirstItem.
                    if (selectedDevicePos > 0) {
                        if (selectedDevicePos >= items.size()) {
                            selectedDevicePos = items.size() - 1;
                        }
                        selectDevice();
                    } else {
                        selectFirstItem();
                    }
                }
            }
        });
    }

    /**
     * Must only be called with a non-empty adapter, because it reads item 0. With no mode chosen
     * yet, checking cardSwitch runs onRadioButtonCheckChanged, which picks card mode and loads the
     * device.
     */
    private void selectFirstItem() {
        selectedDevicePos = 0;
        WalletItem item = seDeviceAdapter.getItem(0);
        if (selectedInfoMode == Constants.MODE_NONE) {
            if (item.getCard() == null) {
                cardSwitch.setChecked(true);
            } else {
                cardSwitch.setChecked(true);
            }
        } else {
            presenter.deviceSelected(selectedDevicePos, selectedInfoMode);
        }
    }

    @Override
    public void onDevicesLoadFail(String message) {
        // After a failed load, the UI stays visible if earlier devices remain; otherwise the
        // selection and mode are cleared as well.
        runOnUiThread(() -> {
            onError(message, null);
            setUiVisibility(seDeviceAdapter.getItemCount() > 0);
            if (seDeviceAdapter.getItemCount() == 0) {
                resetSelection();
            }
        });
    }

    @Override
    public void onShowCardDetails(Parcelable card, Parcelable cardInfo, Parcelable device, String provider) {
        // Opened for a result so onActivityResult can refresh the wallet when the details screen
        // reports "_card_changed". From API 21 the nav group and user header are passed as
        // transition options.
        Intent intent = new Intent(this, CardDetailsWzActivity.class);
        intent.putExtra("_card", card);
        intent.putExtra("_se_device", device);
        intent.putExtra("_card_info", cardInfo);
        intent.putExtra("_provider", provider);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivityForResult(intent, Constants.REQUEST_CARD_DETAILS, getOptionsCompat(navGroup, userHeaderText).toBundle());
        } else {
            startActivityForResult(intent, Constants.REQUEST_CARD_DETAILS);
        }
    }

    @Override
    public void onAuthFail(String message) {
        // A login failure is only logged and any loader dismissed; the views are not changed.
        LogUtils.e(TAG, "Login failure: " + message);
        if (!isFinishing()) {
            hideLoading();
        }
    }

    @Override
    public void showTransactions(WalletItem wi) {
        List<TransactionModel> t = wi.getTransactions();
        if (t != null && !t.isEmpty()) {
            // Passing false adds the transactions as they are, with no date separators.
            transactionsAdapter.addItems(prepTransactions(t, false));
        }

        // Dismisses the loader that was shown when the transactions radio button was checked.
        hideLoading();

        if (t != null && !t.isEmpty()) {
            transactionsHint.setVisibility(View.GONE);
        } else {
            transactionsAdapter.deleteAllItems();
            transactionsHint.setVisibility(View.VISIBLE);
        }
        showTransactionsView();
    }

    /**
     * Groups transactions by day when needDividers is true. Example: dates day1, day1, day2 give
     * t1, t2, separator, t3. The first item never gets a separator, and the list must not be empty
     * because its first date seeds the comparison.
     */
    private List<ListItem> prepTransactions(List<TransactionModel> list, boolean needDividers) {
        List<ListItem> res = new ArrayList<>(list.size());

        if (needDividers) {

            Calendar prevAdded = Calendar.getInstance();
            prevAdded.setTimeInMillis(list.get(0).getDate());
            Calendar current = Calendar.getInstance();
            // One SeparatorItem instance is reused at every day change.
            SeparatorItem sep = new SeparatorItem();

            for (TransactionModel t : list) {
                current.setTimeInMillis(t.getDate());
                if (!Utils.isSameDay(current, prevAdded)) {
                    res.add(sep);
                    prevAdded.setTimeInMillis(t.getDate());
                }
                res.add(t);
            }

        } else {
            res.addAll(list);
        }

        return res;
    }

    @Override
    public void showNoCard() {
        showNoCardView();
    }

    /**
     * Clears the previous card's image, numbers and status first and hides the actions, so stale
     * data never shows while the new image loads. Only the progress bar is visible until
     * setupCardInfoView runs.
     */
    @Override
    public void showCardInfo(WalletItem wi) {
        CardModel card = wi.getCard();

        cardStatusText.setVisibility(View.GONE);
        cardStatusText.setText(null);
        cardStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        cardImage.setImageDrawable(null);
        cardImage.setBackground(null);
        cardNumber.setText(null);
        cardTokenNumber.setText(null);
        cardTokenNumberTitle.setText(null);

        cardLoadProgress.setVisibility(View.VISIBLE);
        swCardStatus.setVisibility(View.INVISIBLE);
        supportGroup.setVisibility(View.GONE);
        cardDeleteBtn.setVisibility(View.GONE);
        cardReplaceBtn.setVisibility(View.GONE);
        cardVerifyBtn.setVisibility(View.GONE);

        try {
            String cardPicUrl = card.getBackgroundUrl();
            if (cardPicUrl != null) {
                // First tries the image from Picasso's cache alone, without the network. On
                // failure it loads again with the default policy and centerInside, and if that
                // fails too it shows the placeholder. Every outcome ends in setupCardInfoView.
                picasso.load(cardPicUrl)
                        .fit()
                        .networkPolicy(NetworkPolicy.OFFLINE)
                        .into(cardImage, new Callback() {
                            @Override
                            public void onSuccess() {
                                setupCardInfoView(wi);
                            }

                            @Override
                            public void onError(Exception e) {
                                picasso.load(cardPicUrl)
                                        .fit()
                                        .centerInside()
                                        .into(cardImage, new Callback() {
                                            @Override
                                            public void onSuccess() {
                                                setupCardInfoView(wi);
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                cardImage.setImageResource(R.drawable.background_credit_card_placeholder_wz);
                                                setupCardInfoView(wi);
                                            }
                                        });
                            }
                        });
            } else {
                cardImage.setImageResource(R.drawable.background_credit_card_placeholder_wz);
                setupCardInfoView(wi);
            }
        } catch (Exception e) {
            LogUtils.e("Failed to load card image", e);
            cardImage.setImageResource(R.drawable.background_credit_card_placeholder_wz);
            setupCardInfoView(wi);
        }

        // The details container is shown right away, while the image is still loading, so the
        // progress bar is visible inside it.
        showCardInfoView();
    }

    /**
     * Runs once the card image has settled. It hides the progress bar, fills the masked numbers,
     * status and support labels, and shows the support area.
     */
    private void setupCardInfoView(WalletItem wi) {
        cardInfoScroll.requestFocus();

        CardModel card = wi.getCard();

        cardLoadProgress.setVisibility(View.INVISIBLE);

        // Both numbers are shown as four masking characters followed by the value the card model
        // returns.
        String num = String.format(Locale.US, "\u2022\u2022\u2022\u2022 %s", card.getPan());
        String tokenNum = String.format(Locale.US, "\u2022\u2022\u2022\u2022 %s", card.getTokenPan());

        updateCardStatus(wi);

        // Without a foreground color from the card, the number is drawn in white.
        cardNumber.setTextColor(card.getForegroundColor() == null ?
                Color.WHITE : card.getForegroundColor());
        cardNumber.setText(num);

        cardTokenNumberTitle.setText(R.string.wz_virtual_card_number);
        cardTokenNumber.setText(tokenNum);

        cardDeleteBtn.setVisibility(View.VISIBLE);
        cardReplaceBtn.setVisibility(View.VISIBLE);

        // The label uses the issuer name, falls back to the contact name, and otherwise uses an
        // empty string; it goes into all four support texts.
        String issuerName = "";
        if (!TextUtils.isEmpty(card.getIssuerName())) {
            issuerName = card.getIssuerName();
        }

        if (TextUtils.isEmpty(issuerName) && !TextUtils.isEmpty(card.getContactName())) {
            issuerName = card.getContactName();
        }

        btnCall.setText(getString(R.string.support_call, issuerName));
        btnEmail.setText(getString(R.string.support_email, issuerName));
        btnSite.setText(getString(R.string.support_visit, issuerName));
        btnTerms.setText(getString(R.string.support_terms, issuerName));

        String linkTerms = card.getTermsUrl();
        String linkPolicy = card.getPrivacyPolicyUrl();
        String linkSite = card.getContactUrl();
        String mail = card.getContactEmail();
        String tel = card.getContactPhone();

        // Each support button is shown only when the current card has the matching link or
        // contact, and hidden otherwise.
        btnTerms.setVisibility(linkTerms == null || linkTerms.isEmpty() ? View.GONE : View.VISIBLE);

        btnPrivacy.setVisibility(linkPolicy == null || linkPolicy.isEmpty() ? View.GONE : View.VISIBLE);

        btnSite.setVisibility(linkSite == null || linkSite.isEmpty() ? View.GONE : View.VISIBLE);

        btnEmail.setVisibility(mail == null || mail.isEmpty() ? View.GONE : View.VISIBLE);

        btnCall.setVisibility(tel == null || tel.isEmpty() ? View.GONE : View.VISIBLE);


        // Restores the support area that showCardInfo hid while the card was loading.
        supportGroup.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateCardStatus(WalletItem wi) {
        CardModel card = wi.getCard();

        String status = card.getState();
        boolean statusOk = true;

        if (status != null && !status.isEmpty()) {
            switch (status) {
                case "ACTIVE":
                    cardStatusText.setText(null);
                    break;

                case "DEACTIVATED":
                case "SUSPENDED":
                case "SUSPENDED_BY_ISSUER":
                case "SUSPENDED_BY_USER":
                    // disabled cards
                    statusOk = false;
                    String causedBy = card.getCausedBy();
                    String cause = getString(R.string.card_status_suspended);
                    // Example: "SUSPENDED_BY_USER" whose causedBy is "issuer" still shows the
                    // issuer message, because either the cause or the state itself can select it.
                    if ("ISSUER".equalsIgnoreCase(causedBy) || "SUSPENDED_BY_ISSUER".equalsIgnoreCase(card.getState())) {
                        cause = getString(R.string.card_status_suspended_by_issuer);
                    }
                    cardStatusText.setTextColor(ContextCompat.getColor(this, R.color.colorErrorLightWz));
                    cardStatusText.setCompoundDrawablesRelativeWithIntrinsicBounds(cardDisabledPic, null, null, null);
                    cardStatusText.setText(cause);
                    break;

                case "PENDING_VERIFICATION":
                case "INACTIVE":
                    // need verify
                    statusOk = false;
                    cardStatusText.setTextColor(ContextCompat.getColor(this, R.color.colorPendingLightWz));
                    cardStatusText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    cardStatusText.setText(getString(R.string.card_status_pending_verification));
                    break;

                case "PENDING_ACTIVE":
                    // sync card status
                    statusOk = false;
                    cardStatusText.setTextColor(ContextCompat.getColor(this, R.color.colorActiveLightWz));
                    cardStatusText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    cardStatusText.setText(getString(R.string.card_status_pending_active));
                    break;

                case "ERROR":
                    statusOk = false;
                    cardStatusText.setTextColor(ContextCompat.getColor(this, R.color.colorErrorLightWz));
                    cardStatusText.setCompoundDrawablesRelativeWithIntrinsicBounds(cardDisabledPic, null, null, null);
                    cardStatusText.setText(getString(R.string.card_status_suspended_by_issuer));
                    break;

                // Unknown states count as not OK but set no text, color or icon.
                default:
                    statusOk = false;
                    break;
            }

            // The status line's visibility is set only while the top area is expanded. When
            // collapsed it stays hidden, and toggleTopUiCardInfo(true) reveals it later if it has
            // text.
            if (deviceList.getVisibility() == View.VISIBLE) {
                cardStatusText.setVisibility(statusOk ? View.GONE : View.VISIBLE);
            }

            // The four suspended or deactivated states label the toggle "activate"; every other
            // non-empty state labels it "suspend".
            if ("DEACTIVATED".equalsIgnoreCase(status) || "SUSPENDED".equalsIgnoreCase(status)
                    || "SUSPENDED_BY_ISSUER".equalsIgnoreCase(status) || "SUSPENDED_BY_USER".equalsIgnoreCase(status)) {
                swCardStatus.setText(R.string.wz_activate);
            } else {
                swCardStatus.setText(R.string.wz_suspend);
            }
        } else {
            cardStatusText.setText(null);
        }

        // Transactions and the suspend toggle are offered for active, suspended, deactivated and
        // pending-active cards. Any other state, including null, "ERROR" and
        // "PENDING_VERIFICATION", shows the verify button instead.
        boolean transViewAvail = "ACTIVE".equalsIgnoreCase(status)
                || "DEACTIVATED".equalsIgnoreCase(status)
                || "SUSPENDED".equalsIgnoreCase(status)
                || "SUSPENDED_BY_ISSUER".equalsIgnoreCase(status)
                || "SUSPENDED_BY_USER".equalsIgnoreCase(status)
                || "PENDING_ACTIVE".equalsIgnoreCase(status);
        transactionSwitchBtn.setEnabled(transViewAvail);

        cardVerifyBtn.setVisibility(transViewAvail ? View.INVISIBLE : View.VISIBLE);
        swCardStatus.setVisibility(transViewAvail ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void resetWalletView() {
        if (deviceList.getVisibility() != View.VISIBLE) {
            toggleTopUiCardInfo(true);
        }
    }

    @Override
    public void gotoVerifyCard(Parcelable extras, String provider) {
        // When offline it returns without launching; otherwise it records the current position as
        // the card to re-check once verification succeeds.
        if (!isNetworkConnected()) return;
        Intent verificationIntent = new Intent(this, CardVerificationMethodWzActivity.class);
        verificationIntent.putExtra("_extras", extras);
        verificationIntent.putExtra("_provider", provider);
        verifyRequested = true;
        verifyCardPosition = selectedDevicePos;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivityForResult(verificationIntent, Constants.REQUEST_VALIDATE_CARD, getOptionsCompat(navGroup, userHeaderText).toBundle());
        } else {
            startActivityForResult(verificationIntent, Constants.REQUEST_VALIDATE_CARD);
        }
    }

    @Override
    public void onCardStatusCheckStart() {
        // Each *Start callback shows a loader unless the activity is finishing or a loader is
        // already up. onDeviceDeleteStart skips the second check.
        if (isFinishing() || isLoadingShown()) return;
        showLoading(getString(R.string.wz_wallet_sync));
    }

    @Override
    public void showCardFeatures(WalletItem wi) {
        showFeaturesView();
    }

    @Override
    public void onDeviceDeleteStart() {
        if (isFinishing()) return;
        showLoading(getString(R.string.card_delete_progress));
    }

    @Override
    public void onDeviceDeleted(int pos) {
        // -1 means nothing was removed, so only the loader is dismissed.
        if (pos == -1) {
            hideLoading();
            return;
        }
        seDeviceAdapter.removeItemAt(pos);
        seDeviceAdapter.notifyDataSetChanged();
        if (!isFinishing()) {
            hideLoading();
            if (seDeviceAdapter.getItemCount() == 0) {
                selectedDevicePos = -1;
                setUiVisibility(false);
            } else {
                setUiVisibility(true);
                // Keeps the selection in range after a removal. Example: 3 devices with the last
                // one (2) selected; deleting leaves 2 devices, and the selection clamps to 1.
                if (selectedDevicePos >= 0) {
                    if (selectedDevicePos >= seDeviceAdapter.getItemCount()) {
                        selectedDevicePos = seDeviceAdapter.getItemCount() - 1;
                    }
                    selectDevice();
                }
            }
        }
    }

    @Override
    public void gotoAddCard(WalletItem wi) {
        // Adding a card requires the device to be protected; otherwise a message is shown and
        // nothing opens.
        if (!Utils.isDeviceSecure(this)) {
            showMessage(getString(R.string.device_protection_disabled));
            return;
        }

        Bundle extras = new Bundle();
        extras.putParcelable("_se_device", wi.getSeDevice());
        showActivity(CardNewWzActivity.class, extras, userHeaderText, navGroup);
    }

    @Override
    public void showWhatsNew() {
        runOnUiThread(() -> {});
    }

    @Override
    public void onCardStatusChangeStart(boolean suspend) {
        if (isFinishing() || isLoadingShown()) return;
        showLoading(getString(suspend ? R.string.card_suspend_progress : R.string.card_activate_progress));
    }

    @Override
    public void onCardDeleteStart() {
        if (isFinishing() || isLoadingShown()) return;
        showLoading(getString(R.string.card_delete_progress));
    }

    /**
     * In transactions mode it checks the card button instead, which switches to card mode and
     * reloads through onRadioButtonCheckChanged. So moving the carousel while viewing transactions
     * returns to the card view. In the other modes the presenter loads the device in the current
     * mode.
     */
    private void selectDevice() {
        if (selectedInfoMode == Constants.MODE_TRANSACTIONS) {
            cardSwitch.setChecked(true);
        } else {
            presenter.deviceSelected(selectedDevicePos, selectedInfoMode);
        }
    }

    @Override
    public void showCardVerification(WalletItem wi) {
        Intent intent = new Intent(this, CardVerificationMethodWzActivity.class);
        intent.putExtra("_extras", wi.getCard());
        intent.putExtra("_provider", wi.getCard().getProvider());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivityForResult(intent, Constants.REQUEST_VALIDATE_CARD, getOptionsCompat(navGroup, userHeaderText).toBundle());
        } else {
            startActivityForResult(intent, Constants.REQUEST_VALIDATE_CARD);
        }
    }

    @Override
    public void updateDeviceView(int position) {
        // Redraws a single carousel item without rebinding the rest.
        seDeviceAdapter.notifyItemChanged(position);
    }

    @Override
    public void updateCurrentDeviceView() {
        seDeviceAdapter.notifyItemChanged(selectedDevicePos);
    }

    @OnCheckedChanged({R.id.transactions_switch_btn, R.id.card_switch_btn})
    public void onRadioButtonCheckChanged(CompoundButton button, boolean checked) {
        if (checked) {
            button.setTypeface(null, Typeface.BOLD);
            switch (button.getId()) {
                case R.id.card_switch_btn:
                    // card
                    selectedInfoMode = Constants.MODE_CARD;
                    presenter.deviceInfoModeSwitched(Constants.MODE_CARD, selectedDevicePos);
                    break;

                case R.id.transactions_switch_btn:
                    // transactions
                    selectedInfoMode = Constants.MODE_TRANSACTIONS;
                    // Only the transactions path shows a loader here; showTransactions dismisses
                    // it.
                    showLoading(getString(R.string.card_transactions_progress));
                    presenter.deviceInfoModeSwitched(selectedInfoMode, selectedDevicePos);
                    break;
            }
        } else {
            button.setTypeface(null, Typeface.NORMAL);
        }
    }

    @Override
    public void onListEmpty() {
        setUiVisibility(false);
        resetSelection();
    }

    @Override
    public void onItemFullyLoaded() {
        // Acts only while a loader is showing; it dismisses it and makes the device UI visible.
        if (isFinishing() || !isLoadingShown()) return;
        hideLoading();
        setUiVisibility(true);
    }

    @OnClick(R.id.card_delete_btn)
    public void onDeleteButtonClick() {
        BaseDialogBuilder dialog = new BaseDialogBuilder(this, false)
                .setTitle(getString(R.string.card_delete))
                .setCancelable(true)
                .setMessage(getString(R.string.wz_card_delete_confirmation))
                .setNegativeButton(R.string.no, (view, dlg) -> dlg.cancel())
                .setPositiveButton(R.string.yes, (view, dlg) -> {
                    currentAction = "card deletion";
                    presenter.deleteCard(selectedDevicePos);
                    dlg.cancel();
                });
        dialog.show();
    }

    @OnClick(R.id.card_replace_btn)
    public void onReplaceButtonClick() {
        currentAction = "card replacement";
        presenter.replaceCard(selectedDevicePos);
    }

    @OnClick(R.id.card_verify_btn)
    public void onCardVerifyClick() {
        presenter.verifyCard(selectedDevicePos);
    }

    @OnClick(R.id.card_call_button)
    public void onCallButtonClick(View v) {
        // The call and email actions only start while a network connection is reported.
        if (isNetworkConnected()) callContactCenter();
    }

    @OnClick(R.id.card_email_button)
    public void onEmailButtonClick(View v) {
        if (isNetworkConnected()) sendEmailToContactCenter();
    }

    @OnClick(R.id.card_site_button)
    public void onSiteButtonClick(View v) {
        // Reads the card of the selected device, so it depends on selectedDevicePos pointing at an
        // item that has a card, which is the state in which these buttons are shown.
        if (isNetworkConnected()) openBrowser(seDeviceAdapter.getItem(selectedDevicePos)
                .getCard().getContactUrl());
    }

    @OnClick(R.id.card_terms_button)
    public void onTermsButtonClick(View v) {
        if (isNetworkConnected()) openBrowser(seDeviceAdapter.getItem(selectedDevicePos)
                .getCard().getTermsUrl());
    }

    @OnClick(R.id.card_privacy_button)
    public void onPrivacyButtonClick(View v) {
        if (isNetworkConnected()) openBrowser(seDeviceAdapter.getItem(selectedDevicePos)
                .getCard().getPrivacyPolicyUrl());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, such as a cancelled request, is ignored. When the call permission is
        // granted, clicking the call button again repeats the request, and this time it places the
        // call.
        if (requestCode == Constants.REQUEST_CALL_PERMISSION) {
            if (grantResults.length == 0) return;
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                btnCall.performClick();
            }
        }
    }

    private void callContactCenter() {
        // With the permission it dials the card's contact phone at once. Without it, on API 23 and
        // later it asks for the permission, and onRequestPermissionsResult continues from there.
        boolean hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;
        if (hasPermission) {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + seDeviceAdapter.getItem(selectedDevicePos)
                    .getCard().getContactPhone()));
            startActivity(callIntent);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                        Constants.REQUEST_CALL_PERMISSION);
            }
        }
    }

    private void sendEmailToContactCenter() {
        // ACTION_SENDTO with a mailto address limits the chooser to apps that can send email.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"
                + seDeviceAdapter.getItem(selectedDevicePos)
                .getCard().getContactEmail()));

        startActivity(Intent.createChooser(emailIntent,
                getString(R.string.support_email_chooser_title)));
    }

    private void openBrowser(String link) {
        // A null or empty link does nothing. If no app can open the link, the failure is reported
        // through onError instead of crashing.
        if (link != null && !link.isEmpty()) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            try {
                startActivity(i);
            } catch (Exception e) {
                onError("Cannot open a site", null);
            }
        }
    }

    /**
     * hasDevices means that devices exist. When true, the carousel and mode switch are shown and the
     * pull-to-refresh layout is hidden. When false, the content views are hidden too, leaving only
     * pull-to-refresh so the user can retry.
     */
    private void setUiVisibility(boolean hasDevices) {
        deviceList.setVisibility(hasDevices ? View.VISIBLE : View.GONE);
        deviceInfoSwitchGroup.setVisibility(hasDevices ? View.VISIBLE : View.GONE);
        swipeRefreshLayout.setVisibility(hasDevices ? View.GONE : View.VISIBLE);
        // With devices present, the content views are left as they are; the show*View helpers
        // choose which one is visible.
        if (!hasDevices) {
            noCardView.setVisibility(View.GONE);
            cardInfoScroll.setVisibility(View.GONE);
            transactionsView.setVisibility(View.GONE);
        }
    }

    /**
     * Each of these helpers shows at most one of the three content containers. This one also
     * enables the transactions button, which showNoCardView disables.
     */
    private void showTransactionsView() {
        noCardView.setVisibility(View.GONE);
        cardInfoScroll.setVisibility(View.GONE);
        transactionSwitchBtn.setEnabled(true);
        transactionsView.setVisibility(View.VISIBLE);
    }

    private void showCardInfoView() {
        transactionsView.setVisibility(View.GONE);
        noCardView.setVisibility(View.GONE);
        cardInfoScroll.setVisibility(View.VISIBLE);
    }

    private void showNoCardView() {
        transactionsView.setVisibility(View.GONE);
        cardInfoScroll.setVisibility(View.GONE);
        noCardView.setVisibility(View.VISIBLE);
        transactionSwitchBtn.setEnabled(false);
    }

    /**
     * Hides all three content containers and leaves the area below the switch empty.
     */
    private void showFeaturesView() {
        transactionsView.setVisibility(View.GONE);
        cardInfoScroll.setVisibility(View.GONE);
        noCardView.setVisibility(View.GONE);
    }

    /**
     * clearCheck unchecks both radio buttons, so the next setChecked(true) is a real change that
     * reaches onRadioButtonCheckChanged. MODE_NONE makes selectFirstItem choose card mode.
     */
    private void resetSelection() {
        selectedDevicePos = -1;
        selectedInfoMode = Constants.MODE_NONE;
        deviceInfoSwitchGroup.clearCheck();
    }

}
