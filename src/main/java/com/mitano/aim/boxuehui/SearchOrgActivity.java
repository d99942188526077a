/*
 * Shows training organizations fetched page by page from a server, and lets the user narrow them
 * by category, region, sort order and a typed keyword. Each filter change writes into the default*
 * fields, clears the entity list and posts the START request. onParams turns those fields into
 * request parameters, and onSuccess appends the parsed page to the list the adapter shows.
 * Category and city choices load once in init and appear in mListView0, the fixed sort choices in
 * mListView1, and flag tells which one is open. A location client keeps the latest coordinates in
 * the shared application object, which the nearest-first sort sends.
 */
package com.mitano.aim.boxuehui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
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
import com.dormerex.tools.Tool;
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

/**
 * 搜机构
 */
@ContentView(R.layout.activity_search_org)
public class SearchOrgActivity extends OwnMultiApplyListViewActivity implements AimActionBar.OnActionBarClickListerner, HttpCallback {

    /**
     * Request codes given to UtilHttp.sendPost and passed back as flag to onParams and onSuccess,
     * so one callback can tell the replies apart. GETSORT is used only as a value of the flag
     * field.
     */
    private static final int GETCATEGORY = 0;
    private static final int GETCITY = 1;
    private static final int GETSORT = 2;
    /**
     * START is the single list request. Refresh, load-more, filter choices and search all reuse it
     * and differ only in isRefresh, lastdownid and the filter fields.
     */
    private static final int START = 10;
    private static final int REFRESH = 11;
    private static final int LOADMORE = 12;

    @ViewInject(R.id.near_ActionBar)
    private AimActionBar nearActionBar;
    @ViewInject(R.id.near_PullListView)
    private AimUpDownListView nearPullListView;

    @ViewInject(R.id.tv_cate_nearl)
    private TextView cate_nearl;
    @ViewInject(R.id.tv_cate_near2)
    private TextView cate_near2;
    @ViewInject(R.id.tv_cate_near3)
    private TextView cate_near3;

    @ViewInject(R.id.listView_0)
    private ListView mListView0;
    @ViewInject(R.id.listView_1)
    private ListView mListView1;
    @ViewInject(R.id.llt_cate)
    private LinearLayout layout;
    @ViewInject(R.id.llt_search)
    private LinearLayout searchLayout;
    @ViewInject(R.id.edt_search)
    private EditText edit_search;

    private OrgCateAdapter cateAdapter;
    private OrgCityAdapter cityAdapter;
    private OrgSortAdapter sortAdapter;
    private OrgCateAdapter childCateAdapter;
    private OrgCityAdapter childCityAdapter;

    private Drawable downDrawable;
    private Drawable topDrawable;
    private NearListAdapter nearListAdapter;
    /**
     * Backing list shared with nearListAdapter. onSuccess appends to it, and every new query
     * clears it first so the new first page replaces the old rows. Row taps also index into it.
     */
    private List<NearOrgEntity> entities = new ArrayList<NearOrgEntity>();
    ArrayList<CateEntity> cateList = new ArrayList<CateEntity>();
    ArrayList<CateEntity> childCateList = new ArrayList<CateEntity>();
    ArrayList<CityEntity> cityList = new ArrayList<CityEntity>();
    ArrayList<CityEntity> childCityList = new ArrayList<CityEntity>();
    ArrayList<SortEntity> sortList = new ArrayList<SortEntity>();
    private Gson gson;
    /**
     * Tells onSuccess whether to stop the pull-refresh header (true) or the load-more footer
     * (false). Filter changes and searches leave it as it was.
     */
    private boolean isRefresh = true;
    private int flag = -1;
    /**
     * Filter state read by onParams for START. A value of 0 matches the row onSuccess adds at
     * index 0 of each list. A defaultRegion of 0 sends no region_id, and an isLng of 1 adds lon
     * and lat.
     */
    private int defaultCate = 0;
    /**
     * city_id sent only with the GETCITY request.
     */
    private int defaultCity = 0;
    private int defaultRegion = 0;
    private int defaultSort = 0;
    private int defaultYou = 0;
    private int lastdownid = 0;
    private int isLng = 0;
    private String defaultKey="";

    private LocationClient mLocClient;
    /**
     * Shared application object. MyLocationListenner writes coordinates into it and onParams reads
     * them, so the request carries whatever fix arrived last.
     */
    private LocationApplication instanceApp = LocationApplication.getInstance();
    private MyLocationListenner myListener = new MyLocationListenner();

