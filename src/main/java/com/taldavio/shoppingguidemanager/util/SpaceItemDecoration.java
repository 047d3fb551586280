/*
 * Adds the same bottom gap of space pixels under every RecyclerView item, including the last, with
 * no other offsets.
 */
package com.taldavio.shoppingguidemanager.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView的item底部间距
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                        RecyclerView.State
                state) {
        super.getItemOffsets(outRect, view, parent, state);
        // set overwrites whatever the super call wrote, leaving only the bottom offset.
        outRect.set(0, 0, 0, space);
    }
}
