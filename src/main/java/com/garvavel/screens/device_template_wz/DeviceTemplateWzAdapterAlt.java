/*
 * Lists device templates as selectable rows for the activity, with a Picasso-loaded image per row.
 * The selected row is checked, bold and drawn on the selected background colour. A tap records the
 * row's position, requests a rebind of every row and then hands the tapped view to the activity,
 * which calls getItem to find the template. setItems swaps the backing list and calls onListEmpty
 * when the new list is empty. A failed image load gets one more attempt without the fade
 * animation.
 */
package com.garvavel.screens.device_template_wz;

import android.graphics.Typeface;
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

class DeviceTemplateWzAdapterAlt extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private List<SeDeviceTemplate> objects = new ArrayList<>();
	/**
	 * A value of -1 means no row is selected. It survives setItems, so after a list swap the same
	 * index stays highlighted.
	 */
	private int mSelectedPosition = -1;
	/**
	 * Picasso.get() returns the library's shared instance, so every adapter of this kind loads
	 * through one cache.
	 */
	private Picasso picasso;

	public interface AdapterCallback {
		public void onListItemClick(View view);

		public void onListEmpty();
	}

	private AdapterCallback adapterCallback;

	DeviceTemplateWzAdapterAlt(AdapterCallback adapterCallback) {
		this.adapterCallback = adapterCallback;
		this.picasso = Picasso.get();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
		View view = layoutInflater.inflate(R.layout.item_device_template_wz, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final ViewHolder viewHolder = (ViewHolder) holder;
		final SeDeviceTemplate obj = objects.get(position);

		viewHolder.rbDevice.setText(obj.getName());
		viewHolder.rbDevice.setChecked(position == mSelectedPosition);
		// Both branches of each ternary set a value, so a recycled row that was selected goes back
		// to normal weight and background when rebound.
		viewHolder.rbDevice.setTypeface(null, (position == mSelectedPosition) ? Typeface.BOLD : Typeface.NORMAL);
		viewHolder.itemView.setBackgroundResource((position == mSelectedPosition)
				? R.color.colorTextBgWzSelected : R.color.colorTextBgWz);

		// Any throw while building the image request clears the image view, so a recycled row
		// never keeps an earlier item's picture.
		try {
			final String url = obj.getImageOriginal();

			picasso.load(url)
					.resizeDimen(R.dimen.template_device_image_width_wz, R.dimen.template_device_image_height_wz)
					.centerInside()
					.into(viewHolder.ivDeviceImage, new Callback() {
						@Override
						public void onSuccess() { }

						@Override
						public void onError(Exception e) {
							// The fallback request has no callback, which limits a failing URL to
							// two attempts in all.
							picasso
									.load(url)
									.noFade()
									.resizeDimen(R.dimen.template_device_image_width_wz, R.dimen.template_device_image_height_wz)
									.centerInside()
									.into(viewHolder.ivDeviceImage);
						}
					});
		} catch (Throwable ignored) {
			picasso.cancelRequest(viewHolder.ivDeviceImage);
			viewHolder.ivDeviceImage.setImageDrawable(null);
		}
	}

	@Override
	public int getItemCount() {
		return objects.size();
	}

	public void setItems(List<SeDeviceTemplate> items) {
		// Stores the given list as is, without copying it; the activity hands over a fresh list on
		// each call.
		this.objects = items;
		notifyDataSetChanged();

		// Checked after notifyDataSetChanged, so the activity's onListEmpty runs with the adapter
		// already holding the empty list.
		if (objects.size() == 0) adapterCallback.onListEmpty();
	}

	public SeDeviceTemplate getItem(int position) {
		// An empty list yields null for any position. A non-empty list throws for a position
		// outside its range.
		return objects.size() == 0 ? null : objects.get(position);
	}

	private class ViewHolder extends RecyclerView.ViewHolder {
		final ImageView ivDeviceImage;
		final RadioButton rbDevice;

		ViewHolder(View itemView) {
			super(itemView);

			ivDeviceImage = itemView.findViewById(R.id.se_image);
			rbDevice = itemView.findViewById(R.id.se_radio_button);

			itemView.setOnClickListener(view -> {
				int position = getAdapterPosition();
				// Rows rebind on the next layout pass, by which time mSelectedPosition below
				// already holds the tapped index. Example: tapping row 1 of 3 redraws rows 0 to 2,
				// leaving only row 1 bold and checked.
				notifyItemRangeChanged(0, objects.size(), position);
				mSelectedPosition = position;
				adapterCallback.onListItemClick(view);
			});
		}
	}
}
