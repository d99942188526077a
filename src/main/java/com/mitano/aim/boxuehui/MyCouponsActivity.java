/*
 * Lists the user's exchange coupons from get_bills and lets the action bar's right button delete
 * every listed coupon at once through del_bills, after which the list is fetched again. The int
 * flag given to UtilHttp.sendPost links onParams and onSuccess: 0 fetches the list by uid and 1
 * deletes the ids held in the ids field. init creates the fields both callbacks use and sends the
 * first request, and tapping a row opens that coupon's detail screen.
 */
package com.mitano.aim.boxuehui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dormerex.base.OwnApplyActivity;
import com.dormerex.http.UtilHttp;
import com.dormerex.http.UtilJson2RequestParams;
import com.dormerex.view.actionbar.AimActionBar;
import com.mitano.aim.boxuehui.adapter.CouponAdapter;
import com.mitano.aim.boxuehui.item.CouponEntity;
import com.mitano.aim.boxuehui.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的兑换券
 */
@ContentView(R.layout.activity_my_coupons)
public class MyCouponsActivity extends OwnApplyActivity implements AimActionBar.OnActionBarClickListerner, AdapterView.OnItemClickListener {
    @ViewInject(R.id.actionBar)
    private AimActionBar actionBar;
    @ViewInject(R.id.listView)
    private ListView mListView;
    //userId
    private SharedPreferencesUtil spUtil;
    //参数
    private HashMap<String, Object> param;
    //json转实体
    private Gson gson;
    /**
     * The list shared with CouponAdapter; it is cleared and refilled in place so the adapter keeps
     * seeing the same object.
     */
    private ArrayList<CouponEntity> entities;
    private CouponAdapter adapter;
    /**
     * Comma-joined bills ids of all listed coupons, set by delete() just before the flag 1
     * request.
     */
    private String ids;

    /**
     * 传参
     *
     * @param paramFlag
     * @return
     */
    @Override
    public RequestParams onParams(int paramFlag) {
        param = new HashMap<>();
        switch (paramFlag) {
            case 0:
                param.put("uid", spUtil.getUid());
                break;
            case 1:
                // The delete request sends only the joined ids under cat_ids, without the user id.
                param.put("cat_ids", ids);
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
                    // The reply for flag 0 is a bare JSON array, which the TypeToken lets Gson
                    // turn into CouponEntity objects.
                    ArrayList<CouponEntity> data = gson.fromJson(result, new TypeToken<ArrayList<CouponEntity>>() {
                    }.getType());
                    entities.clear();
                    entities.addAll(data);
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Missing "state" or "errormess" keys give 0 and an empty string, so the
                        // toast is blank and nothing is reloaded.
                        int status = jsonObject.optInt("state");
                        String msg = jsonObject.optString("errormess");
                        Toast.makeText(MyCouponsActivity.this, msg, Toast.LENGTH_SHORT).show();
                        if (status == 1) {
                            // After a successful delete the list is emptied and flag 0 is sent
                            // again; its reply refills the list and notifies the adapter.
                            entities.clear();
                            UtilHttp.sendPost("https://app.courses.example/app/get_bills", 0, this);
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
        gson = new Gson();
        // These fields must exist before the request below, because its callbacks use them.
        spUtil = new SharedPreferencesUtil(this);
        entities = new ArrayList<>();
        adapter = new CouponAdapter(this, entities);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        UtilHttp.sendPost("https://app.courses.example/app/get_bills", 0, this);
    }

    /**
     * 标题栏点击事件
     *
     * @param function
     * @return
     */
    @Override
    public boolean onActionBarClickListener(int function) {
        switch (function) {
            case AimActionBar.FUNCTION_BUTTON_LEFT:
                onBackPressed();
                break;
            case AimActionBar.FUNCTION_BUTTON_RIGHT:
                // The right button deletes every coupon in the list; there is no step for choosing
                // rows.
                delete();
                break;
        }
        return false;
    }

    // 删除全部兑换券
    private void delete() {
        StringBuffer sb = new StringBuffer();
        // An empty list only shows a toast, and no request is sent.
        if (entities.size() == 0) {
            Toast.makeText(this, "您还没有兑换券", Toast.LENGTH_SHORT).show();
        } else {
            if (entities.size() > 0) {
                // A comma goes before each id after the first, so none trails. Example: bills ids
                // 3, 5 and 7 give "3,5,7", and one coupon with id 3 gives "3".
                if (entities.size() == 1) {
                    sb.append(entities.get(0).getBills_id());
                } else {
                    for (int i = 0; i < entities.size(); i++) {
                        if (i == 0) {
                            sb.append(entities.get(i).getBills_id());
                        } else {
                            sb.append(",").append(entities.get(i).getBills_id());
                        }
                    }
                }
            }
            LogUtils.i(sb.toString());
            ids = sb.toString();
            UtilHttp.sendPost("https://app.courses.example/app/del_bills", 1, this);
        }

    }

    /**
     * 点击跳转到兑换券详情
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(MyCouponsActivity.this, MyCouponsDetailActivity.class);
        // position indexes entities directly, and the coupon's bills id goes to the detail screen
        // under the key "cat_id".
        intent.putExtra("cat_id", entities.get(position).getBills_id());
        startActivity(intent);
    }
}
