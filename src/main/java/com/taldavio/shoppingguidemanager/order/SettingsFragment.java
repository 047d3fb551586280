/*
 * Settings screen: a TitleBarFragment that reports title type 1 and inflates the settings layout
 * as its content, with no further behavior.
 */
package com.taldavio.shoppingguidemanager.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taldavio.shoppingguidemanager.R;

public class SettingsFragment extends TitleBarFragment {

    @Override
    protected int getTitleType() {
        return 1;
    }

    @Override
    protected View createContentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.fragment_settings, container, false);

        return view;
    }

}
