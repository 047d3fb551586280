/*
 * Dispatches clicks by view id: title_right_layout opens CaptureActivity, the popup's cancel
 * button closes the call popup, and its confirm button dials the number the popup shows.
 */
package com.taldavio.shoppingguidemanager.order;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.activity.CaptureActivity;

class OrderListClickListener implements View.OnClickListener {
    final OrderListFragment fragment;

    OrderListClickListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_layout:
                Intent intent = new Intent(fragment.getActivity(), CaptureActivity.class);
                fragment.startActivity(intent);
                break;
            case R.id.tv_cancel:
                fragment.dismissPhonePopup();
                break;
            case R.id.tv_sure:
                //开启系统功能调用
                if (ActivityCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    // Dialing needs CALL_PHONE already granted; without it the tap does nothing
                    // and no permission is asked for here. The number comes from the popup label,
                    // not from an order.
                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + fragment.phoneText.getText()));
                    fragment.startActivity(callIntent);
                }
                break;
        }
    }
}
