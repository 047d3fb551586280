/*
 * Builds each BaseTitleView subclass in a bare FragmentActivity and checks its height, text size,
 * colours and click targets. JUnit makes a new test instance per test, so the field gives each
 * test its own activity. nextStarted reads and consumes the activity's next started intent, so
 * repeated calls walk through starts in order.
 */
package com.taldavio.shoppingguidemanager.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.activity.CaptureActivity;
import com.taldavio.shoppingguidemanager.activity.SearchManagerOrderActivity;
import com.taldavio.shoppingguidemanager.activity.ShowLocationActivity;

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
            // Only the first child's layout height is checked; the class name in the message says
            // which bar failed.
            assertEquals(bar.getClass().getSimpleName(), 96, bar.getChildAt(0).getLayoutParams().height);
        }
        TextView right = (TextView) bars[4].findViewById(R.id.title_right_text);
        // bars[4] is NormalTitleView. getTextSize is in pixels: 20 px at density 2 is 10sp at the
        // default font scale.
        assertEquals(20f, right.getTextSize(), 0.01f);
    }

    @Test
    public void theLocateBarOpensTheScannerTheLocationsAndTheOrderSearch() {
        LocateTitleView bar = new LocateTitleView(activity);
        bar.findViewById(R.id.scanLayout).performClick();
        assertEquals(CaptureActivity.class.getName(), nextStarted());
        bar.findViewById(R.id.title_middle_layout).performClick();
        assertEquals(ShowLocationActivity.class.getName(), nextStarted());
        bar.findViewById(R.id.searchLayout).performClick();
        assertEquals(SearchManagerOrderActivity.class.getName(), nextStarted());
    }

    @Test
    public void textOnWhiteBarsIsNotWhite() {
        ViewGroup white2 = new NormalWhiteBackgroundTitleView2(activity);
        int green = activity.getResources().getColor(R.color.title_bg_color);
        assertEquals(green, ((TextView) white2.findViewById(R.id.title_right_text)).getCurrentTextColor());
        assertEquals(green, ((TextView) white2.findViewById(R.id.title_right_text2)).getCurrentTextColor());
        TextView search = (TextView) new ProductSearchTitleView(activity).findViewById(R.id.search_et);
        // The hint colour of the search field must be #666666, since grey stays readable on the
        // white bar.
        assertEquals(Color.parseColor("#666666"), search.getCurrentHintTextColor());
    }

    private String nextStarted() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
