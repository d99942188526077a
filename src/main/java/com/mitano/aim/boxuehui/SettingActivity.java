/*
 * Settings screen that shows the installed version name and sends each settings row to another
 * screen, an update check, a cache clear or a logout. Logout goes through a two-button dialog
 * built in exitDialog. The dialog's buttons report to onClick, which either just closes it or
 * clears the stored preferences, opens the main screen and finishes this one. No requests are made
 * here, so onParams and onSuccess do nothing.
 */
package com.mitano.aim.boxuehui;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormerex.base.OwnApplyActivity;
import com.dormerex.view.actionbar.AimActionBar;
import com.mitano.aim.boxuehui.utils.ClearCacheUtil;
import com.mitano.aim.boxuehui.utils.SharedPreferencesUtil;
import com.mitano.aim.boxuehui.utils.UtilUpdateApp;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_setting)
public class SettingActivity extends OwnApplyActivity implements AimActionBar.OnActionBarClickListerner, View.OnClickListener {
    @ViewInject(R.id.actionBar)
    private AimActionBar actionBar;
    @ViewInject(R.id.tv_update)
    private TextView tv_update;
    @ViewInject(R.id.tv_update_password)
    private TextView tv_update_password;
    @ViewInject(R.id.tv_person_info)
    private TextView tv_person_info;
    /**
     * Holds the most recent exit dialog so onClick can dismiss it. It is replaced on each
     * exitDialog call.
     */
    private Dialog dialog;

    @Override
    public RequestParams onParams(int paramFlag) {
        return null;
    }

    @Override
    public void onSuccess(String result, int callbackflag) {

    }

    @Override
    public void init() {
        actionBar.setOnActionBarClickListerner(this);
        // Shows the version name after a label ending in "v", so version name 2.1 appears as that
        // label followed by v2.1.
        tv_update.setText("当前版本v" + getLocalVersion());
    }

    /**
     * Reads versionName from this app's own package entry in the PackageManager, with no extra
     * flags.
     */
    private String getLocalVersion() {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.versionName;
    }

    @Override
    public boolean onActionBarClickListener(int function) {
        if (function == AimActionBar.FUNCTION_BUTTON_LEFT) {
            onBackPressed();
        }
        return false;
    }

    /**
     * One handler serves all the rows. The about and function-intro rows open the same web-page
     * screen with different title and url extras. The update row runs UtilUpdateApp against the
     * update endpoint, and the clear row runs ClearCacheUtil.
     */
    @OnClick({R.id.tv_about, R.id.tv_function, R.id.tv_help, R.id.rl_update, R.id.tv_update_password, R.id.tv_clear, R.id.tv_person_info, R.id.tv_exit})
    public void onTextItemClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_person_info:
                startActivity(new Intent(SettingActivity.this, MyPersonInfoActivity.class));
                break;
            case R.id.tv_about:
                intent = new Intent(this, AppFunctionIntroActivity.class);
                intent.putExtra("title", "关于我们");
                intent.putExtra("url", "https://api.coursehub.example/app/about_us");
                startActivity(intent);
                break;
            case R.id.tv_function:
                intent = new Intent(this, AppFunctionIntroActivity.class);
                intent.putExtra("title", "功能介绍");
                intent.putExtra("url", "https://api.coursehub.example/app/app_func");
                startActivity(intent);
                break;
            case R.id.tv_help:
                startActivity(new Intent(SettingActivity.this, FeedBackActivity.class));
                break;
            case R.id.rl_update:
                new UtilUpdateApp(this, "https://api.coursehub.example/app/banben_update").checkedUpdate(true);
                break;
            case R.id.tv_clear:
                new ClearCacheUtil(this).clearCache();
                break;
            case R.id.tv_update_password:
                startActivity(new Intent(SettingActivity.this, MyUpdatePasswordActivity.class));
                break;
            case R.id.tv_exit:
                exitDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Inflates the exit layout with no parent and uses its ll_exit view as the dialog content,
     * sized to wrap that content. tv_1 and tv_2 report to this activity's onClick.
     */
    private void exitDialog() {
        dialog = new Dialog(this, R.style.dialog);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_exit, null);
        LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.ll_exit);
        TextView tv_1 = (TextView) v.findViewById(R.id.tv_1);
        TextView tv_2 = (TextView) v.findViewById(R.id.tv_2);
        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);

        dialog.setContentView(linearLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // tv_1 only closes the dialog, while tv_2 closes it and then logs out.
            case R.id.tv_1:
                dialog.dismiss();
                break;
            case R.id.tv_2:
                dialog.dismiss();
                exit();
                break;
            default:
                break;
        }
    }

    /**
     * Clears whatever SharedPreferencesUtil stores, then opens MainActivity and finishes this
     * screen so back does not return to it.
     */
    private void exit() {
        new SharedPreferencesUtil(this).clear();
        startActivity(new Intent(SettingActivity.this, MainActivity.class));
        finish();
    }

}
