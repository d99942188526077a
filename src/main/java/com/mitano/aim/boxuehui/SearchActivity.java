/*
 * Shows a search box that, when the keyboard's search action fires, hides the keyboard and opens
 * SearchResultActivity with the trimmed text as the "keyword" extra. It sends no requests of its
 * own, so onParams returns null and onSuccess does nothing. The action bar's left button goes
 * back.
 */
package com.mitano.aim.boxuehui;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormerex.base.OwnApplyActivity;
import com.dormerex.view.actionbar.AimActionBar;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_search)
public class SearchActivity extends OwnApplyActivity implements
		AimActionBar.OnActionBarClickListerner {

	@ViewInject(R.id.actionBar)
	private AimActionBar actionBar;
	@ViewInject(R.id.edt_search)
	private EditText edt_search;
	@ViewInject(R.id.llt_change)
	private LinearLayout linearLayout;
	@ViewInject(R.id.rl_listView)
	private RelativeLayout relativeLayout;

	@Override
	public RequestParams onParams(int paramFlag) {
		return null;
	}

	@Override
	public void onSuccess(String result, int callbackflag) {

	}

	@Override
	public void init() {
		actionBar.setTitleText("搜索");
		actionBar.setOnActionBarClickListerner(this);
		// Both layouts start hidden, and nothing in this class makes them visible again.
		linearLayout.setVisibility(View.GONE);
		relativeLayout.setVisibility(View.GONE);
		initSearch();
	}

	private void initSearch() {
		edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Any other action id is ignored.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) edt_search
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					// Takes the window token from whichever view currently holds focus; the
					// keyboard is hidden before the result screen opens.
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);

					// A blank entry still opens the result screen, with an empty keyword.
					String keyword = edt_search.getText().toString().trim();
					Intent intent = new Intent(SearchActivity.this,
							SearchResultActivity.class);
					intent.putExtra("keyword", keyword);
					startActivity(intent);
				}
				// Returning false leaves the event unconsumed, even after a search has started.
				return false;
			}
		});
	}

	@Override
	public boolean onActionBarClickListener(int function) {
		switch (function) {
		// 返回
		case AimActionBar.FUNCTION_BUTTON_LEFT:
			onBackPressed();
			break;
		}
		return false;
	}

}
