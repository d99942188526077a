/*
 * A map popup that inflates its own layout and holds the avatar, two flag labels and a name label;
 * InitData fills them from a NearOrgEntity and can be called again to show a different one.
 */
package com.dormerex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormerex.tools.Tool;
import com.mitano.aim.boxuehui.R;
import com.mitano.aim.boxuehui.mode.NearOrgEntity;
import com.lidroid.xutils.BitmapUtils;

public class NearMapPop extends LinearLayout {
	private ImageView ivAvatar;
	private TextView tvTui;
	private TextView tvYou;
	private TextView tvNmae;
	private BitmapUtils bitmapUtils;
	public NearMapPop(Context context) {
		super(context);
		// Inflating with this as the root attaches the layout's children to this LinearLayout,
		// which is why the findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.view_pop_map, this);
		ivAvatar = (ImageView) findViewById(R.id.ivAvatar);
		tvTui = (TextView) findViewById(R.id.tvTui);
		tvYou = (TextView) findViewById(R.id.tvYou);
		tvNmae = (TextView) findViewById(R.id.tvNmae);
		bitmapUtils = new BitmapUtils(context);
	}

	public void InitData(NearOrgEntity org) {
		// With no picture the bundled asset image is shown; otherwise the picture path is appended
		// to the fixed host.
		if (Tool.isEmpty(org.getPic()))
			bitmapUtils.display(ivAvatar, "assets/near_org_iv.png");
		else
			bitmapUtils.display(ivAvatar, "https://app.sample-host.example/" + org.getPic());
		// Both flags are hidden first so that values from an earlier call don't remain, and each
		// is shown only when its field equals 1.
		tvTui.setVisibility(View.GONE);
		tvYou.setVisibility(View.GONE);
		if (1 == org.getYou())
			tvYou.setVisibility(View.VISIBLE);
		if (1 == org.getTui())
			tvTui.setVisibility(View.VISIBLE);

		tvNmae.setText(org.getName());
		this.invalidate();
	}

}
