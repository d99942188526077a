/*
 * Shows keyword search results in one paged, pull-to-refresh list that switches between two kinds
 * of result: exchange offers (type 0, flag OPTIMAL) and training organisations (type 1, flag ORG).
 * Each request goes out through UtilHttp.sendPost with a flag. onParams builds the body for that
 * flag from the shared keyword and lastdownid fields. onSuccess gets the JSON reply with the same
 * flag and appends the parsed rows to the list behind that kind's adapter. A fresh search, tab
 * switch or pull-down must therefore clear that list and reset lastdownid to 0 first. The isFrist
 * flag tells onSuccess whether to finish a pull-refresh or a load-more.
 */
package com.mitano.aim.boxuehui;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dormerex.base.OwnMultiApplyListViewActivity;
import com.dormerex.http.HttpCallback;
import com.dormerex.http.UtilHttp;
import com.dormerex.http.UtilJson2RequestParams;
import com.dormerex.view.actionbar.AimActionBar;
import com.dormerex.view.listview.AimUpDownListView;
import com.mitano.aim.boxuehui.adapter.NearListAdapter;
import com.mitano.aim.boxuehui.adapter.OptimalExchangeAdapter;
import com.mitano.aim.boxuehui.item.OptimalExchangeEntity;
import com.mitano.aim.boxuehui.mode.NearOrgEntity;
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

@ContentView(R.layout.activity_search)
public class SearchResultActivity extends OwnMultiApplyListViewActivity implements AimActionBar.OnActionBarClickListerner, HttpCallback, AdapterView.OnItemClickListener {
    @ViewInject(R.id.actionBar)
    private AimActionBar actionBar;
    @ViewInject(R.id.listView)
    private AimUpDownListView mListView;
    @ViewInject(R.id.tv_collect_1)
    private TextView tv_1;
    @ViewInject(R.id.tv_collect_2)
    private TextView tv_2;
    @ViewInject(R.id.iv_collect_1)
    private ImageView iv_1;
    @ViewInject(R.id.iv_collect_2)
    private ImageView iv_2;
    @ViewInject(R.id.edt_search)
    private EditText edt_search;

    /**
     * Search term sent with every request. It starts as the "keyword" intent extra and is replaced
     * by the trimmed edit-box text on each search.
     */
    private String keyword;
    private Gson gson;
    private ArrayList<OptimalExchangeEntity> entities;
    private ArrayList<NearOrgEntity> orgEntities;
    private NearListAdapter nearListAdapter;
    private OptimalExchangeAdapter optimalExchangeAdapter;
    /**
     * These values serve as request and callback flags, and they equal the type values 0 and 1
     * used in the switches below.
     */
    private static final int OPTIMAL = 0;//优惠兑换
    private static final int ORG = 1;//培训机构
    private HashMap<String, Object> param;
    /**
     * Which kind of result is showing: 0 for offers, 1 for organisations. It chooses the adapter,
     * the endpoint and the row list that onItemClick reads.
     */
    private int type = 0;
    /**
     * Paging cursor. A value of 0 asks for the first page; otherwise it holds the id (offers) or
     * member_id (organisations) of the last row already held.
     */
    private int lastdownid = 0;
    /**
     * True when the pending reply is a first page (initial load, search, tab switch or pull-down),
     * and false when it is a load-more page.
     */
    private boolean isFrist = true;

    @Override
    public RequestParams onParams(int paramFlag) {
        // A new map is built on each call. Both flags send the same two keys, so only the endpoint
        // tells the two kinds apart. Any other flag yields an empty map.
        param = new HashMap<String, Object>();
        switch (paramFlag) {
            case OPTIMAL:
            case ORG:
                param.put("keyword", keyword);
                param.put("lastdownid", lastdownid);
                break;
            default:
                break;
        }
        RequestParams params = UtilJson2RequestParams.getRequestParams(param);
        return params;
    }

