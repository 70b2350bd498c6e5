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
 * code parameter), successCallback gets the code and the "accountId" extra and the page closes.
 */
public class WebViewActivity extends Activity {
    public static Callback successCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                String code = Uri.parse(url).getQueryParameter("code");
                if (code != null && successCallback != null) {
                    // A JS callback may be invoked only once.
                    Callback callback = successCallback;
                    successCallback = null;
                    callback.invoke(code, (double) getIntent().getLongExtra("accountId", 0));
                    finish();
                }
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
