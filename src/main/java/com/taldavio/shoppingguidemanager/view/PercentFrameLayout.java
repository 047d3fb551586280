/*
 * Lets children of a FrameLayout give their size and margins as percentages of the parent,
 * delegating the work to the support library's PercentLayoutHelper. Each measure pass first
 * rewrites the children's params from their percent info, then measures, then measures again if
 * the helper changes something. After layout the original params are restored, so every pass
 * starts from the values declared for each child.
 */
package com.taldavio.shoppingguidemanager.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.percent.PercentLayoutHelper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class PercentFrameLayout extends FrameLayout {

    private final PercentLayoutHelper percentHelper = new PercentLayoutHelper(this);

    public PercentFrameLayout(Context context) {
        super(context);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get their params here, which is where their percent
        // attributes are read.
        return new LayoutParams(getContext(), attrs);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        percentHelper.adjustChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The second measure, with the same specs, runs only when the helper reports that it
        // changed some child's params after that child was measured too small.
        if (percentHelper.handleMeasuredStateTooSmall()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Restoring after layout means the next adjustChildren starts from the child's declared
        // params and does not build on the previous pass's adjusted values.
        percentHelper.restoreOriginalParams();
    }
    public static class LayoutParams extends FrameLayout.LayoutParams
            implements PercentLayoutHelper.PercentLayoutParams {
        private PercentLayoutHelper.PercentLayoutInfo percentInfo;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // Only this constructor and the copy from PercentFrameLayout.LayoutParams set
            // percentInfo; params from the other constructors carry none.
            percentInfo = PercentLayoutHelper.getPercentLayoutInfo(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int width, int height, int gravity) {
            super(width, height, gravity);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(FrameLayout.LayoutParams source) {
            super((MarginLayoutParams)source);
            // The MarginLayoutParams super constructor does not copy gravity, so it is copied
            // here.
            gravity = source.gravity;
        }

        public LayoutParams(PercentFrameLayout.LayoutParams source) {
            this((FrameLayout.LayoutParams)source);
            percentInfo = source.percentInfo;
        }

        @Override
        public PercentLayoutHelper.PercentLayoutInfo getPercentLayoutInfo() {
            return percentInfo;
        }

        @Override
        protected void setBaseAttributes(TypedArray a,
                                         int widthAttr, int heightAttr) {
            // Width and height are read through the helper instead of the FrameLayout base read.
            PercentLayoutHelper.fetchWidthAndHeight(this, a, widthAttr, heightAttr);
        }
    }

}
