// Stand-in for xUtils 2 (ViewUtils: @ContentView / @ViewInject / event annotation injection), written from the app's
// callers; not the real library.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.lidroid.xutils.view.ViewFinder;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

	/** Sets the @ContentView layout, then binds fields and handlers against the activity. */
	public static void inject(Activity activity) {
		for (Class<?> c = activity.getClass(); isOwn(c); c = c.getSuperclass()) {
			ContentView contentView = c.getAnnotation(ContentView.class);
			if (contentView != null) {
				activity.setContentView(contentView.value());
				break;
			}
		}
		injectObject(activity, new ViewFinder(activity));
	}

	/** For fragments and other holders: binds fields and handlers against root (no @ContentView). */
	public static void inject(Object handler, View root) {
		injectObject(handler, new ViewFinder(root));
	}

	private static boolean isOwn(Class<?> c) {
		return c != null && c != Object.class && !c.getName().startsWith("android.");
	}

	private static void injectObject(final Object handler, ViewFinder finder) {
		for (Class<?> c = handler.getClass(); isOwn(c); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject viewInject = field.getAnnotation(ViewInject.class);
				if (viewInject == null)
					continue;
				View view = finder.findViewById(viewInject.value());
				if (view == null)
					continue;
				field.setAccessible(true);
				try {
					field.set(handler, view);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
			for (final Method method : c.getDeclaredMethods()) {
				OnClick onClick = method.getAnnotation(OnClick.class);
				OnItemClick onItemClick = method.getAnnotation(OnItemClick.class);
				OnCompoundButtonCheckedChange onChecked = method
						.getAnnotation(OnCompoundButtonCheckedChange.class);
				if (onClick == null && onItemClick == null && onChecked == null)
					continue;
				method.setAccessible(true);
				if (onClick != null) {
					for (int id : onClick.value()) {
						View view = finder.findViewById(id);
						if (view == null)
							continue;
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								invoke(handler, method, v);
							}
						});
					}
				}
				if (onItemClick != null) {
					for (int id : onItemClick.value()) {
						View view = finder.findViewById(id);
						if (!(view instanceof AdapterView))
							continue;
						((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
								invoke(handler, method, parent, v, position, id);
							}
						});
					}
				}
				if (onChecked != null) {
					for (int id : onChecked.value()) {
						View view = finder.findViewById(id);
						if (!(view instanceof CompoundButton))
							continue;
						((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
								invoke(handler, method, buttonView, isChecked);
							}
						});
					}
				}
			}
		}
	}

	/** Calls the handler; whatever it throws is passed on, not swallowed. */
	private static void invoke(Object handler, Method method, Object... args) {
		try {
			method.invoke(handler, args);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException)
				throw (RuntimeException) cause;
			if (cause instanceof Error)
				throw (Error) cause;
			throw new RuntimeException(cause);
		}
	}
}
