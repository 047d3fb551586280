/*
 * Opens the web screen with a title and a URL in the intent and checks that both are used, that
 * the progress bar follows the WebChromeClient's progress callbacks, and that tapping the back
 * area finishes the screen.
 */
package com.taldavio.shoppingguidemanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taldavio.shoppingguidemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void showsTheTitleLoadsThePageWithProgressAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "帮助").putExtra("url", "http://127.0.0.1/help.html");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("帮助", ((TextView) activity.findViewById(R.id.titleTextView)).getText().toString());
        // The WebView is reached as the second child of root_layout, by position and not by id.
        WebView webView = (WebView) ((LinearLayout) activity.findViewById(R.id.root_layout)).getChildAt(1);
        assertEquals("http://127.0.0.1/help.html", shadowOf(webView).getLastLoadedUrl());

        ProgressBar progress = activity.findViewById(R.id.progressBar);
        // Progress is driven by calling the screen's own chrome client directly, since the page
        // never actually loads here.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        // 100 is sent twice, and the bar must end up GONE even when completion is reported more
        // than once.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, progress.getVisibility());

        activity.findViewById(R.id.title_back_layout).performClick();
        assertTrue(activity.isFinishing());
    }
}
