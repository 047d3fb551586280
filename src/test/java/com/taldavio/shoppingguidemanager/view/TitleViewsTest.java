package com.taldavio.shoppingguidemanager.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.taldavio.shoppingguidemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class TitleViewsTest {

    private final Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    @Config(qualifiers = "xhdpi")
    public void everyBarIs48dpHighAtDensity2() {
        BaseTitleView[] bars = {new LocateTitleView(activity), new MainActivityTitleView(activity),
                new NormalGreenBackgroundTitleView(activity), new NormalLeftTitleView(activity),
                new NormalTitleView(activity), new NormalWhiteBackgroundTitleView(activity),
                new NormalWhiteBackgroundTitleView2(activity), new ProductSearchTitleView(activity)};
        for (BaseTitleView bar : bars) {
            assertEquals(bar.getClass().getSimpleName(), 96, bar.getChildAt(0).getLayoutParams().height);
        }
        TextView right = (TextView) bars[4].findViewById(R.id.title_right_text);
        assertEquals(20f, right.getTextSize(), 0.01f);
    }
}
