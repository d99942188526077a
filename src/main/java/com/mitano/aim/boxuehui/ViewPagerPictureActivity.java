/*
 * Full-screen image gallery for the images of a BaseEntity passed as the "obj" extra, opened at
 * the page given by "num". The adapter reports Integer.MAX_VALUE pages and maps each position onto
 * the image list by remainder, so swiping never reaches an end and the images repeat. Each page is
 * a new zoomable PhotoView that BitmapUtils fills from the image url.
 */
package com.mitano.aim.boxuehui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dormerex.view.actionbar.AimActionBar;
import com.mitano.aim.boxuehui.item.BaseEntity;
import com.easemob.chatuidemo.widget.photoview.PhotoView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_viewpager_picture)
public class ViewPagerPictureActivity extends Activity implements
		AimActionBar.OnActionBarClickListerner {
	@ViewInject(R.id.viewPager)
	private ViewPager mViewPager;
	@ViewInject(R.id.aab_photo)
	private AimActionBar actionBar;
	private PhotoView matrixImageView;
	private BaseEntity entity;
	private BitmapUtils bitmapUtils;
	private int num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills the ViewInject fields before actionBar and mViewPager are used below.
		ViewUtils.inject(this);
		actionBar.setOnActionBarClickListerner(this);
		entity = (BaseEntity) getIntent().getSerializableExtra("obj");
		num = getIntent().getIntExtra("num", 0);
		bitmapUtils = new BitmapUtils(this);
		// The adapter is set only when there is at least one image, because instantiateItem
		// divides positions by the list size.
		if (entity != null && entity.getAdvImages().size() > 0) {
			mViewPager.setAdapter(new MyAdapter());
			mViewPager.setCurrentItem(num);
		}
	}

	class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The page count is effectively endless. With 3 images, position 7 shows image 7 % 3 =
			// 1.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return (view == object);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the PhotoView that instantiateItem added for this page.
			container.removeView((PhotoView) object);// 删除一个页面
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A fresh view is made for each page, so the matrixImageView field only refers to the
			// newest one.
			matrixImageView = new PhotoView(ViewPagerPictureActivity.this);
			matrixImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			bitmapUtils
					.display(
							matrixImageView,
							entity.getAdvImages()
									.get(position
											% entity.getAdvImages().size())
									.getImage_url());
			Log.i(">>>>>>>>>>", entity.getAdvImages()
					.get(position % entity.getAdvImages().size()).getImage_url());
			container.addView(matrixImageView);// 装入容器
			return matrixImageView;
		}

	}

	@Override
	public boolean onActionBarClickListener(int function) {
		if (function == AimActionBar.FUNCTION_BUTTON_LEFT) {
			onBackPressed();
		}
		return false;
	}

}
