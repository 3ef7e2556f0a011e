/*
 * Shows one row per WalletItem: the SE device name and image, plus the nickname of an attached
 * card when there is one. The host passes an AdapterCallback that is held only weakly, so each
 * notification first checks that the host still exists. The callback is told when a row's image
 * request finishes, when a row's delete button is tapped, and when setItems receives an empty
 * list. Images come through the shared Picasso instance, sized to two dimension resources read
 * once in the constructor.
 */
package com.garvavel.screens.wallet_wz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.garvavel.R;
import com.garvavel.models.WalletItem;
import com.garvavel.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class SeDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list; setItems swaps in the caller's list by reference, so later changes the caller
     * makes to that list are seen here too.
     */
    private List<WalletItem> objects = new ArrayList<>();

    /**
     * Target image size in pixels; getDimension returns a float and the cast truncates it, so
     * 96.75 px becomes 96.
     */
    private final int seDeviceWidth, seDeviceHeight;
    private Picasso picasso;
    /**
     * Held weakly so the adapter never keeps the host alive; get() can return null once the host
     * is gone, hence the checks before each call.
     */
    private WeakReference<AdapterCallback> adapterCallback;

    SeDeviceAdapter(Context context, AdapterCallback adapterCallback) {
        this.adapterCallback = new WeakReference<>(adapterCallback);
        picasso = Picasso.get();

        seDeviceWidth = (int) context.getResources().getDimension(R.dimen.wallet_device_width_wz);
        seDeviceHeight = (int) context.getResources().getDimension(R.dimen.wallet_device_height_wz);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_wallet_wz, parent, false);

        // Set once per created holder; it passes the whole row view, not a position, so the
        // receiver has to work out which item the view belongs to.
        view.findViewById(R.id.se_delete).setOnClickListener(button -> {
            if (adapterCallback.get() != null)
                adapterCallback.get().onDeleteItemClick(view);
        });

        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder is a CardViewHolder, since onCreateViewHolder creates no other type.
        CardViewHolder viewHolder = ((CardViewHolder) holder);

        WalletItem item = objects.get(position);
        viewHolder.seName.setText(item.getSeDevice().getName());

        // Exceptions thrown while building the request are only logged, so the card part below is
        // still bound.
        try {
            String seImage = item.getSeDevice().getImage();
            // Try the cached image first; on a miss, load it again without the offline restriction.
            picasso.load(seImage)
                    .resize(seDeviceWidth, seDeviceHeight)
                    .centerInside()
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .into(viewHolder.seImage, new Callback() {

                        // Reports completion only once the cached image is in the view.
                        @Override
                        public void onSuccess() {
                            if (adapterCallback.get() != null)
                                adapterCallback.get().onItemFullyLoaded();
                        }

                        // The second request has no callback of its own, so onItemFullyLoaded
                        // below fires as soon as the retry is queued, not when it completes.
                        @Override
                        public void onError(Exception e) {
                            picasso.load(seImage)
                                    .resize(seDeviceWidth, seDeviceHeight)
                                    .centerCrop()
                                    .into(viewHolder.seImage);

                            if (adapterCallback.get() != null)
                                adapterCallback.get().onItemFullyLoaded();
                        }
                    });
        } catch (Exception e) {
            LogUtils.e("Failed to load SE device image: " + e.getMessage());
        }

        // Both branches set the views because holders are recycled; without the else, a reused row
        // would keep the previous item's indicator and nickname. INVISIBLE keeps the indicator's
        // space so the row layout does not shift.
        if (item.getCard() != null) {
            viewHolder.cardIndicator.setVisibility(View.VISIBLE);
            viewHolder.cardName.setText(item.getCard().getNickname());
        } else {
            viewHolder.cardIndicator.setVisibility(View.INVISIBLE);
            viewHolder.cardName.setText(null);
        }
    }

    private String checkDeviceNameLength(String seDeviceName) {
        if (seDeviceName.split(" ")[0].length() > 6)
            return seDeviceName.replace("BACK", "\nBACK");

        return seDeviceName;
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    /**
     * Swaps the list without notifying the RecyclerView; an empty list also triggers onListEmpty
     * on the host if it is still alive.
     */
    public void setItems(List<WalletItem> items) {
        objects = items;

        if (items.size() == 0 && adapterCallback.get() != null)
            adapterCallback.get().onListEmpty();
    }

    /**
     * Removes from the backing list only; no change notification is sent from here.
     */
    public void removeItemAt(int position) {
        objects.remove(position);
    }

    public WalletItem getItem(int position) {
        return objects.get(position);
    }

    /**
     * Holds the row's child views, looked up once per inflated row rather than on every bind.
     */
    private static class CardViewHolder extends RecyclerView.ViewHolder {
        final View rootView;
        final ConstraintLayout cardContainer;
        final TextView cardName;
        final ImageView cardIndicator;
        final View separator;
        final ImageView seImage;
        final TextView seName;

        CardViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            cardContainer = itemView.findViewById(R.id.card_layout);
            cardName = itemView.findViewById(R.id.card_name);
            cardIndicator = itemView.findViewById(R.id.card_presence_indicator);
            separator = itemView.findViewById(R.id.wallet_info_separator);
            seImage = itemView.findViewById(R.id.se_image);
            seName = itemView.findViewById(R.id.se_name);
        }
    }

    /**
     * Notifications the adapter sends to its host through the weak reference.
     */
    public interface AdapterCallback {
        void onListEmpty();

        void onItemFullyLoaded();

        void onDeleteItemClick(View view);
    }
}
