/*
 * Binds each template to a row with a radio button and an image loaded by Picasso, and tracks
 * which row is checked. The activity fills the list through setItems and reads entries through
 * getItem. Row clicks move the checked mark and then notify the activity through AdapterCallback,
 * which also hears when an empty list arrives.
 */
package com.garvavel.screens.device_template_sp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.garvavel.R;
import com.garvavel.models.SeDeviceTemplate;

import java.util.ArrayList;
import java.util.List;

class DeviceTemplateSpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SeDeviceTemplate> objects = new ArrayList<>();
    private AdapterCallback adapterCallback;
    /**
     * Starts at 0, so the first row shows as checked before any click, matching the activity's
     * fallback to item 0.
     */
    private int mSelectedPosition = 0;
    private Picasso picasso = Picasso.get();

    DeviceTemplateSpAdapter(Context context, AdapterCallback adapterCallback) {
        this.adapterCallback = adapterCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_device_template_sp, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        SeDeviceTemplate template = objects.get(position);

        viewHolder.rbWatch.setText(template.getName());
        // Every row is rebound when the selection moves, so only the row at mSelectedPosition
        // stays checked.
        viewHolder.rbWatch.setChecked(position == mSelectedPosition);
        // A failed load is retried once without the fade; if that retry fails too, nothing further
        // happens. An exception thrown while building the request cancels any pending load for the
        // view and clears its image, so a recycled row does not keep an old picture.
        try {
            String url = template.getImageOriginal();
            picasso.load(url)
                    .resizeDimen(R.dimen.watch_image_width_sp, R.dimen.watch_image_height_sp)
                    .centerInside()
                    .into(viewHolder.ivWatchImage, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(Exception ex) {
                            //retry the load once more, without fade
                            picasso.load(url)
                                    .noFade()
                                    .resizeDimen(R.dimen.watch_image_width_sp, R.dimen.watch_image_height_sp)
                                    .centerInside()
                                    .into(viewHolder.ivWatchImage);
                        }
                    });
        } catch (Throwable ignored) {
            picasso.cancelRequest(viewHolder.ivWatchImage);
            viewHolder.ivWatchImage.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    /**
     * The list reference is replaced, not copied, and the empty check runs after the refresh, so
     * the callback sees the new, empty state.
     */
    public void setItems(List<SeDeviceTemplate> templates) {
        objects = templates;
        notifyDataSetChanged();

        if (objects.size() == 0) {
            adapterCallback.onListEmpty();
        }
    }

    public SeDeviceTemplate getItem(int position) {
        // Returns null only for an empty list; a position outside a non-empty list throws.
        return objects.size() != 0 ? objects.get(position) : null;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView ivWatchImage;
        final RadioButton rbWatch;

        ViewHolder(View itemView) {
            super(itemView);
            ivWatchImage = itemView.findViewById(R.id.se_image);
            rbWatch = itemView.findViewById(R.id.se_radio_button);

            itemView.setOnClickListener(view -> {
                int position = getAdapterPosition();
                // The notify only schedules rebinding, which runs on the next layout pass after
                // mSelectedPosition has been updated. The old and new rows both redraw with the
                // new check state, for example a move from 0 to 2 unchecks 0 and checks 2.
                notifyItemRangeChanged(0, objects.size(), position);
                mSelectedPosition = position;
                adapterCallback.onListItemClick(view);
            });
        }
    }

    public interface AdapterCallback {
        void onListItemClick(View view);

        void onListEmpty();
    }
}
