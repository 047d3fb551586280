/*
 * Shows the store's customer reviews in a pull-to-refresh list, fetched from GetStoreReviewList 15
 * at a time. loadReviews requests the page in pageIndex. onSuccess appends that page to the
 * reviews list that the adapter displays. It also sets the good-review percentage, a star rating
 * derived from it, and the reviewer total, and stores pageCount. The refresh listener is built
 * with this activity.
 */
package com.taldavio.shoppingguidemanager.activity;

import android.view.View;
import android.widget.TextView;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.adapter.StoreReviewAdapter;
import com.taldavio.shoppingguidemanager.model.ApiStoretReviewEntity;
import com.taldavio.shoppingguidemanager.model.ApiStoretReviewListEntity;
import com.taldavio.shoppingguidemanager.util.JsonParser;
import com.taldavio.shoppingguidemanager.view.RatingBar;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 *  评价管理
 */
public class EvaluationActivity extends BaseViewActivity {
    /**
     * Request id matched in onSuccess to recognise a review-list reply.
     */
    private static final int REQUEST_REVIEWS = 1;

    PullToRefreshListView listView;
    StoreReviewAdapter adapter;
    private TextView reviewCountText;
    private TextView goodRateText;
    private RatingBar ratingBar;

    @Override  protected int getTitleType() { return TYPE_NORMAL_WHITE_TITLE; }
    @Override protected int getLayoutId() { return R.layout.activity_evaluation; }

    /**
     * Backing list shared with StoreReviewAdapter; it is only appended to here, and each change is
     * followed by notifyDataSetChanged.
     */
    ArrayList<ApiStoretReviewEntity> reviews = new ArrayList<ApiStoretReviewEntity>();
    /**
     * Next page to request, starting at 1; pageCount stays 0 until the first successful reply.
     */
    int pageIndex = 1;
    int pageCount = 0;

    @Override
    protected void initView() {
        setTitle2("评价管理");

        listView = (PullToRefreshListView) findViewById(R.id.evaluation_list_view);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(refreshListener);

        Fresco.initialize(this);
        reviewCountText = (TextView) findViewById(R.id.tv_evalutionnum);
        goodRateText = (TextView) findViewById(R.id.tv_goodnum);
        adapter = new StoreReviewAdapter(this, reviews);
        listView.setAdapter(adapter);
        ratingBar = (RatingBar) findViewById(R.id.ratingbar);
        // Five stars are shown until the first reply sets the rating from the good-review rate.
        ratingBar.setStar(5.0f);

        loadReviews();
    }
    final void loadReviews() {
        request("GetStoreReviewList&sid="+ShopApplication.getInstance().getUserInfo().sid+"&pageIndex="+pageIndex+"&pageSize=15", null, REQUEST_REVIEWS);
    }
    @Override
    public void onSuccess(String response, int requestId) {
        super.onSuccess(response, requestId);

        switch (requestId){
            case REQUEST_REVIEWS:{
                // The refresh indicator is stopped first, so it also ends when the reply reports
                // failure.
                listView.onRefreshComplete();
                ApiStoretReviewListEntity model = JsonParser.parseObject(response, ApiStoretReviewListEntity.class);


                if(model.issuccess) {
                    // goodNum arrives as a string and is shown as sent, with a percent sign added.
                    goodRateText.setText("" + model.goodNum + "%");

                    //五星率， 如果好评率超过80%,五星
                    if(Float.parseFloat(model.goodNum)>=80){
                        ratingBar.setStar(5.0f);
                        ratingBar.setVisibility(View.VISIBLE);
                    }else if(Float.parseFloat(model.goodNum)<80&&Float.parseFloat(model.goodNum)>=60){
                        ratingBar.setStar(4.0f);
                    }else if(Float.parseFloat(model.goodNum)<60&&Float.parseFloat(model.goodNum)>=40){
                        ratingBar.setStar(3.0f);
                    }else if(Float.parseFloat(model.goodNum)<40&&Float.parseFloat(model.goodNum)>=20){
                        ratingBar.setStar(2.0f);
                    }else {
                        ratingBar.setStar(1.0f);
                    }

                    // Here model.pageCount holds the number of reviews, not pages: it is shown as
                    // the reviewer total and then divided by the page size of 15 below.
                    reviewCountText.setText("共" + model.pageCount + "人评价");

                    // Rounded up: 31 reviews gives 3 pages, and an exact multiple such as 30 gives 2.
                    pageCount = (model.pageCount + 14) / 15;

                    // An empty page leaves the list and the adapter untouched.
                    if(model.List.size() > 0) {
                        reviews.addAll(model.List);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // On failure, context carries the server's message text.
                    ShopApplication.showToast(model.context);
                }

                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        com.analytics.tracker.PageTracker.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.analytics.tracker.PageTracker.onPause(this);
    }

    PullToRefreshBase.OnRefreshListener refreshListener = new EvaluationRefreshListener(this);
}
