/*
 * Wraps a subclass's content inside a title bar view. It fills BaseFragment's createView hook:
 * getTitleType chooses the title view class, the subclass's content view is added inside it, and
 * the title view becomes the fragment's root. The other methods pass text, icons and listeners on
 * to that title view, some directly and some through the TitleBar listener it hands out. All of
 * them need createView to have run.
 */
package com.taldavio.shoppingguidemanager.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.taldavio.shoppingguidemanager.event.ActionCallback;
import com.taldavio.shoppingguidemanager.event.TitleBar;
import com.taldavio.shoppingguidemanager.util.LogUtil;
import com.taldavio.shoppingguidemanager.view.BaseTitleView;
import com.taldavio.shoppingguidemanager.view.LocateTitleView;
import com.taldavio.shoppingguidemanager.view.NormalGreenBackgroundTitleView;
import com.taldavio.shoppingguidemanager.view.NormalTitleView;
import com.taldavio.shoppingguidemanager.view.NormalWhiteBackgroundTitleView;
import com.taldavio.shoppingguidemanager.view.NormalWhiteBackgroundTitleView2;

public abstract class TitleBarFragment extends BaseFragment {

    private BaseTitleView titleView;

    /**
     * Holds the value last returned by getTitleType.
     */
    private int titleType = 1;

    /**
     * Taken from the title view in createView and null before that; the setters that use it check
     * for null.
     */
    private TitleBar titleListener;

    /**
     * BaseFragment caches the returned view, so this runs once per fragment instance and the title
     * view and content are built once.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        titleType = getTitleType();
        // getTitleType must return 1, 2, 3, 5 or 6, since titleView is used right after the choice
        // and no other value sets it.
        if (titleType == 1) {
            titleView = new NormalTitleView(getActivity());
        } else if (titleType == 2) {
            titleView = new LocateTitleView(getActivity());
        } else if (titleType == 3) {
            titleView = new NormalGreenBackgroundTitleView(getActivity());
        } else if (titleType == 5) {
            titleView = new NormalWhiteBackgroundTitleView(getActivity());
        } else if (titleType == 6) {
            titleView = new NormalWhiteBackgroundTitleView2(getActivity());
        }
        titleListener = titleView.getOnTitleListener();
        View v = createContentView(inflater, container, savedInstanceState);
        // A subclass may return null to show the title bar with no content.
        if (v != null) {
            titleView.addView(v);
        }
        return titleView;
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container,
                                              Bundle savedInstanceState);

    protected abstract int getTitleType();

    protected void setTitleViewOnClickListener(OnClickListener listener) {
        LogUtil.log("wh1", "setTitleViewOnClickListener");
        titleView.setRightClickListener(listener);
    }

    protected void setLeftClickListener(OnClickListener listener) {
        LogUtil.log("wh1", "setTitleViewOnClickListener");
        titleView.setLeftClickListener(listener);
    }


    /**
     * 设置标题栏的显示内容
     */
    protected void setTitleText(CharSequence text) {
        // The setters guarded by a null check do nothing before createView; the ones that call
        // titleView directly need it to have run.
        if (titleListener != null)
            titleListener.setTitle(text);
    }

    protected void setGobackVisibility(int visible) {
        if (titleListener != null)
            titleListener.setGobackVisibility(visible);
    }

    protected void setLeftText(CharSequence text, int resId) {
        titleView.setLeftTextWithIcon(text, resId);
    }

    /**
     * 设置标题栏右边显示的内容
     */
    protected void setRightText(CharSequence text) {
        if (titleListener != null)
            titleListener.setRightText(text);
    }

    /**
     * 设置标题栏右边的按钮
     */
    protected void setRightIcon(int id) {
        if (titleListener != null)
            titleListener.setTitleRes(id);
    }

    /**
     * 设置商品数量
     */
    protected void setCartNum(String num) {
        titleView.setCartNum(num);
    }

    protected void setEditTextEditable(boolean editable) {
        titleView.setEditTextEditable(editable);
    }

    /**
     * 设置标题栏的监听事件
     */
    protected void setTitleActionListener(BaseTitleView.TitleCallback listener) {
        titleView.setTitleListener(listener);
    }

    protected void resetTitle() {
        titleView.reset();
    }

    protected void setRightTextWithIcon(CharSequence text,
                                        int resId) {
        titleView.setRightTextWithIcon(text, resId);
    }

    protected void setLocationListener(ActionCallback listener) {
        titleView.setLocationListener(listener);
    }

    /**
     * Sets the title on the view itself, while setTitleText goes through the TitleBar listener and
     * is skipped when that listener is null.
     */
    protected void setTitle(CharSequence text) {
        titleView.setTitle(text);
    }

    protected void setCurrentLocation(String cityName) {
        titleView.setCurrentLocation(cityName);
    }

    protected View getContentView() {
        // The content view was appended with addView in createView; this returns whichever child
        // is first in the title view.
        return titleView.getChildAt(0);
    }

    protected void setRightClickListener(OnClickListener listener) {
        titleView.setRightClickListener(listener);
    }

    protected void resetTitleView() {
        titleView.release();
    }

    protected interface TitleClickListener {
        void onAction(int action);
    }
}
