/*
 * Lists nearby training organizations in a pull-to-refresh list, filtered by category, sort order
 * and search keyword, while a Baidu LocationClient keeps the device position up to date. init
 * starts location updates, binds the list adapter to the shared entities list, and posts four
 * requests: the first page (START) plus the category, city and sort option lists, each answered in
 * onSuccess by its flag. onParams builds every request from the current filter fields and from the
 * latitude and longitude that the location listener stores on the application object. Picking a
 * filter in the two drop-down columns, submitting a search or pulling down all re-send REFRESH,
 * which replaces entities; LOADMORE appends to it.
 */
package com.mitano.aim.boxuehui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormerex.base.OwnMultiApplyListViewActivity;
import com.dormerex.http.HttpCallback;
import com.dormerex.http.UtilHttp;
import com.dormerex.http.UtilJson2RequestParams;
import com.dormerex.view.actionbar.AimActionBar;
import com.dormerex.view.listview.AimUpDownListView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mitano.aim.boxuehui.adapter.NearListAdapter;
import com.mitano.aim.boxuehui.adapter.OrgCateAdapter;
import com.mitano.aim.boxuehui.adapter.OrgCityAdapter;
import com.mitano.aim.boxuehui.adapter.OrgSortAdapter;
import com.mitano.aim.boxuehui.mode.CateEntity;
import com.mitano.aim.boxuehui.mode.CityEntity;
import com.mitano.aim.boxuehui.mode.NearOrgEntity;
import com.mitano.aim.boxuehui.mode.SortEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_near)
public class NearActivity extends OwnMultiApplyListViewActivity implements
		AimActionBar.OnActionBarClickListerner, HttpCallback {

	@ViewInject(R.id.near_ActionBar)
	private AimActionBar nearActionBar;
	@ViewInject(R.id.near_PullListView)
	private AimUpDownListView nearPullListView;

	private NearListAdapter nearListAdapter;
	private Gson gson;

	/**
	 * The adapter holds this same list, so it is cleared and refilled in place rather than
	 * reassigned.
	 */
	private List<NearOrgEntity> entities = new ArrayList<NearOrgEntity>();
	ArrayList<CateEntity> cateList = new ArrayList<CateEntity>();
	ArrayList<CateEntity> childCateList = new ArrayList<CateEntity>();

	ArrayList<CityEntity> cityList = new ArrayList<CityEntity>();
	ArrayList<CityEntity> childCityList = new ArrayList<CityEntity>();

	ArrayList<SortEntity> sortList = new ArrayList<SortEntity>();

	/**
	 * The page flags use 10–12 so they never collide with the option-list flags 0–2; both sets
	 * share the switches in onParams and onSuccess.
	 */
	private static final int START = 10;
	private static final int REFRESH = 11;
	private static final int LOADMORE = 12;
	/**
	 * 附近机构列表的全局搜索布局
	 */
	@ViewInject(R.id.llt_search)
	private LinearLayout searchLayout;
	@ViewInject(R.id.edt_search)
	private EditText edit_search;
	private OrgCateAdapter cateAdapter;
	private OrgCateAdapter childCateAdapter;
	@ViewInject(R.id.llt_cate)
	private LinearLayout layout;
	@ViewInject(R.id.listView_0)
	private ListView mListView0;
	@ViewInject(R.id.listView_1)
	private ListView mListView1;
	@ViewInject(R.id.tv_cate_nearl)
	private TextView cate_nearl;
	@ViewInject(R.id.tv_cate_near2)
	private TextView cate_near2;
	private Drawable downDrawable;
	private Drawable topDrawable;
	private OrgSortAdapter sortAdapter;
	private OrgCityAdapter cityAdapter;
	private OrgCityAdapter childCityAdapter;
	/**
	 * Records which drop-down is open, GETCATEGORY or GETSORT (-1 until one is opened), so that
	 * itemClick knows what a row in either column means.
	 */
	private int flag = -1;
	private static final int GETCATEGORY = 0;
	private static final int GETCITY = 1;
	private static final int GETSORT = 2;

	/**
	 * Zero matches the id of the "all categories" row prepended in onSuccess, so choosing that row
	 * restores the initial filter.
	 */
	private int defaultCate = 0;
	private int defaultCity = 0;
	private int defaultSort = 0; // 排序
	/**
	 * Page window size: REFRESH resets it to 20 and each LOADMORE adds 20 before sending, so the
	 * sequence is 20, 40, 60 and so on.
	 */
	private int lastdownid = 20;// 默认20条

	private String defaultKey = "";// 默认关键词为空

	/**
	 * LOADMORE adds its keys only while this is false; otherwise an empty map is sent.
	 */
	private boolean isMoreEnable = false;
	
	/**
	 * Application-wide holder that the location listener writes to and onParams reads from.
	 */
	private LocationApplication instanceApp = LocationApplication.getInstance();
	private MyLocationListenner myListener = new MyLocationListenner();
	private LocationClient mLocClient;

	@Override
	public RequestParams onParams(int paramFlag) {
		RequestParams params = null;
		Map<String, Object> mapParams = new HashMap<String, Object>();
		switch (paramFlag) {
		case START:

			mapParams.put("cat_id", defaultCate);
			mapParams.put("lon", instanceApp.getMyLon());
			mapParams.put("lat", instanceApp.getMyLat());
			mapParams.put("is_hot", defaultSort);
			// START sends a literal 20 and leaves lastdownid unchanged.
			mapParams.put("lastdownid", 20);
			mapParams.put("keyword", defaultKey);
			break;
		case REFRESH:
			mapParams.put("cat_id", defaultCate);
			mapParams.put("lon", instanceApp.getMyLon());
			mapParams.put("lat", instanceApp.getMyLat());
			mapParams.put("is_hot", defaultSort);
			// The assignment inside the call both resets the field and sends 20, so a following
			// LOADMORE asks for 40.
			mapParams.put("lastdownid", lastdownid = 20);
			mapParams.put("keyword", defaultKey);
			break;
		case LOADMORE:
			if (!isMoreEnable) {
				mapParams.put("cat_id", defaultCate);
				mapParams.put("lon", instanceApp.getMyLon());
				mapParams.put("lat", instanceApp.getMyLat());
				mapParams.put("is_hot", defaultSort);
				// Pre-increment: a field of 40 becomes 60 and 60 is sent.
				mapParams.put("lastdownid", lastdownid += 20);
				mapParams.put("keyword", defaultKey);
			}
			break;
		case GETCATEGORY:
			break;
		case GETCITY:
			// The city list is always requested for this one fixed id.
			mapParams.put("city_id", 3134);
			break;
		case GETSORT:
			break;
		default:
			break;
		}
		// Every flag goes through the same conversion; GETCATEGORY and GETSORT send an empty map.
		params = UtilJson2RequestParams.getRequestParams(mapParams);
		return params;
	}

	@Override
	public void onSuccess(String result, int callbackflag) {
		switch (callbackflag) {
		case GETCATEGORY:
			cateList = gson.fromJson(result,
					new TypeToken<ArrayList<CateEntity>>() {
					}.getType());
			CateEntity cateAll = new CateEntity();
			cateAll.setCat_name("全部类别");
			cateAll.setCat_id(0);
			// A synthetic "all categories" row with id 0 goes at index 0, so it is always the
			// first choice; its adapter is attached only when the category title is tapped.
			cateList.add(0, cateAll);
			cateAdapter = new OrgCateAdapter(this, cateList);
			break;
		case GETCITY:
			cityList = gson.fromJson(result,
					new TypeToken<ArrayList<CityEntity>>() {
					}.getType());
			cityAdapter = new OrgCityAdapter(this, cityList);
			// The city adapter is attached to the first column right away, and the category
			// drop-down later replaces it there.
			mListView0.setAdapter(cityAdapter);
			break;
		case GETSORT:
			sortList = gson.fromJson(result,
					new TypeToken<ArrayList<SortEntity>>() {
					}.getType());

			SortEntity sortAll = new SortEntity();
			sortAll.setName("智能排序");
			sortAll.setId(0);
			// The "smart sort" entry gets id 0, the same value defaultSort starts with.
			sortList.add(0, sortAll);

			sortAdapter = new OrgSortAdapter(getApplicationContext(), sortList);
			mListView1.setAdapter(sortAdapter);
			break;
		case START:
			// START and REFRESH both replace the whole list and pass it to loadDataFinish with
			// true.
			entities.clear();
			List<NearOrgEntity> tmp = gson.fromJson(result,
					new TypeToken<ArrayList<NearOrgEntity>>() {
					}.getType());
			entities.addAll(tmp);
			nearListAdapter.notifyDataSetChanged();
			loadDataFinish(true, entities);
			break;
		case REFRESH:
			entities.clear();
			List<NearOrgEntity> tmp1 = gson.fromJson(result,
					new TypeToken<ArrayList<NearOrgEntity>>() {
					}.getType());
			entities.addAll(tmp1);
			nearListAdapter.notifyDataSetChanged();
			loadDataFinish(true, entities);
			// Load-more stays on only after a full page: 20 results enable it, while 13 disable
			// it.
			nearPullListView.setLoadMoreEnable(tmp1.size() >= 20);
			break;
		case LOADMORE:
			List<NearOrgEntity> tmp2 = gson.fromJson(result,
					new TypeToken<ArrayList<NearOrgEntity>>() {
					}.getType());
			entities.addAll(tmp2);
			nearListAdapter.notifyDataSetChanged();
			// LOADMORE keeps the earlier rows and passes only the new page, with false.
			loadDataFinish(false, tmp2);
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoadMore(AimUpDownListView aimUpDownListView) {
		Toast.makeText(this, "上拉更多", 0).show();
		UtilHttp.sendPost("https://app.sample-host.example/train/train_list_d", LOADMORE, this);
	}

	@Override
	public void onPullDownRefresh(AimUpDownListView aimUpDownListView) {
		Toast.makeText(this, "下拉刷新", 0).show();
		UtilHttp.sendPost("https://app.sample-host.example/train/train_list_d", REFRESH, this);
	}

	@Override
	public AimUpDownListView getListview() {
		return nearPullListView;
	}

	@Override
	public ListAdapter getListViewAdapter() {
		return nearListAdapter;
	}

	@Override
	public int getListviewMode() {
		return FLAG_LISTVIEW_BOTN;
	}

	@Override
	public boolean onActionBarClickListener(int function) {

		if (function == AimActionBar.FUNCTION_BUTTON_LEFT) {
			// Left goes back; right shows or hides the search bar.
			onBackPressed();
		} else if (function == AimActionBar.FUNCTION_BUTTON_RIGHT) {
			if (searchLayout.getVisibility() == View.GONE)
				searchLayout.setVisibility(View.VISIBLE);
			else
				searchLayout.setVisibility(View.GONE);
		}
		return false;
	}

	@Override
	public void init() {
		gson = new Gson();
		
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks Baidu's client for repeated fixes at a 5000 ms span; fixes arrive later through the
		// listener, so the first requests use whatever coordinates the application object already
		// holds.
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.start();

		nearActionBar.setOnActionBarClickListerner(this);
		nearListAdapter = new NearListAdapter(this, entities);
		nearPullListView.setAdapter(nearListAdapter);
		downDrawable = getResources().getDrawable(R.drawable.ico_down);
		// setCompoundDrawables draws nothing without bounds, so both arrows get their natural size
		// here.
		downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(),
				downDrawable.getMinimumHeight());
		topDrawable = getResources().getDrawable(R.drawable.ico_top);
		topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
				topDrawable.getMinimumHeight());

		// All four replies are routed by flag; the category and sort drop-downs stay closed until
		// their adapters exist.
		UtilHttp.sendPost("https://app.sample-host.example/train/train_list_d", START, this);
		UtilHttp.sendPost("https://app.sample-host.example/app/category", GETCATEGORY, this);
		UtilHttp.sendPost("https://app.sample-host.example/app/city_to_all", GETCITY, this);
		UtilHttp.sendPost("https://app.sample-host.example/app/smart_sort", GETSORT, this);
		initSearch();
	}

	@OnItemClick({ R.id.near_PullListView, R.id.listView_0, R.id.listView_1 })
	public void itemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NearOrgEntity tmp;
		CateEntity tmpCate;
		SortEntity tmpSort;
		switch (parent.getId()) {
		case R.id.near_PullListView:
			// The offset is one: list position 1 maps to entities index 0.
			tmp = entities.get(position - 1);
			Intent intent = new Intent(this, OrgDetailsActivity.class);
			intent.putExtra("member_id", tmp.getMember_id());
			startActivity(intent);
			break;
		case R.id.listView_0:
			switch (flag) {
			case GETCATEGORY:
				tmpCate = (CateEntity) cateAdapter.getItem(position);
				// A category with no children is applied at once (title, id, closing both columns,
				// refreshing); otherwise its children fill the second column.
				if (tmpCate.getChild_cat() == null
						|| tmpCate.getChild_cat().size() == 0) {
					cate_nearl.setText(tmpCate.getCat_name());
					defaultCate = tmpCate.getCat_id();
					cate_nearl.setCompoundDrawables(null, null, downDrawable,
							null);
					cate_nearl.invalidate();
					mListView0.setVisibility(View.INVISIBLE);
					mListView1.setVisibility(View.INVISIBLE);
					// 选择类别之后进行刷新
					UtilHttp.sendPost("https://app.sample-host.example/train/train_list_d", REFRESH, this);
				} else {
					// flag stays GETCATEGORY, so a tap in the second column is read through
					// childCateAdapter.
					childCateList = tmpCate.getChild_cat();
					childCateAdapter = new OrgCateAdapter(this, childCateList);
					mListView1.setVisibility(View.VISIBLE);
					mListView1.setAdapter(childCateAdapter);
					childCateAdapter.notifyDataSetChanged();
				}
				break;
			case GETCITY:
				break;
			case GETSORT:
				break;
			default:
				break;
			}
			break;
		case R.id.listView_1:
			switch (flag) {
			case GETCATEGORY:
				// Child picks set the category only; the refresh and the closing of the columns
				// follow the switch below.
				tmpCate = (CateEntity) childCateAdapter.getItem(position);
				cate_nearl.setText(tmpCate.getCat_name());
				defaultCate = tmpCate.getCat_id();
				cate_nearl.setCompoundDrawables(null, null, downDrawable, null);
				cate_nearl.invalidate();
				break;
			case GETCITY:
				break;
			case GETSORT:
				// The sort list lives in the second column alone, so sort choices arrive in this
				// branch.
				tmpSort = (SortEntity) sortAdapter.getItem(position);
				cate_near2.setText(tmpSort.getName());
				defaultSort = tmpSort.getId();
				cate_near2.setCompoundDrawables(null, null, downDrawable, null);
				cate_near2.invalidate();
				break;
			default:
				break;
			}
			// Sent after the filter field is updated, so onParams picks up the new value; any pick
			// in this column refreshes, even in the GETCITY case.
			UtilHttp.sendPost("https://app.sample-host.example/train/train_list_d", REFRESH, this);
			mListView0.setVisibility(View.INVISIBLE);
			mListView1.setVisibility(View.INVISIBLE);
			break;
		}

	}

	@OnClick({ R.id.btn_near_map })
	public void bntNearMapClick(View v) {
		Intent intent = new Intent(this, NearMapActivity.class);
		intent.putExtra("type", 100);
		startActivity(intent);
	}

	/**
	 * On the keyboard's search action, this hides the keyboard, stores the trimmed text as the
	 * keyword and refreshes. Returning false lets the editor carry on with its default handling.
	 */
	public void initSearch() {
		edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) edit_search
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);

					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);

					defaultKey = edit_search.getText().toString().trim();
					UtilHttp.sendPost("https://app.sample-host.example/train/train_list_d", REFRESH, NearActivity.this);
				}
				return false;
			}
		});
	}

	@OnClick({ R.id.tv_cate_nearl, R.id.tv_cate_near2 })
	public void onCateClick(View view) {
		switch (view.getId()) {
		case R.id.tv_cate_nearl:
			if (cateAdapter == null)
				break;
			layout.setVisibility(View.VISIBLE);
			mListView0.setVisibility(View.VISIBLE);
			mListView1.setVisibility(View.INVISIBLE);
			mListView0.setAdapter(cateAdapter);
			cateAdapter.notifyDataSetChanged();
			// Set before any item is tapped, so itemClick reads the first column as categories.
			flag = GETCATEGORY;
			cate_nearl.setCompoundDrawables(null, null, topDrawable, null);
			cate_nearl.invalidate();
			break;
		case R.id.tv_cate_near2:
			if (sortAdapter == null)
				break;
			layout.setVisibility(View.VISIBLE);
			mListView0.setVisibility(View.INVISIBLE);
			mListView1.setVisibility(View.VISIBLE);
			mListView1.setAdapter(sortAdapter);
			sortAdapter.notifyDataSetChanged();
			flag = GETSORT;
			cate_near2.setCompoundDrawables(null, null, topDrawable, null);
			cate_near2.invalidate();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops location updates before the base teardown, so the listener no longer writes to the
		// application object.
		mLocClient.stop();
		super.onDestroy();
	}
	
	/**
	 * 百度地图
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null fixes are skipped; otherwise the position, city and city code replace the
			// previous values and are used by the next request.
			if (location != null) {
				instanceApp.setMyLat(location.getLatitude());
				instanceApp.setMyLon(location.getLongitude());
				instanceApp.setCity(location.getCity());
				instanceApp.setCityCode(location.getCityCode());
			}
		}
	}
	
}
