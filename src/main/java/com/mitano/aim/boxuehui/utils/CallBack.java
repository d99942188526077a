/*
 * Bitmap-load callback that rescales each loaded bitmap to the configured maximum width, keeping
 * its aspect ratio. It shows the result in the ImageView given to the constructor, not in the
 * container the loader passes in.
 */
package com.mitano.aim.boxuehui.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class CallBack extends BitmapLoadCallBack<ImageView> {
	private ImageView mImageView;

	public CallBack(ImageView mImageView) {
		this.mImageView = mImageView;
	}

	@Override
	public void onLoadCompleted(ImageView container, String uri,
			Bitmap bitmap, BitmapDisplayConfig config,
			BitmapLoadFrom from) {
		Bitmap resizeBmp = null;   
        
	    int bmpWidth=bitmap.getWidth();   
	    int bmpHeight=bitmap.getHeight();   
 
	    // 按配置的最大宽度等比缩放
	    float ratio_b=(float) config.getBitmapMaxSize().getWidth()/(float)bmpWidth;  
	  
	    
	    // A ratio of 0 (maximum width 0) skips resizing, and the original bitmap is shown.
	    if(ratio_b !=0)    
	    {   
	        Matrix matrix = new Matrix();   
	        matrix.postScale(ratio_b, ratio_b);   
	        resizeBmp=Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, matrix, true);   
	    }  

		mImageView.setImageBitmap(resizeBmp!=null?resizeBmp:bitmap);
	}

	/**
	 * A failed load leaves the ImageView as it was.
	 */
	@Override
	public void onLoadFailed(ImageView container, String uri,
			Drawable drawable) {
	}

}
