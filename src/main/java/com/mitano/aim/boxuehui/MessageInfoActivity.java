/*
 * Shows one posted topic with its author, text, images, likers and replies, and lets the user like
 * it or reply. init reads tid from the intent and uid from preferences, then requests the topic
 * with flag 0. onParams builds each request body by flag, and onSuccess routes the response by the
 * same flag. A successful like (81) or comment (82) sends a refresh with flag 83, which refills
 * the reply list in place and rebuilds the liker names. The flag 0 response must be handled first,
 * because setMeessage creates the list and adapter that the refresh reuses.
 */
package com.mitano.aim.boxuehui;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormerex.base.OwnApplyActivity;
import com.dormerex.http.UtilHttp;
import com.dormerex.http.UtilJson2RequestParams;
import com.dormerex.superscholar.app.URLString;
import com.dormerex.tools.ListViewTool;
import com.dormerex.view.actionbar.AimActionBar;
import com.mitano.aim.boxuehui.adapter.GridImgAdapter;
import com.mitano.aim.boxuehui.adapter.ReplayItemAdapter;
import com.mitano.aim.boxuehui.item.MessageInfo;
import com.mitano.aim.boxuehui.item.Topic;
import com.mitano.aim.boxuehui.item.TopicPraise;
import com.mitano.aim.boxuehui.item.TopicReply;
import com.mitano.aim.boxuehui.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_message_info)
public class MessageInfoActivity extends OwnApplyActivity implements
		AimActionBar.OnActionBarClickListerner {
	@ViewInject(R.id.iv_ms_photo)
	private ImageView photoIv;// 头像
	@ViewInject(R.id.tv_ms_name)
	private TextView nameTv;// 名字
	@ViewInject(R.id.tv_ms_time)
	private TextView timeTv;// 时间
	@ViewInject(R.id.tv_ms_content)
	private TextView contentTv;// 内容
	@ViewInject(R.id.gv_info_img)
	private GridView imgGv;// 图片
	@ViewInject(R.id.lv_ms_replay)
	private ListView listView;
	@ViewInject(R.id.iv_rp_topic)
	private ImageView topicIv;// 菜单按钮

	@ViewInject(R.id.tv_info_praise)
	private TextView praiseNamesTv;// 点赞的所有人
	@ViewInject(R.id.ll_info_praise)
	private LinearLayout praiseNamesLl;

	@ViewInject(R.id.ll_topic_all)
	private LinearLayout topicAllLl;// 点赞，评论，发布布局
	@ViewInject(R.id.ll_messa_fasong)
	private LinearLayout fasongLl;

	@ViewInject(R.id.ll_pop_praise2)
	private LinearLayout praiseLl;
	@ViewInject(R.id.tv_fc_praise2)
	private TextView praiseTv;// 点赞
	@ViewInject(R.id.ll_pop_comment2)
	private LinearLayout commentLl;
	@ViewInject(R.id.tv_fc_comment2)
	private TextView commentTv;// 评论

	@ViewInject(R.id.et_mess_comment)
	private EditText commentEt;// 回复输入框

	@ViewInject(R.id.iv_messa_fasong)
	private ImageView fasongIv;// 发送
	private GridImgAdapter imgAdapter;

	private List<TopicPraise> praise_list;// 点赞list
	private List<TopicReply> list;
	private Topic item;

	private boolean isShow = false;

	private Gson gson;
	private SharedPreferencesUtil sp;

	/**
	 * Defaults only; init overwrites both before the first request is sent.
	 */
	private int tid = 820;
	private int uid = 132;

	private BitmapUtils bu;
	private ReplayItemAdapter adapter;
	private MessageInfo message;

	@OnClick(value = { R.id.iv_rp_topic, R.id.ll_pop_praise2,
			R.id.ll_pop_comment2, R.id.iv_messa_fasong, R.id.ll_topic_all })
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.iv_rp_topic:// menu
			// Toggles isShow, the same as negating it; showTopic then applies the new value to the
			// menu.
			isShow = !isShow ? true : false;
			showTopic();
			break;
		case R.id.ll_pop_praise2:// 点赞
			isShow = false;
			showTopic();
			// The label on the like button is set from the server's reply under flag 81, not here.
			UtilHttp.sendPost(URLString.MESSAGE_PRAISE, 81, this);

			break;
		case R.id.ll_pop_comment2:// 评论
			isShow = false;
			showTopic();
			fasongLl.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_messa_fasong:// 回复发送
			// Only an empty string is rejected; text made only of spaces is still sent.
			if (commentEt.getText().toString().isEmpty()) {
				Toast.makeText(getApplicationContext(), "回复内容不能为空",
						Toast.LENGTH_SHORT).show();
			} else {
				// The comment text is read inside onParams when the request is built, not captured
				// here.
				UtilHttp.sendPost(URLString.MESSAGE_COMMENT, 82, this);
			}
			break;
		}

	}

	public void showTopic() {
		if (isShow) {
			topicAllLl.setVisibility(View.VISIBLE);
		} else {
			topicAllLl.setVisibility(View.GONE);
		}

	}

	@Override
	public RequestParams onParams(int flag) {
		// Flags 0, 81 and 83 send tid and uid; a comment sends the topic id under the key aid with
		// the message text; any other flag sends an empty map.
		HashMap<String, Object> params = new HashMap<String, Object>();
		switch (flag) {
		case 0:
			params.put("tid", tid);
			params.put("uid", uid);
			break;
		case 81:// 点赞
			params.put("tid", tid);
			params.put("uid", uid);
			break;
		case 82:// 评论
			params.put("aid", tid);
			params.put("uid", uid);
			params.put("message", commentEt.getText().toString());
			break;
		case 83:
			params.put("tid", tid);
			params.put("uid", uid);
			break;
		default:
			break;
		}
		return UtilJson2RequestParams.getRequestParams(params);
	}

	@Override
	public void onSuccess(String result, int callbackflag) {
		Log.i("xixihaha", result);
		switch (callbackflag) {
		case 0:
			message = gson.fromJson(result, MessageInfo.class);
			item = message.getStatus();

			setMeessage();

			break;

		case 81:
			try {
				// getString and getInt throw JSONException when a field is missing, which skips
				// the rest of this case. The toast shows errormess whatever the state; only state
				// 1 updates the label and triggers a refresh.
				JSONObject jb = new JSONObject(result);
				Toast.makeText(getApplicationContext(),
						jb.getString("errormess"), Toast.LENGTH_SHORT).show();
				int state = jb.getInt("state");
				if (state == 1) {
					int type = jb.getInt("type");
					// A type of 1 shows the 取消 label, and any other type shows 赞, the same rule
					// setMeessage applies when the topic first loads.
					if (type == 1) {
						praiseTv.setText("取消");
					} else {
						praiseTv.setText("赞");
					}
					UtilHttp.sendPost(URLString.MESSAGE_INFO, 83, this);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 82:
			try {
				JSONObject jb = new JSONObject(result);
				Toast.makeText(getApplicationContext(),
						jb.getString("errormess"), Toast.LENGTH_SHORT).show();
				int state = jb.getInt("state");
				if (state == 1) {
					fasongLl.setVisibility(View.GONE);
					commentEt.setText("");

					UtilHttp.sendPost(URLString.MESSAGE_INFO, 83, this);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 83:
			MessageInfo info = gson.fromJson(result, MessageInfo.class);
			Topic topic = info.getStatus();
			List<TopicReply> repList = topic.getReply();
			// list is the same object the adapter was built with in setMeessage, so clearing and
			// refilling it and then notifying updates the rows in place. This fails if flag 0 has
			// not been handled yet.
			list.clear();
			list.addAll(repList);

			adapter.notifyDataSetChanged();
			// Recomputes the list view's height from its children after the number of rows
			// changes.
			ListViewTool.setListViewHeightBasedOnChildren(listView);

			praise_list = topic.getPraise_list();
			String praiseNames = "";
			// Likers are joined with commas, so names A, B and C give "A,B,C"; an empty list hides
			// the row.
			if (praise_list.size() != 0) {
				praiseNamesLl.setVisibility(View.VISIBLE);
				for (int i = 0; i < praise_list.size(); i++) {
					if (i == 0) {
						praiseNames = praise_list.get(i).getPraise_name();
					} else {
						praiseNames += "," + praise_list.get(i).getPraise_name();
					}
				}
				praiseNamesTv.setText(praiseNames);
			} else {
				praiseNamesLl.setVisibility(View.GONE);
			}

			break;
		default:
			break;
		}

	}

	@Override
	public boolean onActionBarClickListener(int function) {

		return false;
	}

	@Override
	public void init() {
		gson = new Gson();
		sp = new SharedPreferencesUtil(getApplicationContext());
		bu = new BitmapUtils(getApplicationContext());
		tid = getIntent().getIntExtra("tid", 0);
		// Integer.parseInt throws NumberFormatException if the stored uid is null or not numeric,
		// so this screen expects a logged-in user.
		uid = Integer.parseInt(sp.getUid());

		UtilHttp.sendPost(URLString.MESSAGE_INFO, 0, this);
	}

	private void setMeessage() {
		bu.display(photoIv, item.getUser().getAvatar_md());
		nameTv.setText(item.getUser().getNickname());
		contentTv.setText(item.getContent());
		timeTv.setText(item.getCreated_at());

		// 点赞
		praise_list = item.getPraise_list();
		String praiseNames = "";
		// Unlike the flag 83 path, an empty liker list leaves the row's visibility as the layout
		// set it.
		if (praise_list.size() != 0) {
			praiseNamesLl.setVisibility(View.VISIBLE);
			for (int i = 0; i < praise_list.size(); i++) {
				if (i == 0) {
					praiseNames = praise_list.get(i).getPraise_name();
				} else {
					praiseNames += "," + praise_list.get(i).getPraise_name();
				}
			}
			praiseNamesTv.setText(praiseNames);
		}
		// 帖子图片
		imgAdapter = new GridImgAdapter(getApplicationContext(),
				item.getImage());
		imgGv.setAdapter(imgAdapter);

		// 点赞和取消
		if (item.getType() == 1) {
			praiseTv.setText("取消");
		} else {
			praiseTv.setText("赞");
		}

		// 回复
		list = item.getReply();
		adapter = new ReplayItemAdapter(getApplicationContext(), list);
		listView.setAdapter(adapter);
		ListViewTool.setListViewHeightBasedOnChildren(listView);
	}

}
