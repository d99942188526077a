/*
 * Shows one course's details and plays its video. init reads cat_id from the launching intent,
 * getting 0 if the extra is absent, and the stored uid, then posts flag 0. onSuccess parses the
 * reply into a single KeChengXiangQingItem, and setKeChengData fills the text views, loads the
 * thumbnail and points the VideoView at the video URI. mController and bitmapUtils are created in
 * init, so they exist before any response reaches setKeChengData.
 */
package com.mitano.aim.boxuehui;

import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.dormerex.base.OwnApplyActivity;
import com.dormerex.http.UtilHttp;
import com.dormerex.http.UtilJson2RequestParams;
import com.dormerex.superscholar.app.URLString;
import com.dormerex.view.actionbar.AimActionBar;
import com.mitano.aim.boxuehui.item.KeChengXiangQingItem;
import com.mitano.aim.boxuehui.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;

@ContentView(value = R.layout.activity_kecheng_zhanshi_xiangqing)
public class KeChengZhanShiXiangQingActivity extends OwnApplyActivity implements
		AimActionBar.OnActionBarClickListerner {
	@ViewInject(R.id.bar_kczs_xq)
	private AimActionBar actionBar;
	@ViewInject(R.id.my_video)
	private VideoView video;
	@ViewInject(R.id.tv_shipin_mingcheng)
	private TextView shipinMingchengTv;
	@ViewInject(R.id.tv_fabu_zhe)
	private TextView fabuZheTv;
	@ViewInject(R.id.tv_fabu_shijian)
	private TextView fabuShijianTv;
	@ViewInject(R.id.tv_kecheng_xiangqing)
	private TextView kechengXiangqingTv;
	@ViewInject(R.id.tv_kecheng_mingcheng)
	private TextView kechengMingChengTv;
	@ViewInject(R.id.tv_kecheng_jieshao)
	private TextView kechengJieShaoTv;
	@ViewInject(R.id.tv_youhui_jia)
	private TextView youhuiJiaTv;

	@ViewInject(R.id.iv_suolue_tu)
	private ImageView suolueTuIv;

	private BitmapUtils bitmapUtils;

	private KeChengXiangQingItem kcxqItem;
	private int cat_id;
	private Gson gson;
	private String uid;
	MediaController mController;

	@Override
	public RequestParams onParams(int paramFlag) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		switch (paramFlag) {
		case 0:
			params.put("cat_id", cat_id);
			// uid is the value read once in init and can be empty when no user is stored.
			params.put("uid", uid);
			break;
		case 1:
			params.put("id", 0);
			break;
		}
		return UtilJson2RequestParams.getRequestParams(params);
	}

	@Override
	public void onSuccess(String result, int callbackflag) {
		Log.i("xixihaha", result);
		// Every response, whatever its flag, is parsed as one detail object and shown at once.
		kcxqItem = gson.fromJson(result, KeChengXiangQingItem.class);
		setKeChengData();
	}

	private void setKeChengData() {
		shipinMingchengTv.setText(kcxqItem.getCat_video_name());
		fabuZheTv.setText(kcxqItem.getCat_answer());
		fabuShijianTv.setText(kcxqItem.getCat_posttime());
		kechengXiangqingTv.setText(kcxqItem.getCat_detail());
		kechengMingChengTv.setText(kcxqItem.getCat_name());
		kechengJieShaoTv.setText(kcxqItem.getCat_explain());
		youhuiJiaTv.setText(kcxqItem.getCat_price2());
		bitmapUtils.display(suolueTuIv, kcxqItem.getCat_pic());

		// The raw video address string is toasted before it is parsed into a Uri.
		Toast.makeText(getApplicationContext(), kcxqItem.getCat_video(),
				Toast.LENGTH_LONG).show();
		Uri vd = Uri.parse(kcxqItem.getCat_video());
		video.setVideoURI(vd);
		// The video and controller are linked in both directions, so the controller's buttons
		// drive this VideoView.
		video.setMediaController(mController);
		mController.setMediaPlayer(video);
		video.requestFocus();
	}

	@Override
	public boolean onActionBarClickListener(int function) {
		// Returns true without acting on which button was pressed.
		return true;
	}

	@Override
	public void init() {
		gson = new Gson();
		mController = new MediaController(this);
		bitmapUtils = new BitmapUtils(getApplicationContext());
		actionBar.setOnActionBarClickListerner(this);
		cat_id = getIntent().getIntExtra("cat_id", 0);
		uid = new SharedPreferencesUtil(this).getUid();
		UtilHttp.sendPost(URLString.KECHENG_XIANGQING, 0, this);
	}

}
