/*
 * Contract for a title bar: set the title by resource id or text, the back button's visibility,
 * and right-side text.
 */
package com.taldavio.shoppingguidemanager.event;

/**
 * 标题栏接口
 */
public interface TitleBar {

    public void setTitleRes(int titleResId);

    public void setGobackVisibility(int visibility);

    public void setRightText(CharSequence rightText);

    public void setTitle(CharSequence title);

}
