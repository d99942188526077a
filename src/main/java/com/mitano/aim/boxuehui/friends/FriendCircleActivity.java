/*
 * Paged topic feed ("朋友圈"). Every request goes through UtilHttp.sendPost with a flag. onParams
 * builds the body for that flag, and onSuccess branches on it: FLAG_FRIEND_CIRCLE appends a page,
 * FLAG_FRIEND_PRAISE praises a topic, 117 deletes a comment and 118 deletes a thread. tidPager,
 * isRefresh, topic, uid, postid and tid are set before each send so onParams can read them. A
 * successful praise or delete, or an OK result from the comment or issue screens, resets tidPager
 * to 0, clears the list and reloads from the first page.
 */
package com.mitano.aim.boxuehui.friends;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormerex.base.OwnApplyActivity;
import com.dormerex.http.UtilHttp;
import com.dormerex.http.UtilJson2RequestParams;
import com.dormerex.superscholar.app.URLString;
import com.dormerex.util.UtilToast;
import com.dormerex.view.actionbar.AimActionBar;
import com.dormerex.view.listview.AimUpDownListView;
import com.dormerex.view.listview.OnLoadMoreListener;
import com.dormerex.view.listview.OnPullRefreshListener;
import com.mitano.aim.boxuehui.HuDongXiangQingActivity;
import com.mitano.aim.boxuehui.R;
import com.mitano.aim.boxuehui.adapter.FriendCircleAdapter;
import com.mitano.aim.boxuehui.friends.Temp;
import com.mitano.aim.boxuehui.item.Topic;
import com.mitano.aim.boxuehui.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 朋友圈
 */