    @Override
    public void onSuccess(String result, int callbackflag) {
        LogUtils.i(result);
        Log.i("woshishui", result);
        // An empty or null reply leaves the lists and the list-view state untouched.
        if (StringUtils.isNotEmpty(result)) {
            switch (callbackflag) {
                case OPTIMAL:
                    // Rows are appended, not replaced. Every path that starts a new result set
                    // clears entities before sending.
                    ArrayList<OptimalExchangeEntity> data = gson.fromJson(result, new TypeToken<ArrayList<OptimalExchangeEntity>>() {
                    }.getType());
                    entities.addAll(data);
                    optimalExchangeAdapter.notifyDataSetChanged();
                    if (isFrist) {
                        mListView.stopPullRefresh();
                        // A page of fewer than 20 rows is taken as the last page. For example, 12
                        // rows disables load-more, while exactly 20 turns it on.
                        mListView.setLoadMoreEnable(data.size() >= 20);
                    } else {
                        // In load-more mode a short page (for example 7 rows) turns load-more off.
                        // A page of 20 or more keeps it on, because onLoadMore enabled it before
                        // the request.
                        if (data.size() < 20) {
                            mListView.setLoadMoreEnable(false);
                            mListView.stopLoadMore();
                        } else {
                            mListView.stopLoadMore();
                        }
                    }
                    break;
                case ORG:
                    // Follows the same paging rule as the offer branch, applied to organisation
                    // rows.
                    ArrayList<NearOrgEntity> list = gson.fromJson(result, new TypeToken<ArrayList<NearOrgEntity>>() {
                    }.getType());
                    orgEntities.addAll(list);
                    nearListAdapter.notifyDataSetChanged();
                    if (isFrist) {
                        mListView.stopPullRefresh();
                        mListView.setLoadMoreEnable(list.size() >= 20);
                    } else {
                        if (list.size() < 20) {
                            mListView.setLoadMoreEnable(false);
                            mListView.stopLoadMore();
                        } else {
                            mListView.stopLoadMore();
                        }
                    }
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * Both adapters are built once over lists that live as long as the activity, and later code
     * only clears and refills those lists, so each adapter stays bound to its own list. The offers
     * tab is shown first, and its first page is requested at once with the keyword from the
     * intent.
     */
    @Override
    public void init() {
        actionBar.setOnActionBarClickListerner(this);
        keyword = getIntent().getStringExtra("keyword");
        gson = new Gson();
        orgEntities = new ArrayList<NearOrgEntity>();
        nearListAdapter = new NearListAdapter(SearchResultActivity.this, orgEntities);
        entities = new ArrayList<OptimalExchangeEntity>();
        optimalExchangeAdapter = new OptimalExchangeAdapter(SearchResultActivity.this, entities);
        mListView.setAdapter(optimalExchangeAdapter);
        mListView.setOnItemClickListener(this);
        UtilHttp.sendPost("https://api.coursehub.example/app/privilege", OPTIMAL, this);

        initSearch();
    }

    private void initSearch() {
        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                // Only the keyboard's search action runs a query. Returning false lets the default
                // editor-action handling run as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) edt_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard using the window token of whichever view currently
                    // has focus.
                    imm.hideSoftInputFromWindow(SearchResultActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // The text is trimmed and sent even when it ends up empty.
                    keyword = edt_search.getText().toString().trim();
                    SearchResultActivity.this.applySearch();
                }
                return false;
            }
        });


    }

    /**
     * Starts a new result set for the current tab. It resets the paging state, clears only that
     * tab's list and posts to that tab's endpoint. The other tab's list keeps its old rows, but
     * selecting that tab clears and reloads it anyway.
     */
    protected void applySearch() {
        isFrist = true;
        lastdownid = 0;
        mListView.setPullRefreshEnable(true);
        switch (type) {
            case 0:
                entities.clear();
                UtilHttp.sendPost("https://api.coursehub.example/app/privilege", OPTIMAL, this);
                break;

            case 1:
                orgEntities.clear();
                UtilHttp.sendPost("https://api.coursehub.example/train/train_list_d", ORG, this);
                break;
            default:
                break;
        }
    }

