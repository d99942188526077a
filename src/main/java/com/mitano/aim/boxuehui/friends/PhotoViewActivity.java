/*
 * Full-screen pager of a topic's images. actionStart puts the start page index and the
 * serializable Topic into the intent. onCreate reads them back, sets up BitmapUtils with a
 * placeholder for loading and for failure and with RGB_565 decoding, and passes the topic's image
 * list to ImageAdapter. Each page is a PhotoView filled from the image's original picture address.
 */
package com.mitano.aim.boxuehui.friends;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.dormerex.base.BaseActivity;
import com.mitano.aim.boxuehui.R;
import com.mitano.aim.boxuehui.item.Topic;
import com.mitano.aim.boxuehui.item.TopicImages;
import com.easemob.chatuidemo.widget.photoview.PhotoView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 图片浏览页面
 */
@ContentView(R.layout.activity_photo_view)
public class PhotoViewActivity extends BaseActivity{
	
	@ViewInject(R.id.pvp_photo_view)
	private ViewPager photoViewPager;
	
	private Topic topic;
	private int position = -1;
	private BitmapUtils bitmapUtils;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.aim_default_pic_with_blank);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.aim_default_pic_with_blank);
		// RGB_565 uses two bytes per pixel instead of four, halving the memory each full-size
		// image takes, at the cost of alpha.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		topic = ((Topic) getIntent().getSerializableExtra("topic"));
		List<TopicImages> topicImage = topic.getImage();
		// A missing extra gives -1, and ViewPager clamps a negative index to the first page.
		position = getIntent().getIntExtra("position", -1);
		photoViewPager.setAdapter(new ImageAdapter(topicImage));
		// A limit equal to the image count keeps every page alive once it has been created, so
		// swiping back does not reload it, but all of those images stay in memory.
		photoViewPager.setOffscreenPageLimit(topicImage.size());
		photoViewPager.setCurrentItem(position);
	}

	public static void actionStart(Context context,int position,Topic topic){
		Intent intent = new Intent(context,PhotoViewActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("topic", topic);
		context.startActivity(intent);
	}
	
	private class ImageAdapter extends PagerAdapter{

		private List<TopicImages> topicImages;
		
		public ImageAdapter(List<TopicImages> topicImages){
			this.topicImages = topicImages;
		}
		
		@Override
		public int getCount() {
			return topicImages.size();
		}
		
		/**
		 * 创建并连接到窗口上
		 */
		@Override
		public View instantiateItem(ViewGroup container,int position){
			TopicImages image = topicImages.get(position);
			PhotoView photoView = null;
			if(image != null){
				photoView = new PhotoView(container.getContext());
				//显示图片
				bitmapUtils.display(photoView, image.getOriginal_pic());
			}
			//对 view 的布局参数的初始化, 全屏
			container.addView(photoView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			// The view itself is the page key. This is why isViewFromObject compares by identity
			// and destroyItem casts the key back to a View to remove it.
			return photoView;
		}
		
		/**
		 * 从窗口移除
		 */
		@Override
		public void destroyItem(ViewGroup container,int position,Object object){
			container.removeView((View)object);
		}
		
		/**
		 * 判断view是否就是该页对应的对象
		 */
		@Override
		public boolean isViewFromObject(View view,Object object){
			return view == object;
		}
	}
}
