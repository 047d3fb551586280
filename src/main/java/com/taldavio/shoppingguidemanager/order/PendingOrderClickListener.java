/*
 * Single click handler for PendingOrderFragment that tells views apart by id. The title's right
 * layout opens CaptureActivity, the popup's cancel button closes the phone popup and its confirm
 * button dials. Other ids are ignored.
 */
package com.taldavio.shoppingguidemanager.order;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.activity.CaptureActivity;

class PendingOrderClickListener implements View.OnClickListener {

    final PendingOrderFragment fragment;

    PendingOrderClickListener(PendingOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.title_right_layout:
                Intent intent = new Intent(fragment.getActivity(), CaptureActivity.class);
                fragment.startActivity(intent);
                break;

            case R.id.tv_cancel:
                fragment.dismissPhonePopup();
                break;

            case R.id.tv_sure:
                // ACTION_CALL needs CALL_PHONE granted at run time. Without it the press does
                // nothing and the popup stays open.
                if (ActivityCompat.checkSelfPermission(fragment.getActivity(), android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    // Dials the popup label's text, which is the last number showPhonePopup set.
                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + fragment.phoneText.getText()));
                    fragment.startActivity(callIntent);
                }
                break;
        }

    }
}
