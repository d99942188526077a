/*
 * Shows the user's browsed courses, fetched from get_record, and in edit mode lets ticked rows be
 * deleted through del_record, after which the list is fetched again. The int flag given to
 * UtilHttp.sendPost links the two callbacks: onParams builds that flag's parameters and onSuccess
 * picks that flag's branch, with 0 for the listing and 1 for the delete. init must run before
 * either callback, because it creates spUtil, gson, entities and adapter, which both callbacks
 * use.
 */
package com.mitano.aim.boxuehui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.dormerex.base.OwnApplyActivity;
import com.dormerex.http.UtilHttp;
import com.dormerex.http.UtilJson2RequestParams;
import com.dormerex.view.actionbar.AimActionBar;
import com.mitano.aim.boxuehui.adapter.CourseAdapter;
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
 * 我的浏览
 */
@ContentView(R.layout.activity_my_browse)
public class MyBrowseActivity extends OwnApplyActivity implements AimActionBar.OnActionBarClickListerner, AdapterView.OnItemClickListener {
    @ViewInject(R.id.actionBar)
    private AimActionBar actionBar;
    @ViewInject(R.id.listView)
    private ListView mListView;
    @ViewInject(R.id.bn_delete)
    private Button btn_delete;
    //userId
    private SharedPreferencesUtil spUtil;
    //参数
    private HashMap<String, Object> param;
    //json转实体
    private Gson gson;
    //实体集合
    private ArrayList<OptimalExchangeEntity> entities;
    //适配器
    private CourseAdapter adapter;
    //是否显示删除
    private boolean ishow = false;
    //要删除的id
    private String cat_id;

    /**
     * 传参
     *
     * @param paramFlag
     * @return
     */
    @Override
    public RequestParams onParams(int paramFlag) {
        // A new map is built on every call, so keys from an earlier request are never sent with
        // the next one.
        param = new HashMap<>();
        switch (paramFlag) {
            case 0:
                // Flag 0 is the listing request that init and a successful delete send; it needs
                // only the user id.
                param.put("uid", spUtil.getUid());
                break;
            case 1:
                param.put("uid", spUtil.getUid());
                // Flag 1 is the delete request, so delete() must set cat_id to the comma-joined
                // ids before it sends flag 1.
                param.put("cat_id", cat_id);
                break;
        }
        return UtilJson2RequestParams.getRequestParams(param);
    }

    /**
     * 成功返回
     *
     * @param result
     * @param callbackflag
     */
    @Override
    public void onSuccess(String result, int callbackflag) {
        LogUtils.i(result);
        if (StringUtils.isNotEmpty(result)) {
            switch (callbackflag) {
                case 0:
                    // The reply for flag 0 is a bare JSON array; the TypeToken keeps the element
                    // type, so Gson builds OptimalExchangeEntity objects rather than maps.
                    ArrayList<OptimalExchangeEntity> data = gson.fromJson(result, new TypeToken<ArrayList<OptimalExchangeEntity>>() {
                    }.getType());
                    // The list that the adapter got in init is cleared and refilled in place
                    // rather than replaced, so notifyDataSetChanged shows the new rows.
                    entities.clear();
                    entities.addAll(data);
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // optInt and optString give 0 and an empty string for missing keys, so a
                        // reply without "state" shows an empty toast and does not reload.
                        int status = jsonObject.optInt("state");
                        String msg = jsonObject.optString("errormess");
                        Toast.makeText(MyBrowseActivity.this, msg, Toast.LENGTH_SHORT).show();
                        if (status == 1) {
                            // After a successful delete the rows vanish at once, and the flag 0
                            // reply that follows fills the list again.
                            entities.clear();
                            adapter.notifyDataSetChanged();
                            UtilHttp.sendPost("https://app.courses.example/app/get_record", 0, this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }
    }

    /**
     * 初始化
     */
    @Override
    public void init() {
        actionBar.setOnActionBarClickListerner(this);
        // These fields are created before the first request below, because onParams and onSuccess
        // use them.
        spUtil = new SharedPreferencesUtil(this);
        gson = new Gson();
        entities = new ArrayList<>();
        adapter = new CourseAdapter(this, entities);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        UtilHttp.sendPost("https://app.courses.example/app/get_record", 0, this);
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
        }
        // The right button toggles edit mode: it shows the delete button and tells the
        // adapter to draw its checkboxes.
        if (function == AimActionBar.FUNCTION_BUTTON_RIGHT) {
            ishow = !ishow;
            if (ishow) {
                btn_delete.setVisibility(View.VISIBLE);
            } else {
                btn_delete.setVisibility(View.GONE);
            }
            adapter.setShow(ishow);
            adapter.notifyDataSetChanged();
        }
        // Returning false tells AimActionBar that the click was not consumed.
        return false;
    }

    /**
     * 删除
     *
     * @param view
     */
    @OnClick(R.id.bn_delete)
    public void onDelete(View view) {
        delete();
    }

    private void delete() {
        // The loop reads keys 0 to size()-1 and unboxes each value, so the adapter's map must hold
        // one Boolean for each row index.
        HashMap<Integer, Boolean> hashMap = adapter.getChecked();
        if (hashMap.size() != 0) {
            StringBuffer sb = new StringBuffer();
            // Example: rows with cat ids 4, 8 and 9, with rows 0 and 2 ticked, leave "4,9," in sb,
            // which is cut to "4,9" below.
            for (int i=0;i<hashMap.size();i++) {
                if (hashMap.get(i)) {
                    sb.append(entities.get(i).getCat_id()).append(",");
                }
            }
            // cat_id is reset first so that, with no row ticked, it stays empty and the toast
            // branch runs instead of a request.
            cat_id = "";
            if (sb.toString().endsWith(",")) {
                cat_id = sb.toString().substring(0, sb.toString().length() - 1);
            }
            LogUtils.e("cat_id"+cat_id);
            if (StringUtils.isEmpty(cat_id)) {
                Toast.makeText(MyBrowseActivity.this, "请选择浏览课程", Toast.LENGTH_SHORT).show();
                return;
            }
            UtilHttp.sendPost("https://app.courses.example/app/del_record", 1, this);
        } else {
            // An empty map means the adapter has no checked state at all, and the user is told
            // there are no browsed courses.
            Toast.makeText(MyBrowseActivity.this, "暂无浏览课程", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 点击跳转到课程详情
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(MyBrowseActivity.this, OptimalCourseDetailsActivity.class);
        // position indexes entities directly, and the course's cat_id is passed to the detail
        // screen under the key "cat_id".
        intent.putExtra("cat_id", entities.get(position).getCat_id());
        startActivity(intent);
    }
}
