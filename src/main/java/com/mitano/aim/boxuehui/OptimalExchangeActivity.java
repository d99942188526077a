/*
 * Shows a paged list of exchange offers from the privilege endpoint, filtered by category, region,
 * sort order, type and a search keyword, and opens a detail screen when a row is tapped. Every
 * request goes through UtilHttp.sendPost with an integer flag. The base class asks onParams for
 * that flag's parameters and passes the reply to onSuccess with the same flag, so the two switches
 * must stay in step. Flag 0 loads a first page and flag 3 loads the next page, and both build
 * their parameters from the shared filter fields. The category, area and sort lists come from
 * one-off requests in init and share one popup, whose lists change meaning with cate_type.
 */
package com.mitano.aim.boxuehui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dormerex.app.AppConst;
import com.dormerex.base.OwnMultiApplyListViewActivity;
import com.dormerex.http.HttpCallback;
import com.dormerex.http.UtilHttp;
import com.dormerex.http.UtilJson2RequestParams;
import com.dormerex.view.actionbar.AimActionBar;
import com.dormerex.view.listview.AimUpDownListView;
import com.mitano.aim.boxuehui.adapter.CateAdapter;
import com.mitano.aim.boxuehui.adapter.OptimalExchangeAdapter;
import com.mitano.aim.boxuehui.item.Cate;
import com.mitano.aim.boxuehui.item.OptimalExchangeEntity;
import com.mitano.aim.boxuehui.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

