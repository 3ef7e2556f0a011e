/*
 * Shows a transaction history as a mixed list of separator rows and transaction rows. Each
 * ListItem's getItemType picks the row kind, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder fills only transaction rows, with a title, an optional relative date and a
 * signed amount. addItems and deleteAllItems change the list and notify the RecyclerView
 * themselves.
 */
package com.garvavel.screens.wallet_wz;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvavel.R;
import com.garvavel.app.App;
import com.garvavel.models.ListItem;
import com.garvavel.models.TransactionModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TransactionsWzAdapter extends RecyclerView.Adapter {

    /**
     * These must match the values returned by ListItem.getItemType; SeparatorItem returns 0.
     */
    private static final int SEPARATOR = 0;
    private static final int TRANSACTION = 1;

    private List<ListItem> transactions = new ArrayList<>();
    /**
     * Fallback title, read once from the platform string resources.
     */
    private String unknownName;

    TransactionsWzAdapter(Context context) {
        unknownName = context.getString(android.R.string.unknownName);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == TRANSACTION) {
            View view = inflater.inflate(R.layout.item_transaction_wz, parent, false);
            return new TransactionsViewHolder(view);
        } else if (viewType == SEPARATOR) {
            View view = inflater.inflate(R.layout.item_transaction_separator_wz, parent, false);
            return new SeparatorViewHolder(view);
        } else {
            // Any other type value means the list holds an item this adapter has no layout for.
            throw new IllegalArgumentException("Unknown transaction item type");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Separator rows carry no data, so only transaction holders are bound.
        if (holder instanceof TransactionsViewHolder) {
            TransactionsViewHolder transactionHolder = ((TransactionsViewHolder) holder);
            // Assumes every item of type 1 is a TransactionModel; any other class here throws
            // ClassCastException.
            TransactionModel model = ((TransactionModel) transactions.get(position));

            Context context = App.getComponent().context();

            String merchantName = model.getMerchantName();
            // TextUtils.isEmpty covers both a null and an empty name.
            String title = TextUtils.isEmpty(merchantName) ? unknownName : merchantName;
            // Locale.US fixes the decimal point; for example, a refund of 12.5 with currency code
            // USD gives "- USD 12.50", and a normal payment gives "USD 12.50".
            String valueText = String.format(Locale.US,
                    "%s%s %.2f",
                    model.isRefund() ? "- " : "", model.getCurrencyCode(),
                    model.getAmount()
            );

            transactionHolder.tvTitle.setText(title);

            // A date of 0 means no date; the view is hidden, and shown again when the holder is
            // reused for a dated row.
            if (model.getDate() != 0) {
                transactionHolder.tvDate.setVisibility(View.VISIBLE);
                // Dates up to two days old are shown relative to now, at day resolution and with
                // the time; older ones show the full date, time and year.
                transactionHolder.tvDate.setText(DateUtils.getRelativeDateTimeString(
                        context, model.getDate(),
                        DateUtils.DAY_IN_MILLIS, DateUtils.DAY_IN_MILLIS * 2,
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE));
            } else {
                transactionHolder.tvDate.setVisibility(View.GONE);
            }

            transactionHolder.tvValue.setText(valueText);
        }
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item decides its own type, which is why the constants above must line up with
        // getItemType.
        return transactions.get(position).getItemType();
    }

    /**
     * If the current list is empty, the items are appended and announced as a range inserted at 0.
     * Otherwise the given list replaces the current one by reference and every row is rebound.
     */
    void addItems(List<ListItem> items) {
        if (transactions.size() == 0) {
            int size = transactions.size();
            transactions.addAll(items);
            notifyItemRangeInserted(size, items.size());
        } else {
            transactions = items;
            notifyDataSetChanged();
        }
    }

    void deleteAllItems() {
        // Notifies only when something was actually removed, so clearing an empty list causes no
        // rebind.
        if (this.transactions != null && !this.transactions.isEmpty()) {
            this.transactions.clear();
            notifyDataSetChanged();
        }
    }

    private static class TransactionsViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle, tvDate, tvValue;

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
