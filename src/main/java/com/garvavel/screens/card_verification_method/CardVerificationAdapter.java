/*
 * Shows a list of card verification methods, one text row per method, and reports list events to
 * an AdapterCallback. The constructor resolves the display strings once from resources, and
 * onBindViewHolder maps each method's type string to one of them. setItems replaces the list and
 * reports an empty one through onListEmpty, and the first bind reports onListLoaded. A click on a
 * row hands that row's view to onListItemClick, leaving the caller to turn it into a position and
 * call getItem.
 */
package com.garvavel.screens.card_verification_method;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvavel.R;
import com.garvavel.models.CardVerificationMethod;

import java.util.ArrayList;
import java.util.List;

public class CardVerificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CardVerificationMethod> objects = new ArrayList<>();
    private AdapterCallback adapterCallback;
    /**
     * Read in onCreateViewHolder to choose between the two row layouts for every row.
     */
    boolean isSwe;
    private String smsMethod;
    private String emailMethod;
    private String callOtpMethod;
    private String callAutoMethod;
    private String callOperatorMethod;
    private String websiteMethod;
    private String extAppMethod;
    private String issuerToCallMethod;
    private String agentToCallMethod;

    private boolean isLoaded = false;


    public CardVerificationAdapter(Context context, AdapterCallback callback, boolean isSwe) {
        adapterCallback = callback;
        this.isSwe = isSwe;
        // The strings are read once here, so rows keep the text resolved at construction.
        smsMethod = context.getString(R.string.card_verification_via_sms);
        emailMethod = context.getString(R.string.card_verification_via_email);
        callOtpMethod = context.getString(R.string.card_verification_via_otp_call);
        callAutoMethod = context.getString(R.string.card_verification_via_service_call);
        callOperatorMethod = context.getString(R.string.card_verification_via_operator_call);
        websiteMethod = context.getString(R.string.card_verification_via_website);
        extAppMethod = context.getString(R.string.card_verification_via_external_app);
        issuerToCallMethod = context.getString(R.string.card_verification_via_auto_call);
        agentToCallMethod = context.getString(R.string.card_verification_via_agent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(isSwe ? R.layout.item_verification_method_sp : R.layout.item_verification_method_wz, parent, false);
        // The listener passes only the clicked view, not its position or item.
        view.setOnClickListener(v -> adapterCallback.onListItemClick(v));
        return new MethodViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MethodViewHolder methodViewHolder = (MethodViewHolder) holder;
        final CardVerificationMethod method = objects.get(position);

        String methodName;
        String methodType = method.getType();
        // Type matching ignores case. Only the SMS text is a format string, filled with the
        // method's data. An unrecognized type shows an empty row rather than failing.
        if ("OTP_OVER_SMS".equalsIgnoreCase(methodType)) {
            methodName = String.format(smsMethod, method.getData());
        } else if ("OTP_OVER_EMAIL".equalsIgnoreCase(methodType)) {
            methodName = emailMethod;
        } else if ("CUSTOMER_CALL".equalsIgnoreCase(methodType)) {
            methodName = callOperatorMethod;
        } else if ("VISIT_WEBSITE".equalsIgnoreCase(methodType)) {
            methodName = websiteMethod;
        } else if ("MOBILE_APP".equalsIgnoreCase(methodType)) {
            methodName = extAppMethod;
        } else if ("OUTBOUND_CALL".equalsIgnoreCase(methodType)) {
            methodName = issuerToCallMethod;
        } else {
            methodName = "";
        }
        methodViewHolder.tvMethodName.setText(methodName);

        // isLoaded is never reset, so onListLoaded fires once per adapter, on the first bind, even
        // if setItems later supplies a new list.
        if (!isLoaded) {
            isLoaded = true;
            adapterCallback.onListLoaded();
        }
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }


    public void setItems(List<CardVerificationMethod> data) {
        // The caller's list is kept by reference, not copied. A null list would throw at the size
        // check below.
        objects = data;
        notifyDataSetChanged();
        if (objects.size() == 0) {
            adapterCallback.onListEmpty();
        }
    }

    public CardVerificationMethod getItem(int position) {
        // This returns null only for an empty list. An out-of-range position on a non-empty list
        // goes to List.get, which throws.
        if (objects.size() == 0) {
            return null;
        }

        return objects.get(position);
    }

    public interface AdapterCallback {
        void onListItemClick(View view);

        void onListLoaded();

        void onListEmpty();
    }

    /**
     * Holds the single text view, looked up once per inflated row.
     */
    private static class MethodViewHolder extends RecyclerView.ViewHolder {

        final TextView tvMethodName;

        MethodViewHolder(View rootView) {
            super(rootView);

            tvMethodName = rootView.findViewById(R.id.method_name_view);

        }

    }
}