    /**
     * Each tab label sets type and swaps the adapter before requesting a first page, so the
     * reply's rows land in the list now shown. The highlight colour and the indicator image follow
     * the chosen tab. The search button does the same as the keyboard search action.
     */
    @OnClick({R.id.tv_collect_1, R.id.tv_collect_2, R.id.btn_search})
    public void onChangeClick(View v) {
        switch (v.getId()) {

            case R.id.tv_collect_1:

                type = 0;
                isFrist = true;
                lastdownid = 0;
                entities.clear();
                mListView.setAdapter(optimalExchangeAdapter);

                UtilHttp.sendPost("https://api.coursehub.example/app/privilege", OPTIMAL, this);
                tv_1.setTextColor(getResources().getColor(R.color.action_bar_bg_color));
                tv_2.setTextColor(getResources().getColor(R.color.black));
                iv_1.setVisibility(View.VISIBLE);
                iv_2.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_collect_2:
                type = 1;
                isFrist = true;
                lastdownid = 0;
                orgEntities.clear();
                mListView.setAdapter(nearListAdapter);
                UtilHttp.sendPost("https://api.coursehub.example/train/train_list_d", ORG, this);
                tv_2.setTextColor(getResources().getColor(R.color.action_bar_bg_color));
                tv_1.setTextColor(getResources().getColor(R.color.black));
                iv_2.setVisibility(View.VISIBLE);
                iv_1.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_search:
                keyword = edt_search.getText().toString().trim();
                applySearch();
                break;
            default:
                break;
        }
    }

    /**
     * Marks the next reply as a follow-on page and takes the cursor from the last row held. For
     * example, if the last offer has id 57, the request sends lastdownid 57.
     */
    @Override
    public void onLoadMore(AimUpDownListView aimUpDownListView) {
        isFrist = false;
        // Load-more is switched on here, and onSuccess switches it off again when the page comes
        // back short.
        mListView.setLoadMoreEnable(true);
        switch (type) {
            case 0:
                lastdownid = entities.get(entities.size() - 1).getId();
                UtilHttp.sendPost("https://api.coursehub.example/app/privilege", OPTIMAL, this);
                break;
            case 1:
                lastdownid = orgEntities.get(orgEntities.size() - 1).getMember_id();
                UtilHttp.sendPost("https://api.coursehub.example/train/train_list_d", ORG, this);
                break;

            default:
                break;
        }
    }

    /**
     * Performs the same reset and reload as applySearch, but keeps the current keyword instead of
     * reading the edit box.
     */
    @Override
    public void onPullDownRefresh(AimUpDownListView aimUpDownListView) {
        isFrist = true;
        lastdownid = 0;
        mListView.setPullRefreshEnable(true);
        switch (type) {
            case 0:
                entities.clear();
                UtilHttp.sendPost("https://api.coursehub.example/app/privilege", OPTIMAL, this);
                break;

            case 1:
                orgEntities.clear();
                UtilHttp.sendPost("https://api.coursehub.example/train/train_list_d", ORG, this);
                break;
            default:
                break;
        }
    }

    @Override
    public AimUpDownListView getListview() {
        return mListView;
    }

    @Override
    public ListAdapter getListViewAdapter() {
        // Returns the adapter that matches type, or null for any other value.
        if (type == 0) {
            return optimalExchangeAdapter;
        } else if (type == 1) {
            return nearListAdapter;
        }
        return null;
    }

    @Override
    public int getListviewMode() {
        return FLAG_LISTVIEW_BOTN;
    }

    @Override
    public boolean onActionBarClickListener(int function) {
        // Only the left button acts, as back. False is returned for every button.
        if (function == AimActionBar.FUNCTION_BUTTON_LEFT) {
            onBackPressed();
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The row index is position - 1, so position 1 opens the first row. The detail screen gets
        // cat_id for an offer or member_id for an organisation.
        switch (type) {
            case 0:
                Intent intent0 = new Intent(SearchResultActivity.this, OptimalCourseDetailsActivity.class);
                intent0.putExtra("cat_id", entities.get(position - 1).getCat_id());
                startActivity(intent0);
                break;

            case 1:
                Intent intent2 = new Intent(SearchResultActivity.this, OrgDetailsActivity.class);
                intent2.putExtra("member_id", orgEntities.get(position - 1).getMember_id());
                startActivity(intent2);
                break;
            default:
                break;
        }
    }
}
