/*
 * Routes clicks on HomeFragment's views by id: tv_Add opens AddProductActivity, tv_more opens
 * SearchManagerActivity, and title_back_layout calls the fragment's showPopupPrompt. Any other id
 * is ignored. Both activities start without a result, so nothing here triggers a reload.
 */
package com.taldavio.shoppingguidemanager.order;

import android.content.Intent;
import android.view.View;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.activity.AddProductActivity;
import com.taldavio.shoppingguidemanager.activity.SearchManagerActivity;

class ProductFragmentClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    ProductFragmentClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_Add:
                Intent addProduct = new Intent(fragment.getActivity(), AddProductActivity.class);
                fragment.startActivity(addProduct);
                break;
            case R.id.tv_more:
                Intent intent = new Intent(fragment.getActivity(), SearchManagerActivity.class);
                fragment.startActivity(intent);
                break;
            case R.id.title_back_layout:
                fragment.showPopupPrompt();
                break;
        }
    }
}
