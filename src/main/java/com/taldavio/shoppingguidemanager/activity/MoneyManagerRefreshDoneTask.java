package com.taldavio.shoppingguidemanager.activity;

import com.taldavio.shoppingguidemanager.ShopApplication;

class MoneyManagerRefreshDoneTask implements Runnable {
    final MoneyManagerRefreshListener listener;

    MoneyManagerRefreshDoneTask(MoneyManagerRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Posted once no pages remain. It shows the all-data-loaded toast.
        listener.activity.listView.onRefreshComplete();
        ShopApplication.showToast("数据全部加载完成!");
    }
}
