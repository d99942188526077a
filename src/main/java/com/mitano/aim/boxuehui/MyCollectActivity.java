/*
 * Shows the user's collected items in two tabs, training organisations (MechanismEntity with
 * MechanismAdapter) and courses (OptimalExchangeEntity with CourseAdapter), which take turns in
 * one pull-to-refresh list. Each request goes to collect_list or collect_deal through
 * UtilHttp.sendPost with an int flag; onParams turns that flag into parameters and onSuccess picks
 * a branch by it. Flags 0 and 2 ask for first and next organisation pages, 1 and 3 for first and
 * next course pages, and 4 and 5 delete courses and organisations. The field type records the
 * visible tab and steers the action bar, the delete button, row clicks and paging, while
 * lastDownId carries the paging cursor from onLoadMore to onParams.
 */
package com.mitano.aim.boxuehui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dormerex.app.AppConst;
import com.dormerex.base.OwnMultiApplyListViewActivity;
import com.dormerex.http.HttpCallback;
import com.dormerex.http.UtilHttp;
import com.dormerex.http.UtilJson2RequestParams;
import com.dormerex.view.actionbar.AimActionBar;
import com.dormerex.view.listview.AimUpDownListView;
import com.mitano.aim.boxuehui.adapter.CourseAdapter;
import com.mitano.aim.boxuehui.adapter.MechanismAdapter;
import com.mitano.aim.boxuehui.item.MechanismEntity;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 */
@ContentView(R.layout.activity_my_collect)
public class MyCollectActivity extends OwnMultiApplyListViewActivity implements AimActionBar.OnActionBarClickListerner, AdapterView.OnItemClickListener, HttpCallback {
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
    @ViewInject(R.id.bn_delete)
    private Button btn_delate;
    /**
     * Holds the comma-joined ids of the ticked rows; it is set just before a flag 4 or 5 request
     * and read by onParams.
     */
    private String delete_ids ="";
    //机构
    private static final int MECHANISM = 1;
    //课程
    private static final int COURSE = 2;
    //当前状态显示类型  机构或课程
    private int type;
    //集合
    private ArrayList<MechanismEntity> list;
    //集合2
    private ArrayList<OptimalExchangeEntity> entities;
    //适配器
    private MechanismAdapter adapter;
    //课程适配器
    private CourseAdapter courseAdapter;
    //json转实体
    private Gson gson;
    //userId
    private SharedPreferencesUtil spUtil;
    // 是否显示删除按钮(机构)
    private boolean isShowDelete = false;
    // 是否显示删除按钮(课程)
    private boolean isShowDelete1 = false;
    //参数
    private HashMap<String, Object> param;
    //是否为下拉刷新
    private boolean isFirst = true;
    //最后一个id
    private int lastDownId = 0;

    @Override
    public RequestParams onParams(int paramFlag) {
        // Each call builds a new map and puts member_id in it first, so every flag sends the user
        // id.
        param = new HashMap<>();
        param.put("member_id", spUtil.getUid());
        switch (paramFlag) {
            //机构数据
            case 0:
            case 2:
                // lastdownid is 0 for a first page and the last loaded row's id for a next page;
                // onLoadMore sets it before sending flag 2 or 3.
                param.put("lastdownid", lastDownId);
                // is_train asks for organisations, while flags 1 and 3 send is_course instead, so
                // one endpoint serves both tabs.
                param.put("is_train", 1);
                break;
            //课程数据
            case 1:
            case 3:
                param.put("lastdownid", lastDownId);
                param.put("is_course", 1);
                break;
            case 4:
                param.put("course_id", delete_ids);
                // is_collect "0" with course_id asks collect_deal to drop the listed courses; flag
                // 5 does the same for organisations with train_id.
                param.put("is_collect", "0");
                break;
            case 5:
                param.put("train_id", delete_ids);
                param.put("is_collect", "0");
                break;
        }
        return UtilJson2RequestParams.getRequestParams(param);
    }

