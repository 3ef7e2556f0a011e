/*
 * Displays a list of ListItem entries in a RecyclerView and picks a row layout from each item's
 * getItemType: separator rows get an empty holder, and transaction rows show a merchant name, an
 * optional date and a signed amount. Callers fill the list through addItems and empty it through
 * deleteAllItems, and both notify the adapter so the list redraws. getItemViewType and
 * onBindViewHolder read the same list by position, so the cast to TransactionModel relies on
 * TRANSACTION items being TransactionModel instances.
 */
package com.garvavel.screens.card_details_sp;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavel.R;
import com.garvavel.app.App;
import com.garvavel.models.ListItem;
import com.garvavel.models.TransactionModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TransactionsSpAdapter extends RecyclerView.Adapter {
    /**
     * Fallback title: the platform's "unknown" string, read once in the constructor.
     */
    private String unknownName;

    private static final int SEPARATOR = 0;
    private static final int TRANSACTION = 1;

    /**
     * Shared by getItemCount, getItemViewType and onBindViewHolder. addItems may swap in the
     * caller's own list object instead of copying it.
     */
    private List<ListItem> transactions = new ArrayList<>();

    TransactionsSpAdapter(Context context) {
        unknownName = context.getString(android.R.string.unknownName);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        // viewType comes from getItemViewType, which is the item's getItemType. Any value other
        // than TRANSACTION or SEPARATOR throws.
        if (viewType == TRANSACTION) {
            View view = layoutInflater.inflate(R.layout.item_transaction_sp, parent, false);
            return new TransactionsViewHolder(view);

        } else if (viewType == SEPARATOR) {
            View view = layoutInflater.inflate(R.layout.item_transaction_separator_sp, parent, false);
            return new SeparatorViewHolder(view);
        }

        throw new IllegalArgumentException("Unknown transaction item type");
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Separator rows have no data to bind, so only transaction holders are filled.
        if (holder instanceof TransactionsViewHolder) {
            final TransactionsViewHolder localHolder = (TransactionsViewHolder) holder;
            final TransactionModel model = (TransactionModel) transactions.get(position);
            final Context context = App.getComponent().context();
            String merchant = model.getMerchantName();
            // A null or empty merchant name shows the unknown-name string instead.
            String title = TextUtils.isEmpty(merchant) ? unknownName : merchant;
            // Locale.US keeps a dot as the decimal separator. A refund of 12.5 in "EUR" formats as
            // "- EUR 12.50", and a purchase of the same amount as "EUR 12.50".
            String value = String.format(Locale.US, "%s%s %.2f",
                    model.isRefund() ? "- " : "", model.getCurrencyCode(), model.getAmount());

            localHolder.tvTitle.setText(title);
            // A date of 0 means no date, and the date view is hidden. Both branches set visibility
            // because recycled holders may carry the previous row's state.
            if (model.getDate() != 0) {
                localHolder.tvDate.setVisibility(View.VISIBLE);
                // Times within two days show a relative day plus the time. Older times show the
                // absolute date with year and time.
                localHolder.tvDate.setText(DateUtils.getRelativeDateTimeString(context, model.getDate(),
                        DateUtils.DAY_IN_MILLIS, 2 * DateUtils.DAY_IN_MILLIS,
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME));
            } else {
                localHolder.tvDate.setVisibility(View.GONE);
            }
            localHolder.tvValue.setText(value);
        }
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    @Override
    public int getItemViewType(int position) {
        return transactions.get(position).getItemType();
    }

    /**
     * When the list is empty, the items are copied in and announced as a range insert starting at
     * 0. Otherwise the given list replaces the current one and the whole list is refreshed. For
     * example, with 3 current rows and 5 new items, the adapter ends with those 5 and calls
     * notifyDataSetChanged.
     */
    void addItems(List<ListItem> items) {
        if (transactions.size() == 0) {
            int pos = transactions.size();
            transactions.addAll(items);
            notifyItemRangeInserted(pos, items.size());
        } else {
            transactions = items;
            notifyDataSetChanged();
        }
    }

    /**
     * Does nothing, and sends no notification, when the list is already empty.
     */
    void deleteAllItems() {
        if (transactions != null && !transactions.isEmpty()) {
            transactions.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the three text views, looked up once per inflated row, so binding does not repeat
     * findViewById.
     */
    private static class TransactionsViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvDate;
        final TextView tvValue;

        TransactionsViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.title_view);
            tvDate = itemView.findViewById(R.id.date_view);
            tvValue = itemView.findViewById(R.id.value_view);
        }
    }

    private static class SeparatorViewHolder extends RecyclerView.ViewHolder {
        SeparatorViewHolder(View itemView) {
            super(itemView);
        }
    }
}
