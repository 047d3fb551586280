/*
 * Declares one method that builds a chart View for a Context.
 */
package com.taldavio.shoppingguidemanager.b;

import android.content.Context;
import android.view.View;

public interface ChartViewFactory {

    public abstract View createView(Context context);
}
