/*
 * Opens a web page in an in-app WebView: actionStart packs the title and url extras, onCreate
 * titles the screen with one, and initData loads the other with JavaScript switched on.
 */
package com.dorvonix.datacubeper.share.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.base.IActivityStatusBar;

/**
 * Shows the "url" extra in a WebView, titled with the "title" extra.
 */
public class WebViewActivity extends AppCompatActivity implements IActivityStatusBar {

    private WebView mWebView;

    /**
     * Callers pass the title and the url here; onCreate and initData read them back under these
     * same keys.
     */
    public static void actionStart(Activity activity, String title, String url) {
        activity.startActivity(new Intent(activity, WebViewActivity.class)
                .putExtra("title", title)
                .putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_view);
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
    }

    @Override
    public void initView() {
        mWebView = findViewById(R.id.web_view);
    }

    @Override
    public void initData() {
        // A WebView has JavaScript off by default; this turns it on for the loaded page.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen rather than in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }
}
