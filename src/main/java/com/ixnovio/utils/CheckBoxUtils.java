package com.ixnovio.utils;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lidroid.xutils.view.ViewFinder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * <p>Title: CheckBoxUtils</p>
 * <p>Description: CheckBox注解方法</p>
 * 
 */
public class CheckBoxUtils {

	/**
	 * Inject checkBox through a View container + event method
	 * 通过View容器+事件方法注入CheckBox事件
	 * @param handler 含注解方法的对象
	 * @param container View容器
	 */
	public static void inject(Object handler, View container) {
		injectObject(handler, new ViewFinder(container));
	}
	
	/**
	 * Inject checkbox through the vessel Activity + event method
	 * 通过Activity容器+事件方法注入CheckBox事件
	 * @param container Activity容器
	 */
	public static void inject(Activity container) {
		injectObject(container, new ViewFinder(container));
	}

	/**
	 * Each method of the handler's own class that carries OnCheckBoxCallBack is wired to its
	 * views. Inherited methods are not scanned.
	 */
	public static void injectObject(final Object handler, ViewFinder finder) {
		
		Class<?> clazz = handler.getClass();
		Method[] methods = clazz.getDeclaredMethods();// Gets all of the declared
													// methods of methods
		for (final Method method : methods) {
			
			OnCheckBoxCallBack callBack = method.getAnnotation(OnCheckBoxCallBack.class);
			if (callBack != null) {
				
				final CheckBox cb = (CheckBox) finder.findViewById(callBack.cbid());
				TextView tv = (TextView) finder.findViewById(callBack.tvid());
				
				method.setAccessible(true);
				
				CheckBox[] temp =null;
				// fcbid defaults to an empty array, not null, so temp is always filled. An empty
				// array means the box works as a plain toggle.
				if (callBack.fcbid() != null) {
                    temp = new CheckBox[callBack.fcbid().length];
                    for (int i = 0; i < temp.length; i++) {
                        temp[i] = (CheckBox) finder.findViewById(callBack.fcbid()[i]);
                    }
                }
                final CheckBox[] checkBoxes = temp;
				
				//onclick tv
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// In toggle mode a click on the label flips the box itself. In group mode
						// the label selects its box, then runs the group logic through infoChecked.
						if (checkBoxes == null || checkBoxes.length == 0){
							cb.setChecked(!cb.isChecked());
						} else {
							cb.setChecked(true);
						}
						infoChecked(handler,method,cb,checkBoxes);
					}
				});
				
				//onclick check box
				cb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						infoChecked(handler,method,cb,checkBoxes);
					}
				});
				
			}
		}
	}
	
	/**
	 * Listener whether the response after clicking on CheckBox
	 * 点击CheckBox后是否响应
	 * @param handler
	 * @param callbackMethod
	 * @param cb
	 * @param checkBoxes
	 */
	private static void infoChecked(Object handler,Method callbackMethod,final CheckBox cb,final CheckBox[] checkBoxes){
		try {
			// In group mode every box in fcbid is cleared. If this box is checked, the method is
			// called with no arguments. A click that unchecks it sets it back to checked instead,
			// so one box always stays selected.
			if (checkBoxes != null && checkBoxes.length != 0) {
				for (CheckBox v : checkBoxes) {
					v.setChecked(false);
				}
				if (cb.isChecked()) {
					callbackMethod.invoke(handler); // execute the event
				} else {
					cb.setChecked(true);
				}
			} else {
				// In toggle mode the method must take a single boolean parameter, which receives
				// the new checked state.
				callbackMethod.invoke(handler,cb.isChecked()); // execute the event
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
	
	//CheckBox annotation method
	//CheckBox和注解方法
	@Target(ElementType.METHOD)
	@Retention(RetentionPolicy.RUNTIME)
	public static @interface OnCheckBoxCallBack{
		int tvid();
		int cbid();
		int[] fcbid() default {};
	}

}
