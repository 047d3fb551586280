/*
 * Shows one web page whose title and address come from the starting intent's "title" and "url"
 * extras. initView builds the WebView in code, adds it to the root layout, turns on JavaScript,
 * wide viewport and zoom, and attaches three static nested callbacks. Each callback reaches the
 * activity only through a weak reference, so none holds it strongly. PageClient and ProgressClient
 * share the loadFinished flag to drive the progress bar, and DownloadHandler hands downloads to
 * another app. onDestroy tears the WebView down before the activity itself is destroyed.
 */
package com.taldavio.shoppingguidemanager.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.ShopApplication;

import java.lang.ref.WeakReference;

public class WebViewActivity extends BaseViewActivity {
    private WebView webView;
    private ProgressBar progressBar;
    private LinearLayout rootLayout;

    /**
     * Cleared when a page starts and set when progress reaches 100; ProgressClient shows the bar
     * only while it is false.
     */
    boolean loadFinished = false;

    @Override
    protected int getTitleType() {
        return TYPE_NORMAL_WHITE_TITLE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String url = intent.getStringExtra("url");
        setTitle2(title);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        // The view gets the application context rather than this activity, and it is sized to fill
        // the root layout.
        webView = new WebView(getApplicationContext());

        rootLayout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);

        // 防止程序跳到外部浏览器
        webView.setWebViewClient(new PageClient(this));
        webView.setWebChromeClient(new ProgressClient(this));
        webView.setDownloadListener(new DownloadHandler(this));

        // Loading starts only after all three callbacks are attached, so the first page's start
        // and progress events are seen.
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // Cache and history are cleared and the view destroyed before it is detached and before
        // super.onDestroy; webView is set only in initView, so this assumes initView ran.
        webView.clearCache(true);
        webView.clearHistory();
        webView.removeAllViews();
        webView.destroy();
        rootLayout.removeAllViews();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        com.analytics.tracker.PageTracker.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.analytics.tracker.PageTracker.onPause(this);
    }

    private static class PageClient extends WebViewClient {
        private WeakReference<WebViewActivity> activityRef = null;

        public PageClient(WebViewActivity activity) {
            // The weak reference lets each callback check whether the activity still exists
            // instead of holding it.
            activityRef = new WeakReference<WebViewActivity>(activity);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) { // 控制页面的跳转
            // Every link is loaded in this same view; returning true tells the WebView the app has
            // handled the navigation itself.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            WebViewActivity activity = activityRef.get();
            if (activity != null) {
                // Resetting the flag lets the next page's progress show the bar again after an
                // earlier page finished.
                activity.loadFinished = false;
            }
        }
    }

    private static class ProgressClient extends WebChromeClient {
        private WeakReference<WebViewActivity> activityRef = null;

        public ProgressClient(WebViewActivity activity) {
            activityRef = new WeakReference<WebViewActivity>(activity);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            WebViewActivity activity = activityRef.get();
            if (activity != null) {
                // The bar is shown while loading. The callback that reports 100 hides it and sets
                // the flag, so later callbacks keep it hidden.
                if (!activity.loadFinished && newProgress < 100) {
                    if (activity.progressBar.getVisibility() != View.VISIBLE) {
                        activity.progressBar.setVisibility(View.VISIBLE);
                    }
                    activity.progressBar.setProgress(newProgress);
                } else {
                    activity.progressBar.setVisibility(View.GONE);
                }
                if (newProgress >= 100) {
                    activity.loadFinished = true;
                }
            }

            super.onProgressChanged(view, newProgress);
        }
    }

    private static class DownloadHandler implements DownloadListener {
        private WeakReference<WebViewActivity> activityRef = null;

        public DownloadHandler(WebViewActivity activity) {
            activityRef = new WeakReference<WebViewActivity>(activity);
        }

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            WebViewActivity activity = activityRef.get();
            if (activity != null) {
                // 点击下载，使用浏览器进行下载
                try {
                    // The download URL is opened with a generic VIEW intent, leaving the choice of
                    // app to the system.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                    ShopApplication.showToast(activity.getString(R.string.text_no_browser_tips));
                }
            }
        }
    }
}
