/*
 * Puts each subclass screen inside a title bar. onCreate registers the activity with
 * ShopApplication, picks a BaseTitleView class from getTitleType, inflates getLayoutId into it,
 * sets it as the content view and then calls initView. Some title helpers go through the TitleBar
 * listener taken from the title view and do nothing when it is null. The rest call titleView
 * directly and so need a title view to exist.
 */
package com.taldavio.shoppingguidemanager.activity;

import android.os.Bundle;
import android.view.View;

import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.event.TitleBar;
import com.taldavio.shoppingguidemanager.view.BaseTitleView;
import com.taldavio.shoppingguidemanager.view.LocateTitleView;
import com.taldavio.shoppingguidemanager.view.MainActivityTitleView;
import com.taldavio.shoppingguidemanager.view.NormalGreenBackgroundTitleView;
import com.taldavio.shoppingguidemanager.view.NormalLeftTitleView;
import com.taldavio.shoppingguidemanager.view.NormalTitleView;
import com.taldavio.shoppingguidemanager.view.NormalWhiteBackgroundTitleView;
import com.taldavio.shoppingguidemanager.view.NormalWhiteBackgroundTitleView2;
import com.taldavio.shoppingguidemanager.view.ProductSearchTitleView;

import java.util.ArrayList;

public abstract class BaseViewActivity extends BaseNetAccessActivity {
    /**
     * Codes returned by getTitleType; onCreate maps each code to one title view class. titleType
     * starts at TYPE_NORMAL_TITLE but is always replaced by getTitleType in onCreate.
     */
    protected static final int TYPE_NORMAL_TITLE = 1;
    private int titleType = TYPE_NORMAL_TITLE;
    protected static final int TYPE_LOCATE_TITLE = 2;
    protected static final int TYPE_Normal_Green_TITLE = 3;
    protected static final int TYPE_Normal_Left_TITLE = 4;
    protected static final int TYPE_NORMAL_WHITE_TITLE = 5;
    protected static final int TYPE_NORMAL_WHITE_TITLE2 = 6;
    protected static final int TYPE_PRODUCT_SEARCH_TITLE = 7;
    protected static final int TYPE_MAINACTIVITY_TITLE = 8;
    private BaseTitleView titleView;
    private TitleBar titleListener;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ShopApplication.getInstance().addActivity(this);
        
        titleType = getTitleType();
        // getTitleType must return 0 or one of the codes 1 to 8. Any other non-zero value leaves
        // titleView null, and the block below calls getOnTitleListener on it.
        if (titleType == TYPE_NORMAL_TITLE) {
            titleView = new NormalTitleView(this);
        } else if(titleType==TYPE_LOCATE_TITLE){
            titleView = new LocateTitleView(this);
        } else if(titleType==TYPE_Normal_Green_TITLE){
            titleView = new NormalGreenBackgroundTitleView(this);
        }else if(titleType==TYPE_Normal_Left_TITLE){
            titleView = new NormalLeftTitleView(this);
        } else if(titleType==TYPE_NORMAL_WHITE_TITLE){
            titleView = new NormalWhiteBackgroundTitleView(this);
        }else if(titleType==TYPE_NORMAL_WHITE_TITLE2){
            titleView = new NormalWhiteBackgroundTitleView2(this);
        }else if(titleType==TYPE_PRODUCT_SEARCH_TITLE){
            titleView = new ProductSearchTitleView(this);
        }else if(titleType == TYPE_MAINACTIVITY_TITLE) {
            titleView = new MainActivityTitleView(this);
        }

        // With type 0, nothing is inflated and initView is never called, so such a subclass must
        // set its own content view.
        if (titleType != 0) {
            titleListener = titleView.getOnTitleListener();
            // Inflating with the title view as parent but attachToRoot false gives the content its
            // layout params; addView then places it inside the title view.
            View contentView = getLayoutInflater().inflate(getLayoutId(), titleView, false);
            if (contentView != null) {
                titleView.addView(contentView);
            }
            setContentView(titleView);
            // initView runs only after setContentView, so subclasses can use findViewById and the
            // title helpers there.
            initView();
        }
        
    }

    /**
     * Unlike setTitle2, this and the helpers that call titleView directly have no null check, so
     * they need a non-zero title type.
     */
    protected void setRightClickListener(View.OnClickListener listener){
        titleView.setRightClickListener(listener);
    }
    
    /**
     * 得到 title type
     */
    protected abstract int getTitleType();
    
    /**
     * 得到 layout id
     */
    protected abstract int getLayoutId();
    
    /**
     * init view
     */
    protected abstract void initView();
    
    /**
     * 设置title
     * @param charSequence
     */
    protected void setTitle2(CharSequence charSequence) {
        // The listener comes from the title view in onCreate. When it is null, the title is left
        // unchanged.
        if (titleListener != null) {
            titleListener.setTitle(charSequence);
        }
    }

    /**
     * 控制返回按钮
     * @param visibility
     */
    protected void setGobackVisibility(int visibility){
       if( titleListener != null ){
           titleListener.setGobackVisibility(visibility);
       }
    }
    
    /**
     * 设置右侧文字
     * @param cs
     */
    protected void setRightText(CharSequence cs){
        if( titleListener != null ){
            titleListener.setRightText(cs);
        }
    }
    
    /**
     * 重置
     */
    protected void resetTitle() {
        // Passes the call straight to the title view's reset.
        titleView.reset();
    }
    

    /**
     * 设置右侧文字和图标
     * @param cs
     * @param resId
     */
    protected void setRightTextWithId(CharSequence cs, int resId){
        titleView.setRightTextWithIcon(cs, resId);
    }
    
    protected void setLeftText(CharSequence cs, int resId){
        titleView.setLeftTextWithIcon(cs, resId);
    }
    
    protected void setLeftClickListener(View.OnClickListener listener){
        titleView.setLeftClickListener(listener);
    }

    /**
     * Title操作的监听者
     * @param clickListener
     */
    protected void setTitleActionListener(BaseTitleView.TitleCallback clickListener) {
        titleView.setTitleListener(clickListener);
    }

    /**
     * These three pass the call straight to the title view; what they change depends on the
     * concrete title view class chosen in onCreate.
     */
    public void setEditTextEditable(boolean editable){
        titleView.setEditTextEditable(editable);
    }

    public void clearInput(){
        titleView.refresh();
    }

    public void setTitleItems(ArrayList<String> items){
        titleView.setCityList(items);
    }
}