    @Override
    public RequestParams onParams(int flag) {
        Map<String, Object> mapParams = new HashMap<String, Object>();
        switch (flag) {
            case GETCITY:
                mapParams.put("city_id", defaultCity);
                break;
            case START:
                mapParams.put("cat_id", defaultCate);
                if(defaultRegion!=0){
                    mapParams.put("region_id", defaultRegion);
                }
                // Coordinates are sent only after the first sort row sets isLng to 1.
                if(isLng==1){
                    mapParams.put("lon", instanceApp.getMyLon());
                    mapParams.put("lat", instanceApp.getMyLat());
                }
                mapParams.put("is_hot", defaultSort);
                mapParams.put("is_you", defaultYou);
                mapParams.put("lastdownid", lastdownid);
                mapParams.put("keyword",defaultKey);
                break;
        }
        return UtilJson2RequestParams.getRequestParams(mapParams);
    }

    @Override
    public void onSuccess(String result, int flag) {
        List<NearOrgEntity> entities;
        Log.i("xixihaha", result);
        switch (flag) {
            case GETCATEGORY:
                // Both the category and the city reply set their adapter on mListView0. Whichever
                // arrives last stays attached until onCateClick sets the right one when a header
                // opens.
                cateList = gson.fromJson(result, new TypeToken<ArrayList<CateEntity>>() {
                }.getType());
                CateEntity cateAll = new CateEntity();
                cateAll.setCat_name("全部类别");
                cateAll.setCat_id(0);
                cateList.add(0, cateAll);
                cateAdapter = new OrgCateAdapter(this, cateList);
                mListView0.setAdapter(cateAdapter);
                break;
            case GETCITY:
                cityList = gson.fromJson(result, new TypeToken<ArrayList<CityEntity>>() {
                }.getType());
                CityEntity cityAll=new CityEntity();
                cityAll.setLocal_name("全城");
                cityAll.setRegion_id(0);
                cityList.add(0,cityAll);
                cityAdapter = new OrgCityAdapter(this, cityList);
                mListView0.setAdapter(cityAdapter);
                break;
            case START:
                entities = gson.fromJson(result, new TypeToken<ArrayList<NearOrgEntity>>() {
                }.getType());
                // The local list shadows the field, hence this. The page is appended, not
                // assigned, because load-more needs the earlier rows kept.
                this.entities.addAll(entities);
                nearListAdapter.notifyDataSetChanged();
                if (isRefresh) {
                    nearPullListView.stopPullRefresh();
                } else {
                    nearPullListView.stopLoadMore();
                }
                // A page shorter than 20 rows is taken as the last one, so loading more is
                // switched off; a full page (the first one after a filter too) switches it on.
                nearPullListView.setLoadMoreEnable(entities.size() >= 20);
                break;
        }

    }

    @Override
    public void onLoadMore(AimUpDownListView listView) {
        Toast.makeText(this, "上拉更多", Toast.LENGTH_SHORT).show();
        isRefresh = false;
        nearPullListView.setLoadMoreEnable(true);
        // Paging is an offset in steps of 20, matching the page size tested in onSuccess: first
        // page 0, then 20, 40. A pull-down refresh, a new search or a filter resets it to 0.
        lastdownid = lastdownid + 20;
        UtilHttp.sendPost("https://app.orgsearch.example/train/train_list_b", START, this);
    }

    @Override
    public void onPullDownRefresh(AimUpDownListView listView) {
        Toast.makeText(this, "下拉刷新", Toast.LENGTH_SHORT).show();
        lastdownid = 0;
        isRefresh = true;
        entities.clear();
        nearPullListView.setPullRefreshEnable(true);
        UtilHttp.sendPost("https://app.orgsearch.example/train/train_list_b", START, this);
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
        // Returning false passes the event on unchanged.
        if (function == AimActionBar.FUNCTION_BUTTON_LEFT) {
            onBackPressed();
        } else if (function == AimActionBar.FUNCTION_BUTTON_RIGHT) {
            if (searchLayout.getVisibility() == View.GONE) {
                searchLayout.setVisibility(View.VISIBLE);
            } else {
                searchLayout.setVisibility(View.GONE);
            }
        }
        return false;
    }

    @Override
    public void init() {
        gson = new Gson();

        defaultCity = 3134;
        Tool.getIntValue(instanceApp.getCityCode());

        // The location client runs with GPS on and bd09ll coordinates, repeating fixes to
        // myListener until onDestroy stops it.
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();

        nearActionBar.setOnActionBarClickListerner(this);
        nearListAdapter = new NearListAdapter(this, entities);
        nearPullListView.setAdapter(nearListAdapter);
        // setCompoundDrawables draws only with bounds set, so bounds come from the minimum size.
        // The down arrow marks a closed header, the top arrow an open one.
        downDrawable = this.getResources().getDrawable(R.drawable.ico_down);
        downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(), downDrawable.getMinimumHeight());
        topDrawable = this.getResources().getDrawable(R.drawable.ico_top);
        topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
        // The first page is requested before the category and city lists. Those lists fill their
        // adapters only when their replies arrive, so a header tapped earlier does not open.
        UtilHttp.sendPost("https://app.orgsearch.example/train/train_list_b", START, this);

