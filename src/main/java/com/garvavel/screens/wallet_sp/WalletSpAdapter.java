/*
 * Draws one row per card: a background image sized from the screen width, a masked number, the
 * device name and image, and a coloured status hint. Images are tried from Picasso's cache first,
 * then from the network. Every outcome of the background load, including a missing URL, reports
 * onItemFullyLoaded so the activity can hide its progress indicator. Row taps go back through
 * AdapterCallback with the tapped view. setItems replaces the list without notifying, and the
 * activity dispatches diff updates after calling it.
 */
package com.garvavel.screens.wallet_sp;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.garvavel.R;
import com.garvavel.models.CardModel;
import com.garvavel.utils.Constants;
import com.garvavel.utils.LogUtils;
import com.garvavel.utils.StringUtils;
import com.garvavel.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class WalletSpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Implemented by the activity, which receives row taps, first-loaded rows and empty lists.
     */
    public interface AdapterCallback {
        void onListItemClick(View itemView);
        void onItemFullyLoaded();
        void onListEmpty();
    }

    private Context context;
    private AdapterCallback adapterCallback;
    /**
     * Starts empty so getItemCount is 0 before the first setItems. setItems stores the caller's
     * list itself, not a copy.
     */
    private List<CardModel> objects = new ArrayList<>();

    private int watchWidth;
    private int watchWidthPadded;
    private int cardWidth;
    private int cardHeight;

    private Picasso picasso;

    WalletSpAdapter(Context context, AdapterCallback adapterCallback) {
        super();
        this.context = context;
        this.adapterCallback = adapterCallback;
        this.picasso = Picasso.get();

        watchWidth = (int)context.getResources().getDimension(R.dimen.watch_image_width_sp);
        // The padded width and cardHeight are the resize target for device images.
        watchWidthPadded = watchWidth + Utils.dp2px(context, 4);
        // The context must be an Activity or this cast throws. Example: a 1080 px display, 80 dp
        // converting to 240 px and a 150 px watch width give cardWidth 690; cardHeight is 690
        // divided by CARD_ASPECT_RATIO, truncated to int.
        cardWidth = Utils.getDisplayWidth((Activity) context) - Utils.dp2px(context, 80) - watchWidth;
        cardHeight = (int)(cardWidth / Constants.CARD_ASPECT_RATIO);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_wallet_sp, parent, false);
        // The listener is set once per holder and passes the item view; the activity maps that
        // view back to its adapter position.
        v.setOnClickListener(view -> adapterCallback.onListItemClick(view));
        return new CardViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewholder, int position) {
        final CardViewHolder holder = (CardViewHolder) viewholder;

        CardModel object = objects.get(position);

        // Cloning the container keeps its other constraints while only the image width and height
        // are replaced on each bind.
        ConstraintSet set = new ConstraintSet();
        set.clone(holder.cardContainer);
        set.constrainWidth(holder.cardImage.getId(), cardWidth);
        set.constrainHeight(holder.cardImage.getId(), cardHeight);
        set.applyTo(holder.cardContainer);

        // A null foreground colour falls back to -1, the ARGB value for opaque white.
        holder.cardNumber.setTextColor(object.getForegroundColor() != null ?
                object.getForegroundColor() : -1);
        // Locale.US keeps the format independent of the device locale.
        holder.cardNumber.setText(String.format(Locale.US, "•••• %s", object.getPan()));

        holder.seName.setText(checkWatchNameLength(object.getDeviceName()));

        try {
            String backgroundUrl = object.getBackgroundUrl();
            if (backgroundUrl != null) {
                // NetworkPolicy.OFFLINE reads from cache only; a miss leads to onError, which
                // retries over the network.
                picasso.load(backgroundUrl)
                        .fit()
                        .networkPolicy(NetworkPolicy.OFFLINE)
                        .into(holder.cardImage, new Callback() {
                            @Override
                            public void onSuccess() {
                                adapterCallback.onItemFullyLoaded();
                                holder.rootView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError(Exception e) {
                                // Retry from network
                                picasso.load(backgroundUrl)
                                        .fit()
                                        .into(holder.cardImage, new Callback() {
                                            @Override
                                            public void onSuccess() {
                                                adapterCallback.onItemFullyLoaded();
                                                holder.rootView.setVisibility(View.VISIBLE);
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                // When both attempts fail, the placeholder is shown
                                                // and the row still counts as loaded, so the
                                                // progress indicator does not stay up.
                                                holder.cardImage.setBackgroundResource(R.drawable.background_credit_card_placeholder_sp);
                                                adapterCallback.onItemFullyLoaded();
                                                holder.rootView.setVisibility(View.VISIBLE);
                                            }
                                        });
                            }
                        });
            } else {
                // Cancelling stops an older load for a recycled holder from landing on this row,
                // and the old drawable is cleared before the placeholder is set.
                picasso.cancelRequest(holder.cardImage);
                holder.cardImage.setImageDrawable(null);
                holder.cardImage.setBackgroundResource(R.drawable.background_credit_card_placeholder_sp);
                adapterCallback.onItemFullyLoaded();
                holder.rootView.setVisibility(View.VISIBLE);
            }

            String imageUrl = object.getDeviceImageUrl();
            // The device image follows the same cache-then-network order, but its outcomes are
            // ignored, so it never affects the progress indicator.
            picasso.load(imageUrl)
                    .resize(watchWidthPadded, cardHeight)
                    .centerCrop()
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .into(holder.seImage, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(Exception e) {
                            // Retry from network
                            picasso.load(imageUrl)
                                    .resize(watchWidthPadded, cardHeight)
                                    .centerCrop()
                                    .into(holder.seImage, new Callback() {
                                        @Override
                                        public void onSuccess() {
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                        }
                                    });
                        }
                    });

        } catch (Exception e) {
            // An exception while starting the loads is only logged, and the status hint below is
            // still bound.
            LogUtils.e("Failed to load card image: " + e.getMessage());
        }

        // The error colour is the default and applies to the suspended, deactivated and ERROR
        // states; the act-code and pending branches replace it.
        int color = ContextCompat.getColor(context, R.color.colorErrorSp);
        boolean showHint = true;
        String newStateText = object.getState();

        // A non-empty act code takes priority over any state and shows the verification-required
        // text.
        if (!StringUtils.isEmpty(object.getActCode())) {
            color = ContextCompat.getColor(context, R.color.colorActRequiredSp);
            newStateText = context.getString(R.string.watch_verification_required);
        }
        else if ("DEACTIVATED".equalsIgnoreCase(newStateText) ||
                ("SUSPENDED".equalsIgnoreCase(newStateText)) ){
            // Example: state "SUSPENDED" caused by "ISSUER" shows the suspended-by-issuer text,
            // while "CARDHOLDER", any other cause or a null cause shows the plain suspended text.
            String cause = object.getCausedBy();
            if("ISSUER".equalsIgnoreCase(cause)) {
                newStateText = context.getString(R.string.card_status_suspended_by_issuer);
            } else if("CARDHOLDER".equalsIgnoreCase(cause)) {
                newStateText = context.getString(R.string.card_status_suspended);
            } else {
                newStateText = context.getString(R.string.card_status_suspended);
            }
        }
        else if ("SUSPENDED_BY_ISSUER".equalsIgnoreCase(newStateText)) {
            newStateText = context.getString(R.string.card_status_suspended_by_issuer);
        }
        else if ("SUSPENDED_BY_USER".equalsIgnoreCase(newStateText)) {
            newStateText = context.getString(R.string.card_status_suspended);
        }
        else if ("PENDING_VERIFICATION".equalsIgnoreCase(newStateText) ||
                ("INACTIVE".equalsIgnoreCase(newStateText))) {
            color = ContextCompat.getColor(context, R.color.colorPendingSp);
            newStateText = context.getString(R.string.card_status_pending_verification);
        }
        else if ("PENDING_ACTIVE".equalsIgnoreCase(newStateText)) {
            color = ContextCompat.getColor(context, R.color.colorPendingSp);
            newStateText = context.getString(R.string.card_status_pending_active);
        }
        else if ("ERROR".equalsIgnoreCase(newStateText)) {
            // ERROR shows the suspended-by-issuer text in the error colour.
            newStateText = context.getString(R.string.card_status_suspended_by_issuer);
        }
        else
            showHint = false;

        // A state matched by no branch, including null, hides the hint, because
        // equalsIgnoreCase(null) is false.
        if (showHint) {
            holder.cardStatusHint.setTextColor(color);
            holder.cardStatusHint.setText(newStateText);
            holder.cardStatusHint.setVisibility(View.VISIBLE);
        } else {
            holder.cardStatusHint.setVisibility(View.GONE);
        }
    }

    /**
     * Example: "Silverline BACK" has a 10-letter first word and becomes "Silverline \nBACK", while
     * "Mini BACK" stays unchanged. The replacement is case-sensitive and affects every "BACK" in
     * the name.
     */
    private String checkWatchNameLength(String name) {
        String[] words = name.split(" ");
        if(words[0].length() > 6) {
            // Long first word: move "BACK" onto its own line
            name = name.replace("BACK", "\nBACK");
        }
        return name;
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    public void setItems(List<CardModel> cards) {
        this.objects = cards;
        // An empty list is reported at once, before the activity dispatches the diff.
        if (cards.size() == 0) {
            adapterCallback.onListEmpty();
        }
    }

    public CardModel getItem(int position) {
        return objects.get(position);
    }

    /**
     * Looks up each row's views once, when the holder is created, so binds reuse them instead of
     * searching again.
     */
    private static class CardViewHolder extends RecyclerView.ViewHolder {
        final View rootView;
        final ImageView cardImage;
        final ImageView seImage;

        final ConstraintLayout cardContainer;

        final TextView cardNumber;
        final TextView seName;
        final TextView cardStatusHint;

        CardViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            cardContainer = itemView.findViewById(R.id.card_layout);
            cardImage = itemView.findViewById(R.id.card_image);
            cardNumber = itemView.findViewById(R.id.card_number_view);
            cardStatusHint = itemView.findViewById(R.id.card_status_hint);
            seImage = itemView.findViewById(R.id.se_image);
            seName = itemView.findViewById(R.id.se_name);
        }
    }
}