    @Override
    public void onSuccess(String result, int callbackflag) {
        LogUtils.i(result);
        Log.i("xixihaha",result);
        if (StringUtils.isNotEmpty(result)) {
            switch (callbackflag) {
                case 0:
                case 2:
                    // Both organisation flags share this parsing; only list handling and list-view
                    // state differ between first and next pages.
                    ArrayList<MechanismEntity> daList = gson.fromJson(result, new TypeToken<ArrayList<MechanismEntity>>() {
                    }.getType());
                    // A first page (flag 0) replaces the list; a next page (flag 2) is appended.
                    if (callbackflag == 0) {
                        list.clear();
                    }
                    list.addAll(daList);
                    adapter.notifyDataSetChanged();
                    if (callbackflag == 0) {
                        // A first page ends the pull-down spinner and sets load-more from the page
                        // size, so a later refresh can switch it back on.
                        mListView.stopPullRefresh();
                        // A page is assumed to hold 20 rows, so fewer than 20 means this is the
                        // last page and load-more is switched off; a full first page turns it on.
                        if (daList.size() < AppConst.PAGE_SIZE) {
                            mListView.setLoadMoreEnable(false);
                        } else {
                            mListView.setLoadMoreEnable(true);
                        }
                    } else {
                        // On a next page the load-more spinner always stops; a short page also
                        // switches load-more off, so the end of the data is not requested again.
                        if (daList.size() < AppConst.PAGE_SIZE) {
                            mListView.stopLoadMore();
                            mListView.setLoadMoreEnable(false);
                        } else {
                            mListView.stopLoadMore();
                        }
                    }
                    break;
                case 1:
                case 3:
                    // Course pages are only appended here, and the callers clear entities before
                    // sending flag 1, so a first page still starts from an empty list.
                    ArrayList<OptimalExchangeEntity> data = gson.fromJson(result, new TypeToken<ArrayList<OptimalExchangeEntity>>() {
                    }.getType());
                    entities.addAll(data);
                    courseAdapter.notifyDataSetChanged();
                    // The inherited loadDataFinish gets the parsed rows and true for a first page
                    // (flag 1) or false for a next page (flag 3).
                    if (callbackflag == 1) {
                        loadDataFinish(true, data);
                    } else {
                        loadDataFinish(false, data);
                    }
                    break;
                case 4:
                case 5:
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The delete reply is read from "status" and "erromess"; missing keys give
                        // 0 and an empty string, so the list is not reloaded.
                        int status = jsonObject.optInt("status");
                        String msg = jsonObject.optString("erromess");
                        Toast.makeText(MyCollectActivity.this, msg, Toast.LENGTH_SHORT).show();
                        if (status == 1) {
                            // The cursor is reset so the reload starts from the first page: a
                            // course delete (4) reloads with flag 1, an organisation delete (5)
                            // with flag 0.
                            lastDownId = 0;
                            if (callbackflag == 4) {
                                entities.clear();
                                courseAdapter.notifyDataSetChanged();
                              UtilHttp.sendPost("https://app.courses.example/app/collect_list", 1, this);
                            } else if (callbackflag == 5) {
                                list.clear();
                                adapter.notifyDataSetChanged();
                                UtilHttp.sendPost("https://app.courses.example/app/collect_list", 0, this);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    public void init() {
        actionBar.setOnActionBarClickListerner(this);
        gson = new Gson();
        spUtil = new SharedPreferencesUtil(this);
        // The screen opens on the organisation tab; both lists and adapters are created now, but
        // only the organisation adapter is attached, and tab clicks swap in the course adapter.
        type = MECHANISM;
        entities = new ArrayList<>();
        courseAdapter = new CourseAdapter(this, entities);

        list = new ArrayList<>();
        adapter = new MechanismAdapter(this, list);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        UtilHttp.sendPost("https://app.courses.example/app/collect_list", 0, this);
    }

    /**
     * 标题栏点击事件
     *
     * @param function
     * @return
     */
    @Override
    public boolean onActionBarClickListener(int function) {
        if (function == AimActionBar.FUNCTION_BUTTON_LEFT) {
            onBackPressed();
        } else if (function == AimActionBar.FUNCTION_BUTTON_RIGHT) {
            // The right button toggles edit mode for the visible tab only; the other tab's flag
            // keeps its value until update() applies it again on a tab switch.
            switch (type) {
                case MECHANISM:
                    isShowDelete = !isShowDelete;
                    adapter.setShow(isShowDelete);
                    adapter.notifyDataSetChanged();
                    if (isShowDelete) {
                        btn_delate.setVisibility(View.VISIBLE);
                    } else {
                        btn_delate.setVisibility(View.GONE);
                    }
                    break;
                case COURSE:
                    isShowDelete1 = !isShowDelete1;
                    courseAdapter.setShow(isShowDelete1);
                    courseAdapter.notifyDataSetChanged();
                    if (isShowDelete1) {
                        btn_delate.setVisibility(View.VISIBLE);
                    } else {
                        btn_delate.setVisibility(View.GONE);
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @OnClick({R.id.tv_collect_1, R.id.tv_collect_2, R.id.bn_delete})
    public void onChangeClick(View view) {
        switch (view.getId()) {
            //机构收藏
            case R.id.tv_collect_1:
                tv_1.setTextColor(getResources().getColor(R.color.action_bar_bg_color));
                tv_2.setTextColor(getResources().getColor(R.color.black));
                iv_1.setVisibility(View.VISIBLE);
                iv_2.setVisibility(View.INVISIBLE);
                // type must be set before update(), which reads it to choose the adapter and edit
                // flag to apply.
                type = MECHANISM;
                update();
                list.clear();
                mListView.setAdapter(adapter);
                // The cursor is reset before the request so onParams sends lastdownid 0 for the
                // new tab's first page.
                lastDownId = 0;
                UtilHttp.sendPost("https://app.courses.example/app/collect_list", 0, this);
                break;
            //课程收藏
            case R.id.tv_collect_2:
                tv_2.setTextColor(getResources().getColor(R.color.action_bar_bg_color));
                tv_1.setTextColor(getResources().getColor(R.color.black));
                iv_2.setVisibility(View.VISIBLE);
                iv_1.setVisibility(View.INVISIBLE);
                type = COURSE;
                update();
                entities.clear();
                mListView.setAdapter(courseAdapter);
                lastDownId = 0;
                UtilHttp.sendPost("https://app.courses.example/app/collect_list", 1, this);
                break;
            case R.id.bn_delete:
                switch (type) {
                    case MECHANISM:
                        // Ids come from the visible tab only, and organisations use flag 5 while
                        // courses use flag 4, matching the train_id and course_id branches in
                        // onParams. With no row ticked the request is still sent, with an empty id
                        // string.
                        delete_ids = getMechanismIds();
                        UtilHttp.sendPost("https://app.courses.example/app/collect_deal", 5, this);
                        break;
                    case COURSE:
                        delete_ids = getCousreIds();
                        UtilHttp.sendPost("https://app.courses.example/app/collect_deal", 4, this);
                        break;
                }
                break;
        }
    }

    /**
     * 点击事件时更新数据
     */
    private void update() {
        // update() applies the stored edit flag without toggling it, so each tab keeps the edit
        // mode it was left in when the user switches tabs.
        switch (type) {
            case MECHANISM:
                adapter.setShow(isShowDelete);
                adapter.notifyDataSetChanged();
                if (isShowDelete) {
                    btn_delate.setVisibility(View.VISIBLE);
                } else {
                    btn_delate.setVisibility(View.GONE);
                }
                break;
            case COURSE:
                courseAdapter.setShow(isShowDelete1);
                courseAdapter.notifyDataSetChanged();
                if (isShowDelete1) {
                    btn_delate.setVisibility(View.VISIBLE);
                } else {
                    btn_delate.setVisibility(View.GONE);
                }
                break;
        }
    }

    //删除机构的参数  id
    private String getMechanismIds() {
        StringBuffer sb = new StringBuffer();
        // getChecked() is read again on each pass, and its keys 0 to size()-1 are treated as row
        // indices and unboxed. Example: rows 0 and 2 ticked with member ids 11 and 13 build
        // "11,13,", which becomes "11,13".
        for (int i =0;i<adapter.getChecked().size();i++) {
            if (adapter.getChecked().get(i)) {
                sb.append(list.get(i).getMember_id()).append(",");
            }
        }
        // An empty buffer yields "" instead of cutting a character off nothing.
        String ids = sb.length() > 0 ? sb.substring(0, sb.toString().length() - 1) : "";
        LogUtils.i(" getMechanismIds() " + ids);
        return ids;
    }

    //删除课程的参数  id
    private String getCousreIds() {
        StringBuffer sb = new StringBuffer();
        for (int i =0;i<courseAdapter.getChecked().size();i++) {
            if (courseAdapter.getChecked().get(i)) {
                // Courses are identified by getId(), the same value sent as cat_id when a course
                // row opens its detail screen.
                sb.append(entities.get(i).getId()).append(",");
            }
        }
        String ids = sb.length() > 0 ? sb.substring(0, sb.toString().length() - 1) : "";
        LogUtils.i(" getMechanismIds() " + ids);
        return ids;
    }

    /**
     * 条目点击事件
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //点击机构跳转到机构详情,点击课程跳转到课程详情
        switch (type) {
            // Here position is one above the list index, so position 1 opens element 0; both tabs
            // subtract the offset.
            case MECHANISM:
                Intent intent = new Intent(this, OrgDetailsActivity.class);
                intent.putExtra("member_id", list.get(position - 1).getMember_id());
                startActivity(intent);
                break;
            case COURSE:
                Intent intent1 = new Intent(MyCollectActivity.this, OptimalCourseDetailsActivity.class);
                intent1.putExtra("cat_id", entities.get(position- 1).getId());
                startActivity(intent1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLoadMore(AimUpDownListView aimUpDownListView) {
        isFirst = false;
        mListView.setLoadMoreEnable(true);
        switch (type) {
            case MECHANISM:
                // The last loaded row's id becomes the cursor. Example: if the last organisation
                // has member_id 42, the flag 2 request sends lastdownid 42.
                lastDownId = list.get(list.size() - 1).getMember_id();
               UtilHttp.sendPost("https://app.courses.example/app/collect_list", 2, this);
                break;
            case COURSE:
                lastDownId = entities.get(entities.size() - 1).getId();
                UtilHttp.sendPost("https://app.courses.example/app/collect_list", 3, this);
                break;
        }

    }

    @Override
    public void onPullDownRefresh(AimUpDownListView aimUpDownListView) {
        // A refresh resets the cursor and empties the visible tab's list before asking for its
        // first page, so the flag 0 or 1 reply starts from nothing.
        lastDownId = 0;
        isFirst = true;
        mListView.setPullRefreshEnable(true);
        switch (type) {
            case MECHANISM:
                list.clear();
                adapter.notifyDataSetChanged();
                UtilHttp.sendPost("https://app.courses.example/app/collect_list", 0, this);
                break;
            case COURSE:
                entities.clear();
                courseAdapter.notifyDataSetChanged();
                UtilHttp.sendPost("https://app.courses.example/app/collect_list", 1, this);
                break;
        }

    }

    @Override
    public AimUpDownListView getListview() {
        return mListView;
    }

    @Override
    public ListAdapter getListViewAdapter() {
        return adapter;
    }

    @Override
    public int getListviewMode() {
        return FLAG_LISTVIEW_BOTN;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to the screen reloads the visible tab from its first page.
        lastDownId = 0;
        // Each branch repeats a tab click's reload steps but leaves the tab highlight alone, since
        // type already matches the tab on screen.
        if (type == MECHANISM) {
            update();
            list.clear();
            mListView.setAdapter(adapter);
            UtilHttp.sendPost("https://app.courses.example/app/collect_list", 0, this);
        } else if (type == COURSE) {
            update();
            entities.clear();
            mListView.setAdapter(courseAdapter);
            UtilHttp.sendPost("https://app.courses.example/app/collect_list", 1, this);
        }
    }
}
