/*
 * Loads the url extra in a WebView and uses the page's own title as the screen title once the page
 * reports it.
 */
package com.qf.mika.view.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.eb.baselibrary.view.BaseActivity;
import com.qf.mika.R;

/**
 * 网页（服务协议、隐私政策）；标题取网页标题
 */
public class WebViewUrlActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView webView;

    public static void launch(Context context, String url) {
        context.startActivity(new Intent(context, WebViewUrlActivity.class).putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_url);
    }

    @Override
    protected void initData() {
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Calls the base class overload that sets the title text. It can fire again as the
                // WebView moves to other pages.
                setTitleText(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected String setTitleText() {
        // No title is known before the page loads; onReceivedTitle fills it in later.
        return null;
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected void refreshNet() {
    }
}
