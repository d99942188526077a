/*
 * Shows the user's list of entries, lets them mark several for deletion, or, when opened with type
 * 101, returns the tapped entry's price and en_id to the caller. init loads the list with request
 * flag 0. onParams turns each flag into parameters, and onSuccess handles each flag's reply. Flag
 * 0 replaces the list. Flag 1 deletes the entries in en_id, shows the server message and reloads
 * on success. The action bar's right button switches delete mode on and off. While delete mode is
 * on, each tap toggles an entry and rebuilds en_id.
 */
package com.mitano.aim.boxuehui;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.dormerex.base.OwnApplyActivity;
import com.dormerex.http.UtilHttp;
import com.dormerex.http.UtilJson2RequestParams;
import com.dormerex.superscholar.app.URLString;
import com.dormerex.view.actionbar.AimActionBar;
import com.dormerex.view.listview.AimUpDownListView;
import com.mitano.aim.boxuehui.adapter.WoDeHongBaoAdapter;
import com.mitano.aim.boxuehui.item.WoDeHongBaoItem;
import com.mitano.aim.boxuehui.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的红包
 */
@ContentView(R.layout.activity_wode_hongbao)
public class WoDeHongBaoActivity extends OwnApplyActivity implements
		AimActionBar.OnActionBarClickListerner {// 我的红包

	/**
	 * Item clicks subtract one from the position, so row 1 maps to entities index 0.
	 */
	@ViewInject(R.id.lv_wdhb)
	private AimUpDownListView wdhbLv;

	@ViewInject(R.id.bar_wdhb)
	private AimActionBar bar;

	@ViewInject(R.id.bn_delete)
	private Button bnDel;

	/**
	 * Static, so the value outlives a single instance; init sets it back to false each time the
	 * screen starts.
	 */
	public static boolean delStatus = false;
	private int uid = 514;
	private WoDeHongBaoAdapter adapter;
	private ArrayList<WoDeHongBaoItem> entities;
	private Gson gson;
	private SharedPreferencesUtil spUtil;
	private int type = 0;
	/**
	 * Comma-joined en_id values of the selected entries. An empty value blocks the delete request.
	 */
	private String en_id = "";

	@OnItemClick(R.id.lv_wdhb)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (delStatus) {

			// For example, tapping position 3 flips the selected flag of entities index 2.
			entities.get(position - 1).setSelected(
					!entities.get(position - 1).isSelected());

			adapter.notifyDataSetChanged();
			
			// Rebuilds en_id after every toggle, so the delete button always sends the current
			// selection.
			getDelHongBao();
			

		} else {
			// The type comes from the launching intent and defaults to 0. Other values make a tap
			// outside delete mode do nothing.
			if(type == 101){
				Intent mIntent = new Intent();
				mIntent.putExtra("price", entities.get(position - 1).getPrice());
				mIntent.putExtra("en_id", entities.get(position - 1).getEn_id());
				this.setResult(Activity.RESULT_OK, mIntent);
				finish();
			}
		}

	}
	
	

	@OnClick(R.id.bn_delete)
	public void onclick(View v) {
		
		// With nothing selected, only a prompt is shown and no request is sent.
		if(StringUtils.isEmpty(en_id)){
			Toast.makeText(getApplicationContext(), "请选择要删除的红包", Toast.LENGTH_SHORT).show();
		}else{
			// Flag 1 makes onParams add en_id and makes onSuccess read a status reply.
			UtilHttp.sendPost(URLString.SHANCHU_HONGBAO, 1, this);
		}
		
		
	}

	@Override
	public RequestParams onParams(int paramFlag) {

		HashMap<String, Object> params = new HashMap<String, Object>();
		// Flag 0 sends only uid; flag 1 adds en_id. Any other flag sends an empty map.
		switch (paramFlag) {
		case 0:
			params.put("uid", spUtil.getUid());
			break;

		case 1:
			params.put("uid", spUtil.getUid());
			params.put("en_id", en_id);
			break;

		}
		return UtilJson2RequestParams.getRequestParams(params);
	}

	@Override
	public void onSuccess(String result, int callbackflag) {
		Log.i("xixihaha", result + "......." + spUtil.getUid());
		switch (callbackflag) {
		case 0:
			// Expects a JSON array. The list field is replaced, so a new adapter has to be built
			// and attached.
			entities = gson.fromJson(result,
					new TypeToken<ArrayList<WoDeHongBaoItem>>() {
					}.getType());

			adapter = new WoDeHongBaoAdapter(getApplicationContext(), entities);
			wdhbLv.setAdapter(adapter);

			break;

		case 1:
			try {
				// Expects an object with message and status. A missing key throws, the exception
				// is only printed, and nothing else happens.
				JSONObject jb = new JSONObject(result);
				Toast.makeText(getApplicationContext(),
						jb.getString("message"), Toast.LENGTH_LONG).show();

				if (jb.getInt("status") == 1) {
					// After a successful delete the selection is cleared and the list is fetched
					// again with flag 0.
					en_id = "";
					// 更新列表
					UtilHttp.sendPost(URLString.WODE_HONGBAO, 0, this);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		}

	}

	@Override
	public boolean onActionBarClickListener(int function_id) {
		switch (function_id) {

		// The right button toggles delete mode. Entering it shows the delete button and recomputes
		// en_id from items already marked. Leaving it hides the button.
		case AimActionBar.FUNCTION_BUTTON_RIGHT:

			// delStatus is read before the flip below, so the true branch is the one that leaves
			// delete mode.
			if (delStatus) {
				bar.setRightBackground(getResources().getDrawable(
						R.drawable.icon_delete));
				bnDel.setVisibility(View.GONE);

			} else {
				bar.setRightBackground(getResources().getDrawable(
						R.drawable.cancel));
				bnDel.setVisibility(View.VISIBLE);
				
				getDelHongBao();

			}
			delStatus = !delStatus;
			// Redraws the rows so they match the new mode.
			adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}

		// Reports the click as handled for every button id.
		return true;
	}

	@Override
	public void init() {
		gson = new Gson();
		delStatus = false;
		bar.setOnActionBarClickListerner(this);
		spUtil = new SharedPreferencesUtil(this);
		type = getIntent().getIntExtra("type", 0);
		entities = new ArrayList<WoDeHongBaoItem>();
		adapter = new WoDeHongBaoAdapter(getApplicationContext(), entities);
		
		
		UtilHttp.sendPost(URLString.WODE_HONGBAO, 0, this);
	}

	
	
	

	/**
	 * Walks the entities in list order and joins the en_id of each selected one with commas. For
	 * example, selected ids 7 and 9 give "7,9", and no selection gives "". The result is also
	 * shown in a toast.
	 */
	private void getDelHongBao() {

		en_id = "";
		for (int i = 0; i < entities.size(); i++) {
			if (entities.get(i).isSelected()) {
				// The first match gets no leading comma.
				if (StringUtils.isEmpty(en_id)) {
					en_id = en_id + entities.get(i).getEn_id();
				} else {
					en_id = en_id + "," + entities.get(i).getEn_id();
				}
			}
		}

		Toast.makeText(getApplicationContext(), en_id, Toast.LENGTH_LONG).show();
		Log.i("xixihaha", en_id);
	}
}
