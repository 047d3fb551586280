package com.taldavio.shoppingguidemanager.activity;

import android.content.Intent;
import android.view.View;

import com.taldavio.shoppingguidemanager.model.ProductSubClassEntity;

class ProductEntryClickListener implements View.OnClickListener {
    final HomeActivity.ProductAdapter adapter;
    final ProductSubClassEntity productEntity;

    ProductEntryClickListener(HomeActivity.ProductAdapter adapter, ProductSubClassEntity productEntity) {
        this.adapter = adapter;
        this.productEntity = productEntity;
    }

    @Override
    public void onClick(View v) {
        // Opens SetProductActivity for this product with type 1. The result returns to the
        // adapter's activity under request code REQUEST_PRODUCT_EDIT.
        Intent intent = new Intent(adapter.activity, SetProductActivity.class);
        intent.putExtra("entity", productEntity);
        intent.putExtra("type", 1);
        adapter.activity.startActivityForResult(intent, HomeActivity.REQUEST_PRODUCT_EDIT);
    }
}
