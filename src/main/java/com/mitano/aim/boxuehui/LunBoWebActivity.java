/*
 * Shows the page whose address arrives in the "url" extra inside a WebView, with a left title-bar
 * button that closes the screen.
 */
package com.mitano.aim.boxuehui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dormerex.base.FormActivity;
import com.dormerex.view.actionbar.AimActionBar;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 轮播广告的网页，地址由extra "url"传入
 */
@ContentView(R.layout.activity_lunbo_web)
public class LunBoWebActivity extends FormActivity implements AimActionBar.OnActionBarClickListerner {
	@ViewInject(R.id.bar_lunbo_web)
	private AimActionBar actionBar;
	@ViewInject(R.id.wv_lunbo)
	private WebView webView;

	@Override
	public void init() {
		actionBar.setOnActionBarClickListerner(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// Setting a WebViewClient keeps followed links inside this WebView instead of handing them
		// to a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public boolean onActionBarClickListener(int function) {
		if (AimActionBar.FUNCTION_BUTTON_LEFT == function) {
			finish();
		}
		return false;
	}
}