@ContentView(R.layout.activity_friends_circle)
public class FriendCircleActivity extends OwnApplyActivity implements
		AimActionBar.OnActionBarClickListerner, OnLoadMoreListener, OnPullRefreshListener,
		AdapterView.OnItemClickListener, FriendCircleAdapter.PraiseComment {

	public static final int FLAG_FRIEND_CIRCLE = 1;
	public static final int FLAG_FRIEND_PRAISE = 2;
	public static final String FID = "fid";

	public static final int REQUEST_CODE_COMMENT = 3;
	public static final int REQUEST_CODE_ISSUE = 4;

	/**
	 * 0 requests the first page; any other value is the tid of the last loaded topic, used as the
	 * paging cursor.
	 */
	private int tidPager = 0;// 历史话题的回复，如果超过20条的时候
	/**
	 * Decides whether the pull-refresh header or the load-more footer is stopped when a page
	 * arrives.
	 */
	private boolean isRefresh = false;// 是否下拉刷新，也就是确定加载的页面是否为第一页
	private int state = 0;// 保存请求过来的值（互动进来和我的互动进来）
	@ViewInject(R.id.ab_friend_circle_title)
	private AimActionBar tileBarAb;// 标题
	@ViewInject(R.id.tv_list_empty)
	private TextView emptyTv;// 空列表提示
	@ViewInject(R.id.audlv_friend_circle_info)
	private AimUpDownListView topicsLv;// 话题Listview
	private FriendCircleAdapter friendCircleAdapter;
	private List<Topic> topicsList;// 话题Listview的数据源
	private SharedPreferencesUtil spUtil;
	/**
	 * The topic last acted on in updatePraiseComment; the praise request reads its tid.
	 */
	private Topic topic;

	@ViewInject(R.id.rl_del_compoint)
	private RelativeLayout delRl;

	@OnClick({ R.id.rl_del_compoint, R.id.tv_del_compoint })
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.rl_del_compoint:
			// Tapping the overlay itself hides it without deleting anything.
			delRl.setVisibility(View.GONE);
			break;
		case R.id.tv_del_compoint:
			Toast.makeText(getApplicationContext(), "删除", Toast.LENGTH_SHORT)
					.show();
			delRl.setVisibility(View.GONE);
			// Request 117 sends the uid and postid stored by delComponient.
			UtilHttp.sendPost("https://api.service.example/app/deletecomment", 117, this);
			break;

		default:
			break;
		}
	};

	@Override
	public RequestParams onParams(int flag) {
		Map<String, Object> mapParams = new HashMap<String, Object>();
		switch (flag) {
		case FLAG_FRIEND_CIRCLE:
			mapParams.put("uid", spUtil.getUid());
			mapParams.put("tid", tidPager);
			// fid is always 1 in this request, whatever extras the activity was started with.
			mapParams.put("fid", 1);
			mapParams.put("state", state);
			break;
		case FLAG_FRIEND_PRAISE:
			mapParams.put("uid", spUtil.getUid());
			mapParams.put("tid", topic.getTid());
			break;
		case 117:
			// 117 sends uid and postid as strings, while 118 sends uid and tid as ints.
			mapParams.put("uid", uid + "");
			mapParams.put("postid", postid + "");
			break;
		case 118:
			mapParams.put("uid", uid);
			mapParams.put("tid", tid);
			break;
		default:
			break;
		}
		Log.i("xixihaha", mapParams.toString());
		return UtilJson2RequestParams.getRequestParams(mapParams);
	}

	@Override
	public void onSuccess(String result, int flag) {
		Log.i("xixihaha", result);
		// Every response is first parsed into Temp, including 117 and 118, which then parse it
		// again with JSONObject.
		Temp temp = new Gson().fromJson(result, Temp.class);
		Log.i("xixihaha", temp.toString());
		switch (flag) {
		case FLAG_FRIEND_CIRCLE:
			List<Topic> topics = temp.getStatus();
			// 判null是在滑到最下方的时候，加载显示空数据时使用的
			if (null != topics && !topics.isEmpty()) {
				topicsList.addAll(topics);
				friendCircleAdapter.notifyDataSetChanged();
			}
			// Load-more is turned back on for every page, so a refresh or a reload after the last
			// page can page again; a short page in the load-more branch turns it off.
			topicsLv.setLoadMoreEnable(true);
			if (isRefresh) {
				topicsLv.stopPullRefresh();
			} else {
				// Example: a page of 12 topics, fewer than PAGE_SIZE 20, stops the footer and
				// turns load-more off; exactly 20 only stops it, so paging can continue.
				if (null == topics || Const.PAGE_SIZE > topics.size()) {
					topicsLv.stopLoadMore();
					topicsLv.setLoadMoreEnable(false);
				} else if (Const.PAGE_SIZE == topics.size()) {
					topicsLv.stopLoadMore();
				}
			}
			break;
		case FLAG_FRIEND_PRAISE:
			UtilToast.makeText(this, temp.getErrormess());
			// State 1 marks success; the feed is then rebuilt from the first page.
			if (1 == temp.getState()) {
				tidPager = 0;
				topicsList.clear();
				UtilHttp.sendPost(URLString.PENGYOU_QUAN, FLAG_FRIEND_CIRCLE, this);
			}
			break;
		case 117:
			try {
				JSONObject jb = new JSONObject(result);
				if (jb.getInt("state") == 1) {
					tidPager = 0;
					topicsList.clear();
					UtilHttp.sendPost(URLString.PENGYOU_QUAN, FLAG_FRIEND_CIRCLE, this);
				}
				// The server message is shown whether or not the deletion succeeded.
				Toast.makeText(getApplicationContext(), jb.getString("msg"),
						Toast.LENGTH_LONG).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;

		case 118:
			try {
				JSONObject jb = new JSONObject(result);
				Toast.makeText(getApplicationContext(), jb.getString("msg"),
						Toast.LENGTH_SHORT).show();
				if (jb.getInt("state") == 1) {
					tidPager = 0;
					topicsList.clear();
					UtilHttp.sendPost(URLString.PENGYOU_QUAN, FLAG_FRIEND_CIRCLE, this);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void init() {
		state = getIntent().getIntExtra("state", 0);
		spUtil = new SharedPreferencesUtil(getApplicationContext());
		// The stored uid must be numeric or parseInt throws; delComponient compares against this
		// value.
		uid = Integer.parseInt(spUtil.getUid());
		if (state == 0) {
			tileBarAb.setTitleText("互动");
		} else {
			tileBarAb.setTitleText("我的互动");
		}
		tileBarAb.setOnActionBarClickListerner(this);
		topicsLv.setOnPullRefreshListener(this);
		topicsLv.setOnLoadMoreListener(this);
		topicsLv.setOnItemClickListener(this);
		topicsList = new ArrayList<Topic>();
		friendCircleAdapter = new FriendCircleAdapter(this, topicsList);
		friendCircleAdapter.setPraiseComment(this);
		topicsLv.setAdapter(friendCircleAdapter);
		// isRefresh starts false, so this first page goes through the load-more branch of
		// onSuccess.
		UtilHttp.sendPost(URLString.PENGYOU_QUAN, FLAG_FRIEND_CIRCLE, this);
	}

	@Override
	public boolean onActionBarClickListener(int function) {
		if (AimActionBar.FUNCTION_BUTTON_RIGHT == function) {
			// Started for a result; RESULT_OK in onActivityResult reloads the feed.
			IssueTopicActivity.actionStart(this, 1,
					REQUEST_CODE_ISSUE);
		}
		// Returning true reports every action-bar click as consumed.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// No extras are added, so the detail screen receives nothing about the tapped row.
		Intent intent = new Intent(this, HuDongXiangQingActivity.class);
		startActivity(intent);
	}

	@Override
	public void updatePraiseComment(int type, int position) {
		// Stored before the request because onParams reads topic's tid for FLAG_FRIEND_PRAISE.
		topic = topicsList.get(position);
		switch (type) {
		case FriendCircleAdapter.TYPE_PRAISE:
			UtilHttp.sendPost("https://api.service.example/app/praise", FLAG_FRIEND_PRAISE, this);
			break;
		case FriendCircleAdapter.TYPE_COMMENT:
			IssueTalkActivity.actionStart(this, topic.getTid(),
					REQUEST_CODE_COMMENT);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownRefresh(AimUpDownListView aimUpDownListView) {
		isRefresh = true;
		tidPager = 0;
		topicsList.clear();
		UtilHttp.sendPost(URLString.PENGYOU_QUAN, FLAG_FRIEND_CIRCLE, this);
	}

	@Override
	public void onLoadMore(AimUpDownListView aimUpDownListView) {
		isRefresh = false;
		// The last topic's tid becomes the cursor; an empty list would make get(-1) throw.
		tidPager = topicsList.get(topicsList.size() - 1).getTid();
		UtilHttp.sendPost("https://api.service.example/app/Moments", FLAG_FRIEND_CIRCLE, this);
	}

	public void actionStart(Activity activity, int uid, int fid,
			boolean isResult, int requestCode) {
		Intent intent = new Intent(activity, FriendCircleActivity.class);
		intent.putExtra("uid", uid);
		intent.putExtra(FID, fid);
		// With isResult true the caller gets the outcome in its onActivityResult under
		// requestCode.
		if (isResult) {
			activity.startActivityForResult(intent, requestCode);
		} else {
			activity.startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes handle RESULT_OK the same way: reset the cursor, clear the list and
		// reload.
		switch (requestCode) {
		case REQUEST_CODE_COMMENT:
			if (RESULT_OK == resultCode) {
				tidPager = 0;
				topicsList.clear();
				UtilHttp.sendPost("https://api.service.example/app/Moments", FLAG_FRIEND_CIRCLE, this);
			}
			break;
		case REQUEST_CODE_ISSUE:
			if (RESULT_OK == resultCode) {
				tidPager = 0;
				topicsList.clear();
				UtilHttp.sendPost("https://api.service.example/app/Moments", FLAG_FRIEND_CIRCLE, this);
			}
			break;
		default:
			break;
		}
	}

	private int uid = 0;
	private int postid = 0;

	/**
	 * Only a uid equal to the signed-in uid stores postid and shows the overlay; the delete itself
	 * waits for the tv_del_compoint tap.
	 */
	public void delComponient(int uid, int pid) {
		if (this.uid == uid) {
			this.uid = uid;
			this.postid = pid;
			delRl.setVisibility(View.VISIBLE);
		}
	}

	private int tid = 0;

	/**
	 * No confirmation step: tid is stored and request 118 is sent at once.
	 */
	public void delMyContent(int tid) {
		this.tid = tid;
		UtilHttp.sendPost("https://api.service.example/app/delete_thread", 118, this);
	}
}
