/*
 * A borderless dialog whose window is sized to the info picture scaled by PurchaseV3Dialog's
 * ratio. It shows that picture, and a tap on it dismisses the dialog.
 */
package com.cytano.kidapps.global.utils.purchases.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cytano.kidapps.global.utils.interfaces.IPurchaseActivity;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;

/**
 * Shows the purchase info picture, at the purchase dialog's ratio it was cached with; a tap closes
 * it.
 */
public class InfoDialog extends Dialog {

    /**
     * The constructor reads this name for the size and onCreate reads it for the image. Changing
     * it between those two calls would size the window for a different picture.
     */
    public static String infoPopUpImg = "R.drawable.info_popup";

    private Point mSize;

    public InfoDialog(IPurchaseActivity purchaseActivity, int theme) {
        super(purchaseActivity.getActivity(), theme);
        // getContext() here is the activity passed to super, so the size is known before onCreate
        // runs.
        mSize = BitmapHelper.getImageNewSize(getContext(), SettingsHelper.getId(infoPopUpImg, getContext()),
                PurchaseV3Dialog.getRatio(purchaseActivity.getActivity()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call
        // must come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        RelativeLayout layout = new RelativeLayout(getContext());
        setContentView(layout);
        // The window is sized exactly to the scaled picture.
        getWindow().setLayout(mSize.x, mSize.y);
        // The transparent background drops the default dialog frame, so only the picture is seen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView img = BitmapHelper.addImageViewToLayout(getContext(), layout, SettingsHelper.getId(infoPopUpImg, getContext()),
                mSize, null, null, mSize.x, mSize.y);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
