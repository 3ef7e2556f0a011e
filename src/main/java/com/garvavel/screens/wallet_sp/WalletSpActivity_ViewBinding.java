/*
 * Connects the activity's view fields and click handlers to its layout and undoes the connection
 * later. The constructor first lets the base class bind its own views, then looks up each required
 * view in source, assigns the three fields and attaches click listeners that call the matching
 * activity methods. The clicked views are kept in fields so unbind can detach their listeners.
 * unbind clears target before anything else, so a second call throws IllegalStateException, then
 * nulls the activity fields and listeners before the base class unbinds.
 */
package com.garvavel.screens.wallet_sp;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvavel.R;
import com.garvavel.screens.menu_sp.MenuActivity_ViewBinding;

public class WalletSpActivity_ViewBinding extends MenuActivity_ViewBinding {
    private WalletSpActivity target;

    private View view7f0a0050;
    private View view7f0a024c;
    private View view7f0a0090;

    public WalletSpActivity_ViewBinding(WalletSpActivity target) {
        // Without an explicit source, views are searched under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public WalletSpActivity_ViewBinding(final WalletSpActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type, so a layout change fails during binding instead of on first use.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.vNoData = Utils.findRequiredViewAsType(source, R.id.hint_view, "field 'vNoData'", TextView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.card_swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.add_card_button, "method 'onAddCardClicked'");
        view7f0a0050 = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap does not run the
        // handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddCardClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.refresh_button, "method 'onRefreshClicked'");
        view7f0a024c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRefreshClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.card_container, "method 'onCardContainerClicked'");
        view7f0a0090 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCardContainerClicked();
            }
        });
    }

    @Override
    public void unbind() {
        WalletSpActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.vNoData = null;
        target.swipeRefreshLayout = null;

        view7f0a0050.setOnClickListener(null);
        view7f0a0050 = null;
        view7f0a024c.setOnClickListener(null);
        view7f0a024c = null;
        view7f0a0090.setOnClickListener(null);
        view7f0a0090 = null;

        super.unbind();
    }
}