@ContentView (R.layout.activity_optimal_exchange)
public class OptimalExchangeActivity extends OwnMultiApplyListViewActivity implements AimActionBar.OnActionBarClickListerner,
		AdapterView.OnItemClickListener, HttpCallback {

	@ViewInject (R.id.actionBar)
	private AimActionBar actionBar;
	@ViewInject (R.id.pullListView)
	private AimUpDownListView mUpDownListView;
	private OptimalExchangeAdapter adapter;
	// Rows shown by adapter. First-page and load-more replies both append to it, so every new
	// first-page request is preceded by clearing it.
	private ArrayList<OptimalExchangeEntity> entities;
	private Gson gson;
	@ViewInject (R.id.tv_cate_optimal)
	private TextView tv_cate;
	@ViewInject (R.id.tv_area_optimal)
	private TextView tv_area;
	@ViewInject (R.id.tv_curriculum_optimal)
	private TextView tv_curriculum;
	@ViewInject (R.id.tv_price_optimal)
	private TextView tv_price_type;
	private CateAdapter cateAdapter;
	private CateAdapter cateAdapter2;
	private PopupWindow popupWindow;
	// Which popup mode is active: CATEGORY, AREA, PRICE or OTHER. It is set in onCateClick and
	// read by both popup click handlers.
	private int cate_type;
	// Popup data: cates holds categories, cates2 regions, cates3 the fixed type choices and cates4
	// the sort options. The first, second and fourth are filled by replies to requests sent in
	// init.
	private ArrayList<Cate> cates;
	private ArrayList<Cate> cates2;
	private ArrayList<Cate> cates3;
	private ArrayList<Cate> cates4;
	private ListView mListView2;
	private ListView mListView3;
	private View popView;
	private SharedPreferencesUtil spUtil;
	@ViewInject (R.id.edt_search)
	private EditText edit_search;
	@ViewInject (R.id.llt_search)
	private LinearLayout searchLayout;
	private boolean isShow = false;
	private HashMap<String, Object> param;
	// Paging offset sent as lastdownid. It is reset to 0 for a first page and raised by
	// AppConst.PAGE_SIZE on each load-more, so after two load-mores it is twice the page size.
	private int lastdownid = 0;
	// These values serve both as request flags for the lookups and as popup modes. PRICE (3) is
	// also the flag of load-more list requests.
	private static final int CATEGORY = 1;
	private static final int PRICE = 3;
	private static final int AREA = 2;
	private static final int OTHER = 4;
	// Active filters. An empty string means the filter is left out of the request.
	private String region_id = "";
	private String subject_id = "";
	private String type = "";
	private String price = "";
	private String keyWords = "";
	// Name and id of the category whose sub-list is open. They label a child choice that repeats
	// its parent's id.
	private String one_suject;
	private String one_region;
	private String one_subject_id;
	private String one_region_id;
	private int position = 0;

	@Override
	public RequestParams onParams(int paramFlag) {
		// A fresh map is built on each call, so values from an earlier request never carry into
		// this one.
		param = new HashMap<String, Object>();
		switch (paramFlag) {
			// There is no break here: a first page resets the offset and then shares the filter
			// parameters with a load-more page.
			case 0:
				lastdownid = 0; // a first page: paging starts again
			case 3:
				if (StringUtils.isNotEmpty(subject_id))
				{
					param.put("subject_id", subject_id);
				}
				if (StringUtils.isNotEmpty(region_id))
				{
					param.put("region_id", region_id);
				}
				if (StringUtils.isNotEmpty(price))
				{
					param.put("sort_id", price);
				}
				if (StringUtils.isNotEmpty(type))
				{
					param.put("type", type);
				}
				param.put("lastdownid", lastdownid);
				// The keyword is always sent, even when empty. It stays set after the search box
				// is cleared, so later pages and filter changes keep searching for it.
				param.put("keyword", keyWords);
				break;
			// The category lookup is keyed by the stored user id and the area lookup sends a fixed
			// city id. The sort lookup (OTHER) matches no case and goes out with an empty map.
			case CATEGORY:
				param.put("user_id", spUtil.getUid());
				break;
			case AREA:
				param.put("city_id", 3134);

				break;
		}

		return UtilJson2RequestParams.getRequestParams(param);
	}

	@Override
	public void onSuccess(String result, int callbackflag) {
		LogUtils.i(result);

		// An empty reply changes nothing.
		if (StringUtils.isNotEmpty(result)) {
			switch (callbackflag) {
				case CATEGORY:
					ArrayList<Cate> cateData = gson.fromJson(result, new TypeToken<ArrayList<Cate>>() {
					}.getType());
					cates.clear();
					// A leading entry with id "0" stands for all categories. Choosing it sets
					// subject_id to "0", which is non-empty and so is sent.
					cates.add(new Cate("0", "全部分类", "", "", null, null));
					cates.addAll(cateData);
					cateAdapter.notifyDataSetChanged();
					break;
				case AREA:
					ArrayList<Cate> areaData = gson.fromJson(result, new TypeToken<ArrayList<Cate>>() {
					}.getType());
					cates2.clear();
					// A leading entry whose region id is "0" stands for the whole city.
					cates2.add(new Cate("", "", "0", "全城", null, null));
					cates2.addAll(areaData);
					break;
				case 0:
				case PRICE:
					// Items are appended, not replaced. The caller clears entities beforehand when
					// it wants a first page.
					ArrayList<OptimalExchangeEntity> data = gson.fromJson(result,
							new TypeToken<ArrayList<OptimalExchangeEntity>>() {
							}.getType());
					entities.addAll(data);
					adapter.notifyDataSetChanged();
					switch (callbackflag) {
						case 0:
							mUpDownListView.stopPullRefresh();
							// A first page shorter than AppConst.PAGE_SIZE is taken as the whole
							// list, so load-more stays off.
							mUpDownListView.setLoadMoreEnable(data.size() >= AppConst.PAGE_SIZE);
							break;

						case PRICE:
							// A short load-more page is treated as the last one, so loading stops
							// and is disabled. A full page only ends the loading indicator.
							if (data.size() < AppConst.PAGE_SIZE) {
								mUpDownListView.stopLoadMore();
								mUpDownListView.setLoadMoreEnable(false);
							} else {
								mUpDownListView.stopLoadMore();
							}
							break;
					}

					break;
				case OTHER:

					ArrayList<Cate> priceData = gson.fromJson(result, new TypeToken<ArrayList<Cate>>() {
					}.getType());
					cates4.clear();
					cates4.addAll(priceData);
					break;
			}

		}
	}

	@Override
	public ListAdapter getListViewAdapter() {
		return adapter;
	}

	@Override
	public AimUpDownListView getListview() {
		return mUpDownListView;
	}

	@Override
	public void init() {
		actionBar.setOnActionBarClickListerner(this);
		spUtil = new SharedPreferencesUtil(this);
		cate_type = 1;
		gson = new Gson();
		entities = new ArrayList<OptimalExchangeEntity>();
		adapter = new OptimalExchangeAdapter(this, entities);
		mUpDownListView.setAdapter(adapter);
		mUpDownListView.setOnItemClickListener(this);
		initSearch();
		initCate();

		UtilHttp.sendPost("https://app.service.example/app/privilege", 0, this);
		UtilHttp.sendPost("https://app.service.example/app/category", CATEGORY, this);
		UtilHttp.sendPost("https://app.service.example/app/city_to_all", AREA, this);
		UtilHttp.sendPost("https://app.service.example/app/smart_sort", OTHER, this);
	}

	@Override
	public int getListviewMode() {
		return FLAG_LISTVIEW_BOTN;
	}

	public void initSearch() {

		edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action starts a search. Returning false leaves the
				// action unconsumed.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {

					InputMethodManager inputMethodManager = (InputMethodManager) edit_search.getContext().getSystemService(
							INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(OptimalExchangeActivity.this.getCurrentFocus()
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					// The keyword is stored before the box is cleared below. applySearch and later
					// requests use the stored field, not the box.
					keyWords = edit_search.getText().toString().trim();
					applySearch();
					edit_search.setText("");
				}
				return false;
			}
		});
	}

	// Starts a new first page. The offset goes back to 0 and the rows are cleared before the
	// flag-0 request, since replies append.
	protected void applySearch() {
		LogUtils.e("  000   ");
		lastdownid = 0;
		entities.clear();
		UtilHttp.sendPost("https://app.service.example/app/privilege", 0, this);
	}

	private void initCate() {
		// One popup holds two lists. mListView2 is the main list. mListView3 shows a category's
		// children or, for sort and type, stands alone.
		popView = LayoutInflater.from(this).inflate(R.layout.pop_cate_layout, null);
		popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// 点back键的时候 消失
		popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
		// 点其他地方的时候 消失
		popupWindow.setOutsideTouchable(true);
		// 设置是否可以获取焦点
		popupWindow.setFocusable(true);
		mListView2 = (ListView) popView.findViewById(R.id.listView_cate_1);
		mListView3 = (ListView) popView.findViewById(R.id.listView_cate_2);
		cates = new ArrayList<Cate>();
		cates2 = new ArrayList<Cate>();
		cates3 = new ArrayList<Cate>();
		cates4 = new ArrayList<Cate>();
		cateAdapter = new CateAdapter(this, cates);
		mListView2.setAdapter(cateAdapter);
		mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Category mode: position 0 applies the all-categories choice at once and reloads.
				// A category with children opens them in the second list and remembers its id and
				// name. A category without children is only highlighted.
				switch (cate_type) {
					case CATEGORY:
						cateAdapter.setSelectPosition(position);
						cateAdapter.notifyDataSetChanged();
						if (position == 0) {
							subject_id = cates.get(position).getCat_id();
							tv_cate.setText(cates.get(position).getCat_name());
							popupWindow.dismiss();
							entities.clear();
							UtilHttp.sendPost("https://app.service.example/app/privilege", 0, OptimalExchangeActivity.this);
						}
						if (cates.get(position).getChild_cat() != null) {
							mListView3.setVisibility(View.VISIBLE);
							cateAdapter2 = new CateAdapter(OptimalExchangeActivity.this, cates.get(position)
									.getChild_cat());
							one_subject_id = cates.get(position).getCat_id();
							one_suject = cates.get(position).getCat_name();
							mListView3.setAdapter(cateAdapter2);
						}

						break;
					case AREA:
						cateAdapter.setSelectPosition(position);
						cateAdapter.notifyDataSetChanged();
						// A region choice is applied at once: the filter is set, the label
						// updated, the popup closed and the list reloaded from a first page.
						region_id = cates2.get(position).getRegion_id();
						tv_area.setText(cates2.get(position).getLocal_name());
						popupWindow.dismiss();
						entities.clear();
						UtilHttp.sendPost("https://app.service.example/app/privilege", 0, OptimalExchangeActivity.this);
						break;
				}

			}
		});
		mListView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The popup closes on every choice. Each case then sets its filter and label and
				// reloads from a first page.
				popupWindow.dismiss();
				switch (cate_type) {

					case CATEGORY:
						// Category children come from cateAdapter2, which was built when the
						// parent was clicked in the first list.
						Cate cate = (Cate) cateAdapter2.getItem(position);
						subject_id = cate.getCat_id();
						// A child that carries its parent's own id is labelled with the parent's
						// name instead of its own.
						if (!subject_id.equals(one_subject_id)) {
							tv_cate.setText(cate.getCat_name());
						} else {
							tv_cate.setText(one_suject);
						}
						entities.clear();
						UtilHttp.sendPost("https://app.service.example/app/privilege", 0, OptimalExchangeActivity.this);
						break;
					case AREA:
						Cate cate2 = (Cate) cateAdapter2.getItem(position);
						region_id = cate2.getRegion_id();
						if (!region_id.equals(one_region_id)) {

							tv_area.setText(cate2.getLocal_name());
						} else {
							tv_area.setText(one_region);
						}
						entities.clear();
						UtilHttp.sendPost("https://app.service.example/app/privilege", 0, OptimalExchangeActivity.this);
						break;
					case PRICE:
						// Sort and type read the plain lists cates4 and cates3, which onCateClick
						// shows alone in the second list.
						price = cates4.get(position).getId();
						tv_price_type.setText(cates4.get(position).getName());
						entities.clear();
						UtilHttp.sendPost("https://app.service.example/app/privilege", 0, OptimalExchangeActivity.this);
						break;
					case OTHER:
						type = cates3.get(position).getCat_id();
						tv_curriculum.setText(cates3.get(position).getCat_name());
						entities.clear();
						UtilHttp.sendPost("https://app.service.example/app/privilege", 0, OptimalExchangeActivity.this);
						break;
				}
			}
		});

	}

	@OnClick ( { R.id.rl_all, R.id.rl_area, R.id.rl_type, R.id.rl_price })
	public void onCateClick(View view) {

		switch (view.getId()) {
			case R.id.rl_all:
				cate_type = CATEGORY;
				popupWindow.showAsDropDown(view);
				mListView2.setVisibility(View.VISIBLE);
				mListView3.setVisibility(View.GONE);
				cateAdapter = new CateAdapter(this, cates);
				mListView2.setAdapter(cateAdapter);
				break;
			case R.id.rl_area:
				cate_type = AREA;
				popupWindow.showAsDropDown(view);
				mListView2.setVisibility(View.VISIBLE);
				mListView3.setVisibility(View.GONE);
				cateAdapter = new CateAdapter(this, cates2);
				mListView2.setAdapter(cateAdapter);
				break;
			case R.id.rl_price:
				cate_type = PRICE;
				popupWindow.showAsDropDown(view);
				mListView2.setVisibility(View.GONE);
				mListView3.setVisibility(View.VISIBLE);
				cateAdapter = new CateAdapter(this, cates4);
				mListView3.setAdapter(cateAdapter);
				break;
			case R.id.rl_type:
				cate_type = OTHER;
				popupWindow.showAsDropDown(view);
				mListView2.setVisibility(View.GONE);
				mListView3.setVisibility(View.VISIBLE);
				// The two type choices are rebuilt on each open. The list is cleared first so they
				// are not added twice.
				cates3.clear();
				cates3.add(new Cate("1", "课程", "", "", null, null));
				cates3.add(new Cate("2", "器材", "", "", null, null));
				cateAdapter = new CateAdapter(this, cates3);
				mListView3.setAdapter(cateAdapter);
				break;
		}
	}

	@Override
	public boolean onActionBarClickListener(int function) {
		switch (function) {
			case AimActionBar.FUNCTION_BUTTON_LEFT:
				onBackPressed();
				break;
			case AimActionBar.FUNCTION_BUTTON_RIGHT:
				// Each press of the right action-bar button toggles the search bar.
				isShow = !isShow;
				if (isShow) {

					searchLayout.setVisibility(View.VISIBLE);
				} else {
					searchLayout.setVisibility(View.GONE);
				}

				break;

			default:
				break;
		}
		return false;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// the list's first row is its header, so items are offset by one
		if (position > 0 && position < mUpDownListView.getCount()) {

			// Tapped position n maps to entities.get(n - 1). For example, the first data row,
			// position 1, opens entities.get(0).
			Intent intent = new Intent(this, OptimalCourseDetailsActivity.class);
			intent.putExtra("cat_id", entities.get(position - 1).getCat_id());
			startActivityForResult(intent, 101);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 250 && resultCode == 250) {
			Intent intent = new Intent(this, OptimalCourseDetailsActivity.class);
			intent.putExtra("cat_id", entities.get(position).getCat_id());
			startActivityForResult(intent, 101);
		} else if (resultCode == RESULT_OK) {
			onBackPressed();
		}
	}

	@Override
	public void onLoadMore(AimUpDownListView aimUpDownListView) {
		// Moves the offset one page on. onParams flag 3 sends it with the current filters, and
		// onSuccess appends the new rows without clearing.
		lastdownid += AppConst.PAGE_SIZE;
		mUpDownListView.setLoadMoreEnable(true);
		UtilHttp.sendPost("https://app.service.example/app/privilege", PRICE, this);

	}

	@Override
	public void onPullDownRefresh(AimUpDownListView aimUpDownListView) {
		// Pull-down starts over the same way as a search: offset 0 and rows cleared before the
		// first-page request.
		lastdownid = 0;
		entities.clear();
		mUpDownListView.setPullRefreshEnable(true);
		UtilHttp.sendPost("https://app.service.example/app/privilege", 0, this);

	}

}
