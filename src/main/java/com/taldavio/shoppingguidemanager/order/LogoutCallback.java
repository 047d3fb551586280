/*
 * On confirmation of the logout dialog, marks the stored user as not logged in, clears it from
 * ShopApplication, opens the login screen with the extra "type" set to 1 and finishes the host
 * activity.
 */
package com.taldavio.shoppingguidemanager.order;

import android.content.Intent;

import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.activity.NewLoginActivity;
import com.taldavio.shoppingguidemanager.event.DialogCallbackAdapter;
import com.taldavio.shoppingguidemanager.model.UserInfo;

class LogoutCallback extends DialogCallbackAdapter {
    final StoreListFragment fragment;

    LogoutCallback(StoreListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(fragment.getActivity(), NewLoginActivity.class);
        intent.putExtra("type", 1);
        UserInfo userInfo = ShopApplication.getInstance().getUserInfo();
        userInfo.issuccess = false;
        ShopApplication.getInstance().clearUserInfo(userInfo);
        fragment.startActivity(intent);
        // Finishing after startActivity removes the old screen, so pressing back on the login
        // screen does not return to it.
        fragment.getActivity().finish();
    }
}
