package com.taldavio.shoppingguidemanager.order;

import android.content.Intent;
import android.view.View;

import com.taldavio.shoppingguidemanager.activity.SetProductActivity;
import com.taldavio.shoppingguidemanager.model.ProductSubClassEntity;

class SetProductClickListener implements View.OnClickListener {
    final HomeFragment.ProductAdapter adapter;
    final ProductSubClassEntity entity;

    SetProductClickListener(HomeFragment.ProductAdapter adapter, ProductSubClassEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.fragment.getActivity(), SetProductActivity.class);
        intent.putExtra("entity", entity);
        intent.putExtra("type", 1);
        // Started from the fragment, so the result returns to HomeFragment's onActivityResult with
        // REQUEST_PRODUCT_DETAIL. SetProductActivity receives "entity" and "type" 1 as extras.
        adapter.fragment.startActivityForResult(intent, HomeFragment.REQUEST_PRODUCT_DETAIL);
    }
}
