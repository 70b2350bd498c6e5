package com.evrolor.linyiapp.alibc;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.react.bridge.Callback;

/**
 * Shows the "url" extra. When the page reaches an address carrying the authorisation's answer (a
 * code parameter), the successCallback it took when it opened gets the code and the "accountId"
 * extra and the page closes.
 */
public class WebViewActivity extends Activity {
    public static Callback successCallback;
    /** The callback of the authorisation that opened this page; a goods page has none. */
    private Callback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = successCallback;
        successCallback = null;
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                String code = Uri.parse(url).getQueryParameter("code");
                if (code != null && callback != null) {
                    // A JS callback may be invoked only once.
                    Callback answer = callback;
                    callback = null;
                    answer.invoke(code, (double) getIntent().getLongExtra("accountId", 0));
                    finish();
                }
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
