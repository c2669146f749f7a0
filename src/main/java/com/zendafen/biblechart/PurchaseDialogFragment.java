/*
 * Offers a purchase in a dialog with cancel and buy buttons, and starts the Play Billing flow when
 * buy is pressed. The buy button is labelled with the price when product details exist. Both the
 * product details and the billing client come from the hosting activity, which must implement
 * PurchaseProvider or onAttach throws. The dialog closes after either button, whether or not the
 * billing flow could start.
 */
package com.zendafen.biblechart;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;

import dialog.ThemedDialogFragment;

public class PurchaseDialogFragment extends ThemedDialogFragment {
    private PurchaseProvider listener;

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_purchase, container);
        getDialog().setTitle(R.string.purchase_title);

        Button btnCancel = v.findViewById(R.id.btnPurchaseCancel);
        btnCancel.setOnClickListener(this::onCancelClick);

        Button btnPurchase = v.findViewById(R.id.btnPurchaseOk);
        // Without product details the button keeps its layout text; with them, the price
        // is placed on a line above the purchase label.
        if (listener.getSkuDetails() != null) {
            btnPurchase.setText(listener.getSkuDetails().getPrice() + "\n" +
                                getResources().getString(R.string.purchase_ok));
        }
        btnPurchase.setOnClickListener(this::onPurchaseClick);

        return v;
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    @SuppressWarnings("ConstantConditions")
    private void onPurchaseClick(View v) {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(listener.getSkuDetails()).build();
        // launchBillingFlow only reports whether the purchase screen could be opened; the outcome
        // of the purchase itself is not returned here.
        int responseCode = listener.getBillingClient().launchBillingFlow(getActivity(), params).getResponseCode();
        // Only OK counts as success; anything else shows the toast.
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            Toast.makeText(getActivity(), "Unable to make a purchase at this time, please try again later.", Toast.LENGTH_SHORT).show();
        }
        // The dialog is dismissed after a failed launch too, so retrying means opening it again.
        dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The provider is cast here and read later in onCreateView and onPurchaseClick, which
            // relies on attachment happening before the view is created.
            listener = (PurchaseProvider)context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    public interface PurchaseProvider {
        /**
         * May return null, in which case onCreateView leaves the button's layout text.
         */
        SkuDetails getSkuDetails();
        BillingClient getBillingClient();
    }
}
