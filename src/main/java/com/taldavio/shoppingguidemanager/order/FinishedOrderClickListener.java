/*
 * Handles clicks on the finished-order screen for its host fragment. The right title button opens
 * CaptureActivity, the popup's cancel button asks the host to close the phone popup, and its
 * confirm button calls the number shown in the host's phoneText.
 */
package com.taldavio.shoppingguidemanager.order;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.activity.CaptureActivity;

/**
 * 已完成订单页的点击监听
 */
class FinishedOrderClickListener implements View.OnClickListener {
    /**
     * Kept for the listener's whole life; it supplies the activity, phoneText and
     * dismissPhonePopup used below.
     */
    final FinishedOrderFragment host;

    /**
     * One listener serves the scan button and both buttons of the phone popup. It dispatches on
     * the clicked view's id, and unknown ids are ignored.
     */
    FinishedOrderClickListener(FinishedOrderFragment finishedOrderFragment) {
        host = finishedOrderFragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.title_right_layout:
                // 扫描条码
                Intent intent = new Intent(host.getActivity(),
                        CaptureActivity.class);
                host.startActivity(intent);
                break;

            case R.id.tv_cancel:
                host.dismissPhonePopup();
                break;

            case R.id.tv_sure:
                // 拨打电话
                if (android.support.v4.app.ActivityCompat.checkSelfPermission(
                        host.getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    Intent callIntent = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:" + host.phoneText.getText()));
                    host.startActivity(callIntent);
                }
                break;

            default:
                break;

        }
    }
}
