/*
 * Shows three welcome images in a ViewPager and leaves for MainActivity either when the last page
 * is selected or when a five-second timer started in init fires.
 */
package com.mitano.aim.boxuehui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dormerex.base.OwnApplyActivity;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

@ContentView(R.layout.activity_welcome)
public class WelcomeActivity extends OwnApplyActivity {
    @ViewInject(R.id.mViewPager)
    private ViewPager mViewPager;
    @ViewInject(R.id.img_welcome)
    private ImageView imageView;
    /**
     * Drawables for the pages, in order. One ImageView is built for each entry, so this array sets
     * the page count.
     */
    private int[] welcomes = new int[]{R.drawable.icon_welcome_1, R.drawable.icon_welcome_2, R.drawable.icon_welcome_3};
    private ArrayList<ImageView> imageViews;

    @Override
    public void init() {
        initViewPager();
        thread.start();
    }

    private void initViewPager() {
        // The layout is the same one the splash screen uses. Here its single image is hidden and
        // the pager is used instead.
        imageView.setVisibility(View.GONE);
        imageViews = new ArrayList<ImageView>();
        for (int i = 0; i < welcomes.length; i++) {
            ImageView mImageView = new ImageView(this);
            mImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            mImageView.setBackgroundResource(welcomes[i]);
            imageViews.add(mImageView);
        }
        mViewPager.setAdapter(new ViewPagerAdapter());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three pages, selecting index 2 opens MainActivity and finishes this screen.
                if (position == (imageViews.size() - 1)) {
                    Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public RequestParams onParams(int paramFlag) {
        return null;
    }

    @Override
    public void onSuccess(String result, int callbackflag) {

    }

    class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are the prebuilt views in imageViews, added and removed by position and never
            // recreated.
            container.removeView(imageViews.get(position));// 删除一个页面
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(imageViews.get(position));// 装入容器
            return imageViews.get(position);
        }

    }

    /**
     * Sleeps on its own thread, after which the handler opens MainActivity on the main thread.
     */
    Thread thread = new Thread() {

        @Override
        public void run() {
            try {
                Thread.sleep(5000);
                handler.sendEmptyMessage(0);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    };
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
            finish();
        }
    };
}
