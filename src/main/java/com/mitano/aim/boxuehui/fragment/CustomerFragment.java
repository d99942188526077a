/*
 * Runs a customer-service chat screen: init posts a chat-list request and a contact request, the
 * send icon posts the typed message, and the list's load-more posts the chat-list request again.
 * Each post carries one of the integer tokens, and onParams and onSuccess branch on the token they
 * receive. mChatEntities backs the adapter: a refresh replaces its contents, load-more appends,
 * and a sent message is added locally once the server reports status 1. isLoadMore is set by
 * onLoadMore, read by onParams to choose the paging id, and cleared by onSuccess.
 */
package com.mitano.aim.boxuehui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormerex.base.BaseFragment;
import com.dormerex.http.UtilHttp;
import com.dormerex.http.UtilJson2RequestParams;
import com.dormerex.view.listview.AimUpDownListView;
import com.dormerex.view.listview.OnLoadMoreListener;
import com.mitano.aim.boxuehui.R;
import com.mitano.aim.boxuehui.adapter.ChatAdapter;
import com.mitano.aim.boxuehui.mode.ChatEntity;
import com.mitano.aim.boxuehui.mode.CommonRet;
import com.mitano.aim.boxuehui.mode.CustomerContact;
import com.mitano.aim.boxuehui.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomerFragment extends BaseFragment implements
		View.OnClickListener, OnLoadMoreListener {
	/**
	 * Request tokens passed to UtilHttp.sendPost and handed back as `what`; CUSTOMER fetches the
	 * contact list.
	 */
	private final static int TOKEN_GET_CHAT_LIST = 0;
	private final static int TOKEN_COMMIT_MSG = 1;
	private final static int CUSTOMER =2;
	@ViewInject(R.id.iv_dial_customer)
	private ImageView mIvDial;
	@ViewInject(R.id.tv_phone_number_coustomer)
	private TextView mTvPhoneNum;
	@ViewInject(R.id.lv_chat_customer)
	private AimUpDownListView mLvChatView;
	@ViewInject(R.id.iv_send_msg_customer)
	private ImageView mIvSendMsg;
	@ViewInject(R.id.et_content_customer)
	private EditText mEtChatContent;
	private ChatAdapter mAdapter;
	private ArrayList<ChatEntity> mChatEntities;
	private ArrayList<CustomerContact> contacts;
	@ViewInject(R.id.tv_qq_coustomer)
	private TextView tv_qq;
	@ViewInject(R.id.tv_weixin_coustomer)
	private TextView tv_weixin;
	private SharedPreferencesUtil mShareInfo;
	/**
	 * Text being sent, set in onClick before the post so onParams can put it in the body and
	 * onSuccess can show it locally.
	 */
	private String mMessage;
	private String mPhoneNum;
	/**
	 * Scratch value reused for the paging id in onParams and the local message id in onSuccess.
	 */
	private int mLastId = 0;
	private boolean isLoadMore = false;

	@Override
	public RequestParams onParams(int what) {
		HashMap<String, Object> map = new HashMap<>();
		// Every request carries user_id, whatever its token.
		map.put("user_id", mShareInfo.getUid());
		if (what == TOKEN_GET_CHAT_LIST) {

			if (isLoadMore) {
				String id = mChatEntities.get(mChatEntities.size() - 1).getId();
				try {
					mLastId = Integer.valueOf(id);
				} catch (Exception e) {
					mLastId = 0;
				}
				// Rounds the last entry's id down to a multiple of 20; for example, 47 becomes 40
				// and 20 stays 20, while a non-numeric id falls back to 0.
				mLastId = mLastId - (mLastId % 20);
			} else {
				mLastId = 0;
			}
			map.put("lastdownid", mLastId);
		} else if (what == TOKEN_COMMIT_MSG && !TextUtils.isEmpty(mMessage)) {
			map.put("is_service", 0);
			map.put("content", mMessage);
		} 
		return UtilJson2RequestParams.getRequestParams(map);
	}

	@Override
	public void onSuccess(String result, int what) {
		Gson gson = new Gson();
		if (what == TOKEN_GET_CHAT_LIST) {
			ArrayList<ChatEntity> chatList = gson.fromJson(result,
					new TypeToken<ArrayList<ChatEntity>>() {
					}.getType());
			// Gson returns null for an empty body, which is treated as the end of the history.
			if (chatList != null) {
				if (!isLoadMore) {
					mChatEntities.clear();
				}
				mChatEntities.addAll(chatList);
				mAdapter.notifyDataSetChanged();

				// Load-more is switched on only when a response has more than five entries; a
				// shorter list leaves it as it was.
				if (chatList.size() > 5) {
					mLvChatView.setLoadMoreEnable(true);
				}
			} else {
				mLvChatView.setLoadMoreEnable(false);
				Toast.makeText(mContext, "无更多内容！", Toast.LENGTH_LONG).show();
			}
		} else if (what == TOKEN_COMMIT_MSG) {
			CommonRet ret = gson.fromJson(result, CommonRet.class);
			if (ret != null && ret.getStatus() == 1) {
				mEtChatContent.setText("");
				ChatEntity entity = new ChatEntity();
				// The local entry's id is the last entry's id plus one, for example "57" gives
				// "58"; an empty list gives "1".
				if (mChatEntities.size() == 0) {
					mLastId = 0;
				} else {
					String id = mChatEntities.get(mChatEntities.size() - 1)
							.getId();
					try {
						mLastId = Integer.valueOf(id);
					} catch (Exception e) {
						mLastId = 0;
					}
				}
				entity.setId(String.valueOf(mLastId + 1));
				entity.setContent(mMessage);
				entity.setIs_service("0");
				mChatEntities.add(entity);
				mAdapter.notifyDataSetChanged();

				if (mChatEntities.size() > 5) {
					// Puts the fifth-from-last entry at the top; with 12 entries it selects
					// position 7, so the new message is visible.
					mLvChatView.setSelection(mChatEntities.size() - 5);
				}

			} else {
				Toast.makeText(mContext, "消息发送失败！", Toast.LENGTH_LONG).show();
			}
		} else if(what==CUSTOMER){
			// Contacts are positional: entry 0 fills tv_qq, entry 1 fills tv_weixin, and entry 2
			// fills the phone label and the number used for dialing. Further entries are ignored.
			contacts.clear();
			contacts=gson.fromJson(result, new TypeToken<ArrayList<CustomerContact>>(){}.getType());
			if(contacts!=null&&contacts.size()>0){
				for(int i=0;i<contacts.size();i++){
					switch (i) {
					case 0:
						tv_qq.setVisibility(View.VISIBLE);
						tv_qq.setText(contacts.get(i).getName()+":"+contacts.get(i).getVal());
						break;
					case 1:
						tv_weixin.setVisibility(View.VISIBLE);
						tv_weixin.setText(contacts.get(i).getName()+":"+contacts.get(i).getVal());
						break;
					case 2:
						mTvPhoneNum.setVisibility(View.VISIBLE);
						mTvPhoneNum.setText(contacts.get(i).getName()+":"+contacts.get(i).getVal());
						mPhoneNum = contacts.get(i).getVal();
						break;

					default:
						break;
					}
				}
			}
		}
		// Runs for every token, so any response that arrives during a load-more also ends the
		// load-more state.
		if (isLoadMore) {
			mLvChatView.stopLoadMore();
			isLoadMore = false;
		}
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public int getLayoutId() {
		return R.layout.fraqment_customer;
	}

	@Override
	public void init() {
		mShareInfo=new SharedPreferencesUtil(mContext);
		// The list and adapter are created before the requests, because onSuccess writes into
		// them.
		mChatEntities = new ArrayList<ChatEntity>();
		contacts=new ArrayList<CustomerContact>();
		mAdapter = new ChatAdapter(getActivity(), mChatEntities);
		mLvChatView.setAdapter(mAdapter);
		mIvSendMsg.setOnClickListener(this);
		mIvDial.setOnClickListener(this);
		mLvChatView.setOnLoadMoreListener(this);
		// Stays off until a chat-list response with more than five entries re-enables it.
		mLvChatView.setLoadMoreEnable(false);
		UtilHttp.sendPost("https://app.school.example/app/customer_service_list", TOKEN_GET_CHAT_LIST, this);
		UtilHttp.sendPost("https://app.school.example/app/customer_contact", CUSTOMER, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_dial_customer:
			// The number exists only after the contact response had a third entry.
			if(!TextUtils.isEmpty(mPhoneNum)){
				// 用intent启动拨打电话
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ mPhoneNum));
				// ACTION_DIAL opens the dialer with the number filled in; it does not place the
				// call.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
			break;
		case R.id.iv_send_msg_customer:
			String content = mEtChatContent.getText().toString();
			if (!TextUtils.isEmpty(content)) {
				mMessage = content;
				UtilHttp.sendPost("https://app.school.example/app/customer_service", TOKEN_COMMIT_MSG, this);			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoadMore(AimUpDownListView aimUpDownListView) {
		Log.d(TAG, "zhangsan onLoadMore!");
		Toast.makeText(getActivity(), "触发加载更多", Toast.LENGTH_SHORT).show();
		isLoadMore = true;
		UtilHttp.sendPost("https://app.school.example/app/customer_service_list", TOKEN_GET_CHAT_LIST,
				this);
		// Disabled while the request is in flight; onSuccess enables it again only for a long
		// enough list.
		mLvChatView.setLoadMoreEnable(false);
	}
}
