/*
 * Binds review entities to ListView rows: getCount and getItem index straight into the list, and
 * getView inflates item_store_review once per new row, caches its four views in a ViewHolder
 * stored as the row's tag, then fills them from the review at that position. The list is read on
 * every call, so its owner must call notifyDataSetChanged after changing it. Otherwise the
 * ListView's cached count no longer matches the list.
 */
package com.taldavio.shoppingguidemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.model.ApiStoretReviewEntity;
import com.taldavio.shoppingguidemanager.view.RatingBar;

import java.util.List;

/**
 * 评价列表：每行显示顾客、星级、评价内容和时间。Reads the caller's list directly.
 */
public class StoreReviewAdapter extends BaseAdapter {
    private final Context context;
    private final List<ApiStoretReviewEntity> reviews;

    public StoreReviewAdapter(Context context, List<ApiStoretReviewEntity> reviews) {
        this.context = context;
        this.reviews = reviews;
    }

    @Override
    public int getCount() {
        return reviews.size();
    }

    @Override
    public Object getItem(int position) {
        return reviews.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available. A recycled row already carries
        // its holder in the tag, which saves the findViewById lookups.
        if (convertView == null) {
            // Passing parent with attachToRoot false gives the row layout params from the list
            // without adding it to the parent here.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store_review, parent, false);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.review_ratingbar);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every bound field is set on each call, so a recycled row never shows values left over
        // from its previous review.
        ApiStoretReviewEntity review = reviews.get(position);
        holder.nameText.setText(review.user_name);
        holder.ratingBar.setStar(review.star);
        holder.contentText.setText(review.content);
        holder.timeText.setText(review.AddTime);
        return convertView;
    }

    /**
     * Static, so it keeps no reference to the adapter; there is one holder per inflated row.
     */
    private static class ViewHolder {
        TextView nameText;
        RatingBar ratingBar;
        TextView contentText;
        TextView timeText;
    }
}
