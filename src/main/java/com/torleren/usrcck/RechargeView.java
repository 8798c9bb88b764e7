/*
 * Opens a payment page in a new WebView, exposes a WebObject carrying the given BstProxyManager to
 * page scripts, and switches the host activity to full screen. recharge() must run before
 * getWebView() returns anything. The WebView is not placed in a layout here, so the caller has to
 * attach it, and destroy() releases it.
 */
package com.torleren.usrcck;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.torleren.usrcck.units.WebObject;

public class RechargeView {

  private Context mContext;
  private WebView webView;
  private String payUrl;
  private WebObject webObject;

  /**
   * 构造函数
   */
  public RechargeView(Context context) {
    this.mContext = context;
  }

  public void recharge(final Activity mainActivity, String payUrl, final BstProxyManager gCallback) {
    this.payUrl = payUrl;
    webView = new WebView(mContext);
    webView.setWebViewClient(new WebViewClient() {
            }
    );
    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setAllowFileAccess(true);
    webSettings.setBuiltInZoomControls(true);
    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    webSettings.setDomStorageEnabled(true);
    webSettings.setGeolocationEnabled(true);
    webSettings.setLoadsImagesAutomatically(true);
    webSettings.setAllowContentAccess(true);
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A null URL returns false so the WebView handles it itself.
        if (url == null)
          return false;

        try {
          // Wallet, mail and phone links are handed to other apps as browsable intents with no
          // fixed component; if no app can take one, the thrown exception makes the method return
          // false so the WebView handles the URL itself.
          if (url.startsWith("weixin://") //微信
                  || url.startsWith("alipays://") //支付宝
                  || url.startsWith("mailto:") //邮件
                  || url.startsWith("tel:")//电话

          ) {
            Intent intent = Intent.parseUri(url,
                    Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            mainActivity.startActivity(intent);
            return true;
          }
        } catch (Exception e) {
          return false;
        }
        // Every other URL stays inside this WebView.
        view.loadUrl(url);
        return true;
      }

      @Override
      public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
      }

      @Override
      public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
      }
    });

    //支付调用
    webObject = new WebObject(mContext);
    webObject.setgCallback(gCallback);
    // Page scripts reach webObject under the name android.
    webView.addJavascriptInterface(webObject, "android");
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT);
    webView.setLayoutParams(layoutParams);
    webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

    // 相对地址时拼接SDK域名
    String payUrl2 = webObject.getBstConfig().getBstDomain() + payUrl;
    if (payUrl.toLowerCase().startsWith("http://") || payUrl.toLowerCase().startsWith("https://")) {
      payUrl2 = payUrl;
    }

    webView.loadUrl(payUrl2);
    // Hides the status and navigation bars on the host activity's whole window, not just the
    // WebView.
    mainActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    mainActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    mainActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
    ActionBar actionBar = mainActivity.getActionBar();
    if (actionBar != null) {
      actionBar.hide();
    }
  }

  public WebView getWebView() {
    return webView;
  }

  public void destroy() {
    // Guards a call made before recharge() ever created the WebView.
    if (webView != null) {
      webView.destroy();
    }
  }
}
