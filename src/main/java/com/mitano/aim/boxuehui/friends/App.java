/*
 * Stores the application instance statically in onCreate; getContext returns it, or null before
 * onCreate has run.
 */
package com.mitano.aim.boxuehui.friends;

import android.app.Application;
import android.content.Context;

/**
 * 应用对象：启动时记下自己，供 getContext 取全局 Context
 */
public class App extends Application {
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
	}

	public static Context getContext() {
		return context;
	}
}
