/*
 * Renders each Topic of the friend circle feed as a row: avatar, name, content, image grid, time,
 * replies and the names of users who praised it. The adapter also owns one shared popup holding
 * praise and comment buttons; tapping a row's pop icon places that popup at the icon and passes
 * the button choice with the row position to the PraiseComment callback. Delete and reply taps go
 * straight to the hosting FriendCircleActivity, so the adapter must be built with that activity as
 * its context. The current user's uid is read once from shared preferences and decides which rows
 * offer deletion.
 */
package com.mitano.aim.boxuehui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dormerex.base.BaseListAdapter;
import com.dormerex.util.UtilDate;
import com.dormerex.util.UtilLog;
import com.dormerex.view.ScrollGridView;
import com.mitano.aim.boxuehui.R;
import com.mitano.aim.boxuehui.friends.FriendCircleActivity;
import com.mitano.aim.boxuehui.friends.PhotoViewActivity;
import com.mitano.aim.boxuehui.item.Topic;
import com.mitano.aim.boxuehui.item.TopicImages;
import com.mitano.aim.boxuehui.item.TopicReply;
import com.mitano.aim.boxuehui.utils.SharedPreferencesUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class FriendCircleAdapter extends BaseListAdapter<Topic> {
    /**
     * Passed to PraiseComment.updatePraiseComment as the type argument, with TYPE_PRAISE (1), to
     * say which popup button was pressed.
     */
    public static final int TYPE_COMMENT = 2;
    private FriendCircleActivity fca;
    /**
     * The popup's views are created once in the constructor and shared by every row; only their
     * listeners and the praise label change per tap.
     */
    private TextView praiseTv;
    private TextView commentTv;
    private LinearLayout praiseLl;
    private LinearLayout commentLl;
    public static final int TYPE_PRAISE = 1;
    private BitmapUtils bitmapUtils;
    private PopupWindow popupWindow;
    private PraiseComment praiseComment;
    private SharedPreferencesUtil spUtil;
    private int uid;

    public void setPraiseComment(PraiseComment praiseComment) {
        this.praiseComment = praiseComment;
    }

    public FriendCircleAdapter(Context context, List<Topic> items) {
        super(context, items);
        spUtil = new SharedPreferencesUtil(context);
        // Parsed once, so a uid that changes later is not seen; a stored value that is not a
        // decimal integer makes Integer.parseInt throw here.
        uid = Integer.parseInt(spUtil.getUid());
        // The cast throws ClassCastException unless the context is a FriendCircleActivity, which
        // handles delete and reply taps.
        fca = (FriendCircleActivity) m_context;

        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.aim_default_pic_with_blank);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.aim_default_pic_with_blank);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

        View popView = m_inflater.inflate(R.layout.list_item_pop, null);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background drawable is set so the popup shows only its own layout.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setAnimationStyle(R.style.PopMenuAnimation);

        praiseLl = (LinearLayout) popView.findViewById(R.id.ll_pop_praise);
        commentLl = (LinearLayout) popView.findViewById(R.id.ll_pop_comment);
        praiseTv = (TextView) popView.findViewById(R.id.tv_fc_praise);
        commentTv = (TextView) popView.findViewById(R.id.tv_fc_comment);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Topic topic = m_items.get(position);

        // Every call inflates a new row and ignores convertView, so no reply views, visibility or
        // listeners carry over from another topic.
        View view = m_inflater.inflate(R.layout.item_friend_circle, null);
        ViewHolder viewHolder = new ViewHolder();
        ViewUtils.inject(viewHolder, view);
        view.setTag(viewHolder);

        bitmapUtils.display(viewHolder.mSivPhoto, topic.getUser().getAvatar_md());
        viewHolder.mTvName.setText(topic.getUser().getNickname());
        viewHolder.mTvContent.setText(topic.getContent());

        // 是否显示删除按钮
        if (topic.getUser().getUid() == uid) {
            viewHolder.delTv.setVisibility(View.VISIBLE);
            viewHolder.delTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    new AlertDialog.Builder(m_context).setTitle("提示").setMessage("您确定要删除该条说说吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    fca.delMyContent(topic.getTid());
                                }
                            }).setNegativeButton("返回", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                }
            });
        } else {
            viewHolder.delTv.setVisibility(View.GONE);
        }

        List<TopicImages> images = topic.getImage();
        // A null or empty image list hides the grid; otherwise a new FcImageAdapter is bound, and
        // image taps open the photo viewer for this row's topic.
        if (images == null || images.size() <= 0) {
            viewHolder.mSgvImages.setVisibility(View.GONE);
        } else {
            viewHolder.mSgvImages.setVisibility(View.VISIBLE);
            FcImageAdapter adapter = new FcImageAdapter(m_context, images);
            viewHolder.mSgvImages.setAdapter(adapter);
            viewHolder.mSgvImages.setOnItemClickListener(new OnItemImage(position));
        }

        viewHolder.mTvTime.setText(UtilDate.getComputeDateAndTime(topic.getCreated_at()));

        BindListener(viewHolder, position);
        // The reply container is emptied before replies are added; the count test is true for any
        // child count, so removal always runs.
        int count = viewHolder.mLlTalks.getChildCount();
        if (count >= 0)
            viewHolder.mLlTalks.removeAllViews();
        List<TopicReply> replys = topic.getReply();
        if (replys != null && replys.size() > 0) {
            viewHolder.mLlTalks.setVisibility(View.VISIBLE);
            int rps = replys.size();
            for (int i = 0; i < rps; i++) {
                final TopicReply reply = replys.get(i);
                String author = reply.getAuthor();
                String replyer = reply.getLast_author();
                String message = reply.getMessage();
                TextView tv = new TextView(m_context);
                SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
                // With a reply target the text reads author, 回复了, target, then ":" and the
                // message, with both names in blue; for example A, B and "hi" give "A回复了B:hi".
                if (!TextUtils.isEmpty(replyer)) {
                    SpannableString ss1 = new SpannableString(author);
                    ss1.setSpan(new ForegroundColorSpan(Color.BLUE), 0, author.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssBuilder.append(ss1);
                    ssBuilder.append("回复了");
                    SpannableString ss2 = new SpannableString(replyer);
                    ss2.setSpan(new ForegroundColorSpan(Color.BLUE), 0, replyer.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssBuilder.append(ss2);
                    ssBuilder.append(":" + message);
                } else {
                    // Without a target the span runs to author.length() + 1 so the colon is blue
                    // too; author "Li" and message "ok" give "Li:ok" with "Li:" coloured.
                    String temp = author + ":" + message;
                    SpannableString ss = new SpannableString(temp);
                    ss.setSpan(new ForegroundColorSpan(Color.BLUE), 0, author.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssBuilder.append(ss);
                }
                tv.setText(ssBuilder);
                Log.i("xixihaha", reply.getAuthorid() + ",.。。。。。。。。。。。。" + reply.getPid());

                // Tapping a reply passes its author id and post id to the activity's
                // delComponient.
                tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Log.i("xixihaha", v.toString());
                        fca.delComponient(reply.getAuthorid(), reply.getPid());

                    }
                });
                viewHolder.mLlTalks.addView(tv);
            }
        }

        // getPraise_list() must not be null here; its names are joined with commas, so praisers A
        // and B show as "A,B".
        if (topic.getPraise_list().size() != 0) {
            viewHolder.praisePersonTv.setVisibility(View.VISIBLE);
            Log.i("xixihaha", topic.getPraise_list().toString() + ">>>>>>>>>>>>>>>>>>>>>");
            String names = "";
            for (int i = 0; i < topic.getPraise_list().size(); i++) {
                if (names == "") {
                    names += topic.getPraise_list().get(i).getPraise_name();
                } else {
                    names += "," + topic.getPraise_list().get(i).getPraise_name();
                }
            }
            viewHolder.praisePersonTv.setText(names);
        }

        return view;
    }

    private void BindListener(ViewHolder viewHolder, final int position) {
        // The click handler reads m_items at tap time, so the label shows the topic's current
        // type: type 1 gives "取消", any other type gives "赞".
        viewHolder.popDialogIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int[] location = new int[2];
                v.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                Topic topic = m_items.get(position);
                if (1 == topic.getType()) {
                    praiseTv.setText("取消");
                } else {
                    praiseTv.setText("赞");
                }
                showPop(v, x, y, position);
            }
        });
    }

    /**
     * Listeners are set again on each show so the shared buttons act on the row that opened the
     * popup; setPraiseComment must have been called before a button is tapped, or the callback
     * field is null.
     */
    public void showPop(View parent, int x, int y, final int position) {
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

        praiseLl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                praiseComment.updatePraiseComment(TYPE_PRAISE, position);
                popupWindow.dismiss();
            }
        });

        commentLl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                praiseComment.updatePraiseComment(TYPE_COMMENT, position);
                popupWindow.dismiss();
            }
        });
    }

    private class ViewHolder {
        @ViewInject(R.id.iv_fc_pop_dialog)
        private ImageView popDialogIv;
        @ViewInject(R.id.iv_ex_photo_detail_circle)
        private ImageView mSivPhoto;
        @ViewInject(R.id.tv_ex_name_circle)
        private TextView mTvName;
        @ViewInject(R.id.tv_ex_time_detail_circle)
        private TextView mTvTime;
        @ViewInject(R.id.tv_ex_content_detail_circle)
        private TextView mTvContent;
        @ViewInject(R.id.sgv_ex_images_circle)
        private ScrollGridView mSgvImages;
        @ViewInject(R.id.ll_all_talks_circle)
        private LinearLayout mLlTalks;
        @ViewInject(R.id.tv_content_del)
        private TextView delTv;
        @ViewInject(R.id.tv_praise_person)
        private TextView praisePersonTv;
    }

    /**
     * Holds the topic's row position; onItemClick's own position parameter is the tapped image's
     * index inside that topic's grid.
     */
    private class OnItemImage implements AdapterView.OnItemClickListener {
        private int position;

        public OnItemImage(int position) {
            this.position = position;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            UtilLog.e("", "OnItemImage");
            PhotoViewActivity.actionStart(m_context, position, m_items.get(this.position));
        }
    }

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }

    };

    /**
     * Implemented by the owner to act on a popup choice; type is TYPE_PRAISE or TYPE_COMMENT and
     * position is the topic's index in the list.
     */
    public interface PraiseComment {
        public void updatePraiseComment(int type, int position);
    }
}
