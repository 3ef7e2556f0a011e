/*
 * Shows one page per brand in the current list, with the page text set to that brand's name.
 * setItems swaps in a new list and redraws every page, and getItemAt lets a caller map a pager
 * position back to its brand.
 */
package com.garvavel.screens.device_brand_wz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvavel.R;
import com.garvavel.config.devices.Brand;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the brand pager, one configured brand per page.
 */
class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.ViewHolder> {
    private final LayoutInflater inflater;
    /**
     * Starts empty, so no pages show before setItems. The list given there is kept as is, not
     * copied, and must not be null, since getItemCount reads its size.
     */
    private List<Brand> objects = new ArrayList<>();

    BrandAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent only supplies layout parameters, and the RecyclerView
        // adds the view itself.
        return new ViewHolder(inflater.inflate(R.layout.item_device_brand_wz, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvName.setText(objects.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    public void setItems(List<Brand> items) {
        this.objects = items;
        notifyDataSetChanged();
    }

    /**
     * Returns null when no page is at that position.
     */
    public Brand getItemAt(int position) {
        return position >= 0 && position < objects.size() ? objects.get(position) : null;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.brand_name);
        }
    }
}