        UtilHttp.sendPost("https://app.orgsearch.example/app/category", GETCATEGORY, this);
        UtilHttp.sendPost("https://app.orgsearch.example/app/city_to_all", GETCITY, this);
        // All four sort rows carry id 0. The position, through change(index), is what sets the
        // sort fields. Tapping row 1 sets defaultSort to 0 from the id, then change(1) sets it to
        // 1.
        sortList = new ArrayList<SortEntity>();
        sortList.add(new SortEntity(0, "离我最近"));
        sortList.add(new SortEntity(0, "人气最高"));
        sortList.add(new SortEntity(0, "优汇列表"));
        sortList.add(new SortEntity(0, "最新发布"));
        sortAdapter = new OrgSortAdapter(this.getApplicationContext(), sortList);
        mListView1.setAdapter(sortAdapter);
        initSearch();
    }

    @OnItemClick({R.id.listView_0, R.id.listView_1, R.id.near_PullListView})
    public void itemClick(AdapterView<?> parent, View v, int index, long id) {
        switch (parent.getId()) {
            case R.id.listView_0:
                Log.i("xixihaha", "listView0");
                // Any pick from the first dropdown restarts paging at offset 0.
                lastdownid = 0;
                // flag records which header was opened last, so it
                // tells which adapter the tapped row belongs to. It is -1 until a header is
                // tapped.
                switch (flag) {
                    case GETCATEGORY:
                        CateEntity tmpCate = (CateEntity) cateAdapter.getItem(index);
                        //判断 是否还有子类
                        if (tmpCate.getChild_cat() == null || tmpCate.getChild_cat().size() == 0) {
                            cate_nearl.setText(tmpCate.getCat_name());
                            defaultCate = tmpCate.getCat_id();
                            cate_nearl.setCompoundDrawables(null, null, downDrawable, null);
                            cate_nearl.invalidate();

                            entities.clear();
                            mListView0.setVisibility(View.INVISIBLE);
                            mListView1.setVisibility(View.INVISIBLE);
                            UtilHttp.sendPost("https://app.orgsearch.example/train/train_list_b", START, this);
                            return;
                        }
                        // A category that has children filters at once too, but hides the lists
                        // with GONE and leaves the header's arrow pointing up.
                        cate_nearl.setText(tmpCate.getCat_name());
                        defaultCate = tmpCate.getCat_id();
                        mListView0.setVisibility(View.GONE);
                        mListView1.setVisibility(View.GONE);
                        entities.clear();
                        UtilHttp.sendPost("https://app.orgsearch.example/train/train_list_b", START, this);
                        break;
                    case GETCITY:
                        // Picking the "全城" row gives region 0, so onParams leaves region_id out.
                        CityEntity tmpCity = (CityEntity) cityAdapter.getItem(index);
                        cate_near2.setText(tmpCity.getLocal_name());
                        defaultRegion = tmpCity.getRegion_id();
                        cate_near2.setCompoundDrawables(null, null, downDrawable, null);
                        cate_near2.invalidate();
                        mListView0.setVisibility(View.INVISIBLE);
                        mListView1.setVisibility(View.INVISIBLE);
                        entities.clear();
                        UtilHttp.sendPost("https://app.orgsearch.example/train/train_list_b", START, this);
                        break;
                }
                break;
            case R.id.listView_1:
                Log.i("xixihaha", "listView1");
                switch (flag) {
                    case GETCATEGORY:
                        // Whichever branch runs, the code after this switch clears the rows,
                        // resets the offset, requests and hides both dropdowns.
                        CateEntity tmpCate = (CateEntity) childCateAdapter.getItem(index);
                        cate_nearl.setText(tmpCate.getCat_name());
                        defaultCate = tmpCate.getCat_id();
                        cate_nearl.setCompoundDrawables(null, null, downDrawable, null);
                        cate_nearl.invalidate();
                        break;
                    case GETCITY:
                        CityEntity tmpCity = (CityEntity) childCityAdapter.getItem(index);
                        cate_near2.setText(tmpCity.getLocal_name());
                        defaultRegion = tmpCity.getRegion_id();
                        cate_near2.setCompoundDrawables(null, null, downDrawable, null);
                        cate_near2.invalidate();
                        break;
                    case GETSORT:
                        SortEntity tmpSort = (SortEntity) sortAdapter.getItem(index);
                        cate_near3.setText(tmpSort.getName());
                        defaultSort = tmpSort.getId();
                        cate_near3.setCompoundDrawables(null, null, downDrawable, null);
                        cate_near3.invalidate();
                        // Runs after defaultSort was taken from the row's id, so change overrides
                        // it from the position.
                        change(index);
                        break;
                }
                entities.clear();
                lastdownid = 0;
                UtilHttp.sendPost("https://app.orgsearch.example/train/train_list_b", START, this);
                mListView0.setVisibility(View.INVISIBLE);
                mListView1.setVisibility(View.INVISIBLE);
                break;
            case R.id.near_PullListView:
                // Pull list positions are one ahead of entities: position 1 opens entities.get(0).
                NearOrgEntity tmp = entities.get(index - 1);
                Intent intent = new Intent(this, OrgDetailsActivity.class);
                intent.putExtra("member_id", tmp.getMember_id());
                startActivity(intent);
                break;
        }
    }

    /**
     * Maps a sort row position to isLng, is_hot and is_you. Row 0 sends coordinates, row 1 sets
     * is_hot, row 2 sets is_you, and row 3 clears all three plus the region filter. Any other
     * index changes nothing.
     */
    private void change(int index) {
        switch (index) {
            case 0:
                isLng = 1;
                defaultSort = 0;
                defaultYou = 0;
                break;
            case 1:
                isLng = 0;
                defaultSort = 1;
                defaultYou = 0;
                break;
            case 2:
                isLng = 0;
                defaultSort = 0;
                defaultYou = 1;
                break;
            case 3:
                isLng = 0;
                defaultRegion=0;
                defaultSort = 0;
                defaultYou = 0;
                break;
        }
    }

    @OnClick({R.id.tv_cate_map_nearl})
    public void bntNearMapClick(View v) {
        Intent intent = new Intent(this, NearMapActivity.class);
        startActivity(intent);
    }

    @OnClick({R.id.tv_cate_nearl, R.id.tv_cate_near2, R.id.tv_cate_near3})
    public void onCateClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cate_nearl:
                if (cateAdapter == null) {
                    break;
                }
                layout.setVisibility(View.VISIBLE);
                mListView0.setVisibility(View.VISIBLE);
                mListView1.setVisibility(View.GONE);
                mListView0.setAdapter(cateAdapter);
                cateAdapter.notifyDataSetChanged();
                flag = GETCATEGORY;
                cate_nearl.setCompoundDrawables(null, null, topDrawable, null);
                cate_nearl.invalidate();
                break;
            case R.id.tv_cate_near2:
                if (cityAdapter == null) {
                    break;
                }
                layout.setVisibility(View.VISIBLE);
                mListView0.setVisibility(View.VISIBLE);
                mListView1.setVisibility(View.GONE);
                mListView0.setAdapter(cityAdapter);
                cityAdapter.notifyDataSetChanged();
                cate_near2.setCompoundDrawables(null, null, topDrawable, null);
                cate_near2.invalidate();
                flag = GETCITY;
                break;
            case R.id.tv_cate_near3:
                layout.setVisibility(View.VISIBLE);
                mListView0.setVisibility(View.GONE);
                mListView1.setVisibility(View.VISIBLE);
                mListView1.setAdapter(sortAdapter);
                sortAdapter.notifyDataSetChanged();
                cate_near3.setCompoundDrawables(null, null, topDrawable, null);
                cate_near3.invalidate();
                flag = GETSORT;
                break;
        }
    }

    /**
     * On the keyboard's search action, hides the keyboard, stores the trimmed text as the keyword
     * and starts a fresh query from offset 0. An empty field sends an empty keyword. Other actions
     * are ignored, and returning false lets the default editor handling run as well.
     */
    public void initSearch() {
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) edit_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    defaultKey = edit_search.getText().toString().trim();
                    entities.clear();
                    lastdownid = 0;
                    UtilHttp.sendPost("https://app.orgsearch.example/train/train_list_b", START, SearchOrgActivity.this);
                }
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        mLocClient.stop();
        super.onDestroy();
    }

    /**
     * 定位监听，保存当前位置信息
     */
    public class MyLocationListenner implements BDLocationListener {
        /**
         * Each non-null fix overwrites latitude, longitude, city and city code in the application
         * object. A null fix keeps the previous values.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                //当前纬度
                instanceApp.setMyLat(location.getLatitude());
                //当前经度
                instanceApp.setMyLon(location.getLongitude());
                //当前城市
                instanceApp.setCity(location.getCity());
                //当前城市代号
                instanceApp.setCityCode(location.getCityCode());
            }
        }
    }
}
