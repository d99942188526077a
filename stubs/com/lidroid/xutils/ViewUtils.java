// Stand-in for xUtils 2 (not served by a registry): view, resource and event injection by annotations.
package com.lidroid.xutils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.view.ResType;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ResInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

	/** Sets the activity's @ContentView layout, then injects its fields and events. */
	public static void inject(Activity activity) {
		ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
		if (contentView != null) {
			activity.setContentView(contentView.value());
		}
		inject(activity, activity.getWindow().getDecorView());
	}

	/** Injects the handler's fields and events from the views under root. */
	public static void inject(Object handler, View root) {
		Context context = root.getContext();
		for (Class<?> c = handler.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject viewInject = field.getAnnotation(ViewInject.class);
				ResInject resInject = field.getAnnotation(ResInject.class);
				Object value = null;
				if (viewInject != null) {
					value = root.findViewById(viewInject.value());
				} else if (resInject != null && resInject.type() == ResType.StringArray) {
					value = context.getResources().getStringArray(resInject.id());
				}
				if (value != null) {
					set(field, handler, value);
				}
			}
			for (Method method : c.getDeclaredMethods()) {
				OnClick onClick = method.getAnnotation(OnClick.class);
				OnItemClick onItemClick = method.getAnnotation(OnItemClick.class);
				method.setAccessible(true);
				if (onClick != null) {
					for (int id : onClick.value()) {
						View view = root.findViewById(id);
						if (view != null) {
							view.setOnClickListener(v -> call(method, handler, v));
						}
					}
				}
				if (onItemClick != null) {
					for (int id : onItemClick.value()) {
						View view = root.findViewById(id);
						if (view instanceof AdapterView) {
							((AdapterView<?>) view).setOnItemClickListener(
									(parent, v, position, itemId) -> call(method, handler, parent, v, position, itemId));
						}
					}
				}
			}
		}
	}

	private static void set(Field field, Object handler, Object value) {
		try {
			field.setAccessible(true);
			field.set(java.lang.reflect.Modifier.isStatic(field.getModifiers()) ? null : handler, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void call(Method method, Object handler, Object... args) {
		try {
			method.invoke(handler, args);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			throw new IllegalStateException(cause);
		}
	}
}
