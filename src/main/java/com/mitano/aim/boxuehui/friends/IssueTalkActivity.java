/*
 * Screen for posting a reply to a topic whose id arrives in the launching intent. actionStart puts
 * the id under "aid" and starts the screen for a result, and init reads it back. Tapping the send
 * button checks for non-empty text and sends a POST tagged with a flag; onParams builds the uid,
 * aid and message for that flag, and onSuccess parses the reply with Gson. Tapping the root layout
 * hides the keyboard and closes without setting a result.
 */
package com.mitano.aim.boxuehui.friends;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dormerex.base.OwnApplyActivity;
import com.dormerex.http.UtilHttp;
import com.dormerex.http.UtilJson2RequestParams;
import com.dormerex.util.UtilToast;
import com.mitano.aim.boxuehui.R;
import com.mitano.aim.boxuehui.friends.Temp;
import com.mitano.aim.boxuehui.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

/**
 * 论坛话题回复
 */
@ContentView(R.layout.activity_issue_talk)
public class IssueTalkActivity extends OwnApplyActivity {

    /**
     * Tag shared by the POST in issueComment, the params built in onParams and the reply handled
     * in onSuccess.
     */
    private static final int FLAG_FRIEND_ISSUE_COMMENT=0;

    @ViewInject(R.id.ll_root_layout)
    private LinearLayout rootLl;
    @ViewInject(R.id.et_fc_input)
    private EditText commentEt;
    @ViewInject(R.id.btn_fc_issue)
    private Button issueBtn;

    /**
     * Holds -1 when the launching intent has no "aid" extra, and that -1 is still sent as the aid.
     */
    private int aid;
    private SharedPreferencesUtil spu;

    @Override
    public void init() {
        aid=getIntent().getIntExtra("aid",-1);
        spu = new SharedPreferencesUtil(getApplicationContext());
    }

    @Override
    public RequestParams onParams(int flag) {
        Map<String,Object> mapParams=new HashMap<>();
        // Only flag 0 adds fields; any other flag yields params built from an empty map.
        switch (flag){
            case FLAG_FRIEND_ISSUE_COMMENT:
                mapParams.put("uid",spu.getUid());
                mapParams.put("aid",aid);
                // The text is read when the params are built, so it is whatever is in the box at
                // send time.
                mapParams.put("message",getViewValue(commentEt));
                break;

        }
        return UtilJson2RequestParams.getRequestParams(mapParams);
    }

    @Override
    public void onSuccess(String result, int flag) {
        Temp temp=new Gson().fromJson(result,Temp.class);
        // The server message is toasted for both success and failure.
        UtilToast.makeText(this,temp.getErrormess());
        // Only state 1 counts as success; on any other state the screen stays open so the text can
        // be edited and sent again.
        if(1==temp.getState()){
            Intent intent=new Intent();
            setResult(Activity.RESULT_OK,intent);
            finish();
        }
    }

    @OnClick(value = {R.id.btn_fc_issue,R.id.ll_root_layout})
    void onClick(View view){
        switch (view.getId()){
            case R.id.btn_fc_issue:
                issueComment();
                break;
            // Covers root layout taps; finishing without setResult hands the caller
            // RESULT_CANCELED.
            default:
                hideSoftPad(this);
                finish();
        }
    }

    /**
     * 发表帖子的回复
     * */
    private void issueComment(){
        // Catches null or empty text here, so no request is sent.
        if(TextUtils.isEmpty(getViewValue(commentEt))){
            UtilToast.makeText(this,"\u6748\u64b3\u53c6\u6d93\u5d88\u5158\u6d93\u8679\u2516");
            return;
        }
        UtilHttp.sendPost("https://app.host.example/app/addmagazinecomment"
                ,FLAG_FRIEND_ISSUE_COMMENT,this);
    }

    /**
     * 隐藏软键盘
     *
     * */
    void hideSoftPad(Activity activity) {
        InputMethodManager im = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow only hides, so a hidden keyboard is never opened here.
        if (im.isActive()) {
            im.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * 启动
     *
     * @param activity 传入的活动
     * */
    public static void actionStart(Activity activity,int aid,int requestCode) {
        Intent intent=new Intent(activity,IssueTalkActivity.class);
        intent.putExtra("aid",aid);
        // The caller gets this requestCode back with RESULT_OK only after the server reports state
        // 1.
        activity.startActivityForResult(intent,requestCode);
    }

}
