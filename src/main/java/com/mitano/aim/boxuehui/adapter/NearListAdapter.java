/*
 * Binds nearby organization entities into recycled list rows showing a picture, the name with a
 * badge icon, distance, address and phone. The constructor loads two badge drawables into static
 * fields, which each new instance replaces, and creates the bitmap loader. getView gets the row's
 * ViewHolder through the view tag, then fills every field from the entity at that position. The
 * badge is chosen per row: the recommended flag wins over the quality flag, and a row with neither
 * shows the bare name.
 */
package com.mitano.aim.boxuehui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormerex.base.BaseListAdapter;
import com.dormerex.tools.Tool;
import com.mitano.aim.boxuehui.R;
import com.mitano.aim.boxuehui.mode.NearOrgEntity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class NearListAdapter extends BaseListAdapter {
	//推荐信息
	private static Drawable img_tui;
	private static Drawable img_you;
	private BitmapUtils bitmapUtils;
	public NearListAdapter(Context context, List<NearOrgEntity> items) {
		super(context, items);
		bitmapUtils = new BitmapUtils(m_context);
		
		img_tui = context.getResources().getDrawable( R.drawable.ico_tui);
		img_you = context.getResources().getDrawable(R.drawable.ico_you);
		// Bounds come from each drawable's minimum size, because an ImageSpan draws its drawable
		// only within the bounds it has been given.
		img_tui.setBounds(0, 0,img_tui.getMinimumWidth(), img_tui.getMinimumHeight());
		img_you.setBounds(0, 0,img_you.getMinimumWidth(), img_you.getMinimumHeight());
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NearOrgEntity entity = (NearOrgEntity)getItem(position);
		ViewHolder holder = null;
		
		// A row is inflated and injected only once; after that the holder is read back from the
		// tag, so every field below must be reset for each position.
		if(convertView == null){
			convertView = m_inflater.inflate(R.layout.list_item_near_org, null);
			holder = new ViewHolder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// With no picture name the bundled asset image is shown; otherwise the name is appended to
		// a fixed image base address.
		if(Tool.isEmpty(entity.getPic())){
			bitmapUtils.display(holder.ivAvatar, "assets/near_org_iv.png");
		}else{
			bitmapUtils.display(holder.ivAvatar, "https://images.example/"+entity.getPic());
		}
		//拼凑文字+图片
		 SpannableString spannableString = new SpannableString(entity.getName()+ "  ");
		 // tui is tested first, so a row flagged both recommended and quality shows only the
		 // recommended icon.
		 if(entity.getTui()==1){//如果是推荐， 添加推荐图片
			 Drawable d = m_context.getResources().getDrawable(R.drawable.ico_tui);
			 d.setBounds(0,0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			 ImageSpan span = new ImageSpan(d);
			 // The span covers only the last of the two appended spaces, keeping the other as a
			 // gap; for example the name "Abc" becomes length 5, and the icon replaces index 4 to
			 // 5.
			 spannableString.setSpan(span, spannableString.length()-1, spannableString.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		 }else if(entity.getYou()==1){//如果是优质， 添加优质图片
			 Drawable d = m_context.getResources().getDrawable(R.drawable.ico_you );
			 d.setBounds(0,0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			 ImageSpan span = new ImageSpan(d);
			 spannableString.setSpan(span, spannableString.length()-1, spannableString.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		 }
		holder.tvNmae.setText(spannableString);
		// The distance is printed as it comes with a "km" unit and no rounding.
		holder.tvDistance.setText( entity.getDis()+ "km");
		// The intro check guards the address text; a reused view with an empty intro is cleared,
		// as a new one would be.
		if(!Tool.isEmpty(entity.getIntroduction())){
			// fromHtml parses markup in the address, but concatenating it with the prefix turns
			// the result back into a plain String, so only the text survives.
			holder.tvIntro.setText("地址:" + Html.fromHtml(entity.getAddr()));

		}else{
			holder.tvIntro.setText("");
		}
		holder.tvPhone.setText("电话:" + entity.getTel());
		
		return convertView;
	}

	/**
	 * ViewUtils.inject fills these fields by the ViewInject ids found in the inflated row layout.
	 */
	class ViewHolder{
		@ViewInject(R.id.ivAvatar)
		ImageView ivAvatar;
		@ViewInject(R.id.tvNmae)
		TextView tvNmae;
		@ViewInject(R.id.tvDistance)
		TextView tvDistance;
        @ViewInject(R.id.tvIntro)
		TextView tvIntro;
        @ViewInject(R.id.tvPhone)
		TextView tvPhone;
	}
}
