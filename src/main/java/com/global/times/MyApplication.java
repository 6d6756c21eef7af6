/*
 * Sets up app-wide state when the process starts. It picks a storage base path, copies a bundled
 * APK from assets into it and opens a private SharedPreferences file. It then registers push
 * message and notification-click handlers and records the main thread's Handler, Looper, Thread
 * and id in static fields. The static getters return null or 0 until onCreate has run. The user
 * profile lives as separate string keys in the preferences: setUserBean writes them, and
 * getUserBean reads them back into one cached object. Network calls share one lazily built
 * HttpUtils.
 */
package com.global.times;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.global.times.beans.UserBean;
import com.global.times.ui.news.GralleryUI;
import com.global.times.ui.news.NewsDetailUI;
import com.global.times.utils.Constants;
import com.lidroid.xutils.HttpUtils;
import com.ixnovio.utils.BitmapHelp;
import com.ixnovio.utils.MUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 公共变量
 * 
 */
public class MyApplication extends Application {
	/**
	 * These statics are assigned only in onCreate; until then getApplication() returns null and
	 * getMainThreadId() returns 0.
	 */
	private static MyApplication mContext;
	private static Handler mMainThreadHandler = null;
	private static Looper mMainThreadLooper = null;
	private static Thread mMainThread = null;
	private static int mMainThreadId = 0;

	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	/**
	 * httpUtils 请求网络工具
	 */
	private HttpUtils httpUtils = null;

	private PushAgent mPushAgent;

	/**
	 * UI栈
	 */
	private List<Activity> listBaseUI = new ArrayList<Activity>();

	/**
	 * 该用户的信息对象
	 */
	private UserBean userBean = null;

	@Override
	public void onCreate() {
		super.onCreate();
		MobclickAgent.setSessionContinueMillis(120000);// 设置120秒后新的session
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取目录
		}
		// With no mounted external storage the path falls back to the app's own files directory.
		if (sdDir != null) {
			// The result is the storage root plus the package name, e.g. root /sdcard becomes
			// /sdcard/<package name>; every later file path is built by appending to
			// Constants.path.
			Constants.path = sdDir.toString() + "/" + this.getPackageName();
		} else {
			Constants.path = getFilesDir() + "/"
					+ this.getPackageName();
		}

		// mkdirs also creates any missing parents, so the base path itself exists once this step
		// succeeds.
		File file = new File(Constants.path + "/ico/");
		if (!file.exists()) {
			file.mkdirs();
		}
		// The copy runs on every launch and overwrites the earlier copy; its boolean result is
		// ignored, so a failed copy does not stop startup.
		copyApkFromAssets(getApplicationContext(), "UPPayPluginExPro.apk",
				Constants.path + Constants.APK);

		BitmapHelp.setImgPath(Constants.path);
		// A single editor is kept and reused by every setter below; each setter commits right
		// after its put.
		sharedPreferences = getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// initPush runs before mContext is assigned, so getApplication() would still return null
		// inside it; its handlers use MyApplication.this instead.
		initPush();
		mContext = this;
		// A Handler built with no Looper binds to the current thread's Looper; onCreate runs on
		// the main thread, so this handler posts to the main thread.
		mMainThreadHandler = new Handler();
		mMainThreadLooper = getMainLooper();
		mMainThread = Thread.currentThread();
		mMainThreadId = android.os.Process.myTid();
		// Hands the pull-to-refresh header and footer layouts, their view ids and labels, the
		// waiting-dialog layout and the dialog style to MUtils.
		MUtils.getMUtils().info(R.id.pull_to_refresh_text,
				R.id.pull_to_refresh_updated_at, R.id.pull_to_refresh_progress,
				R.id.pull_to_load_image, R.id.pull_to_load_text,
				R.id.pull_to_load_progress, R.string.pull_to_refresh_release_label,
				R.string.pull_to_refresh_pull_label,
				R.string.pull_to_refresh_footer_release_label,
				R.string.pull_to_refresh_footer_pull_label,
				R.string.pull_to_refresh_refreshing_label,
				R.string.pull_to_refresh_footer_refreshing_label,
				R.layout.common_waiting_dialog, R.drawable.ic_pull_up,
				R.id.tv_common_waiting_dialog_content,
				R.style.custom_dialog_style, R.layout.pullheader,
				R.layout.pullfooter);
	}

	public static MyApplication getApplication() {
		return mContext;
	}

	public static Handler getMainHandler() {
		return mMainThreadHandler;
	}

	public static Looper getMainThreadLooper() {
		return mMainThreadLooper;
	}

	public static Thread getMainThread() {
		return mMainThread;
	}

	public static int getMainThreadId() {
		return mMainThreadId;
	}

	/**
	 * 获取联网的工具类
	 * 
	 * @return
	 */
	public HttpUtils getHttpUtils() {
		// The instance is created on first use and then shared. The argument 10000 is the timeout
		// in milliseconds, and cached responses expire after 100 ms.
		if (httpUtils == null) {
			httpUtils = new HttpUtils(10000);
			httpUtils.configCurrentHttpCacheExpiry(100);
		}
		return httpUtils;
	}

	/**
	 * 获取UI栈
	 * 
	 * @return
	 */
	public List<Activity> getListBaseUI() {
		// Returns the live list rather than a copy, so callers add and remove activities on it
		// directly.
		return listBaseUI;
	}

	/**
	 * Each call reloads every field from preferences into the same cached object, so edits made to
	 * the returned bean without setUserBean are lost on the next call. A missing key reads as "".
	 */
	public UserBean getUserBean() {
		if (userBean == null)
			userBean = new UserBean();
		userBean.setC(sharedPreferences.getString("c", ""));
		userBean.setUserNick(sharedPreferences.getString("userNick", ""));
		userBean.setUserPhone(sharedPreferences.getString("userPhone", ""));
		userBean.setUserIntegral(sharedPreferences.getString("userIntegral", ""));
		userBean.setUserFace(sharedPreferences.getString("userFace", ""));
		userBean.setMethod(sharedPreferences.getString("method", ""));
		userBean.setUserCCount(sharedPreferences.getString("userCCount", ""));
		userBean.setUserSCount(sharedPreferences.getString("userSCount", ""));
		userBean.setUserPCount(sharedPreferences.getString("userPCount", ""));
		userBean.setUid(sharedPreferences.getString("uid", ""));
		return userBean;
	}

	public void setUserBean(UserBean userBean) {
		// Ten separate synchronous commits are made. A null getter value makes putString remove
		// the key, so getUserBean later reports that field as "".
		editor.putString("c", userBean.getC()).commit();
		editor.putString("userNick", userBean.getUserNick()).commit();
		editor.putString("userPhone", userBean.getUserPhone()).commit();
		editor.putString("userIntegral", userBean.getUserIntegral()).commit();
		editor.putString("userFace", userBean.getUserFace()).commit();
		editor.putString("method", userBean.getMethod()).commit();
		editor.putString("userCCount", userBean.getUserCCount()).commit();
		editor.putString("userSCount", userBean.getUserSCount()).commit();
		editor.putString("userPCount", userBean.getUserPCount()).commit();
		editor.putString("uid", userBean.getUid()).commit();
		this.userBean = userBean;
	}

	public String getC() {
		return sharedPreferences.getString("c", "");
	}

	public void setC(String c) {
		editor.putString("c", c).commit();
	}

	/**
	 * The "phone" key is separate from the "userPhone" key that the user bean uses.
	 */
	public String getPhone() {
		return sharedPreferences.getString("phone", "");
	}

	public void setPhone(String phone) {
		editor.putString("phone", phone).commit();
	}

	public void initPush() {
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.setDebugMode(true);
		UmengMessageHandler messageHandler = new UmengMessageHandler() {
			@Override
			public void dealWithCustomMessage(final Context context,
					final UMessage msg) {
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						boolean isClickOrDismissed = true;
						if (isClickOrDismissed) {
							// 自定义消息的点击统计
							UTrack.getInstance(MyApplication.this.getApplicationContext())
									.trackMsgClick(msg);
						} else {
							// 自定义消息的忽略统计
							UTrack.getInstance(MyApplication.this.getApplicationContext())
									.trackMsgDismissed(msg);
						}
						// Shows the raw custom payload string as a long toast.
						Toast.makeText(context, msg.custom, Toast.LENGTH_LONG)
								.show();
					}
				});

			}

			/**
			 * 自定义通知栏样式的回调方法
			 * */
			@Override
			public Notification getNotification(Context context,
					UMessage msg) {
				Notification mNotification;
				// Only builder_id 1 gets the custom notification_view layout, filled with title,
				// text and the current local time; every other id falls back to the library's
				// default notification.
				switch (msg.builder_id) {
				case 1:
					NotificationCompat.Builder builder = new NotificationCompat.Builder(
							context);
					RemoteViews myNotificationView = new RemoteViews(
							context.getPackageName(),
							R.layout.notification_view);
					myNotificationView.setTextViewText(R.id.notification_title,
							msg.title);
					myNotificationView.setTextViewText(R.id.notification_text,
							msg.text);
					Date date = new Date();
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
							"yyyy年MM月dd    HH:mm:ss");
					String time = simpleDateFormat.format(date);
					myNotificationView.setTextViewText(
							R.id.notification_time, time);
					builder.setContent(myNotificationView);
					builder.setAutoCancel(true);
					mNotification = builder.build();
					mNotification.contentView = myNotificationView;
					break;
				default:
					// 其他builder_id使用默认样式
					mNotification = super.getNotification(context, msg);
					break;
				}
				return mNotification;
			}

		};
		mPushAgent.setMessageHandler(messageHandler);

		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {

			@Override
			@SuppressLint("NewApi")
			public void dealWithCustomAction(Context context, UMessage msg) {
				Intent intent = new Intent();
				// The custom payload is parsed as JSON. A newsType of "0" opens NewsDetailUI; any
				// other value, including a missing one, opens GralleryUI.
				JSONObject object = JSONObject.parseObject(msg.custom);
				String newsType = object.getString("newsType");
				String newsId = object.getString("newsId");
				if ("0".equals(newsType)) {
					intent.setClass(MyApplication.this.getApplicationContext(),
							NewsDetailUI.class);
				} else {
					intent.setClass(MyApplication.this.getApplicationContext(),
							GralleryUI.class);
				}
				// NEW_TASK is required because the activity is started from the application
				// context, not from an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The extra key is spelled "newsID". The "pull" flag marks the screen as opened
				// from a push.
				intent.putExtra("newsID", newsId);
				intent.putExtra("pull", true);
				MyApplication.this.startActivity(intent);
			}
		};
		mPushAgent.setNotificationClickHandler(notificationClickHandler);
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
	}

	/**
	 * Overwrites the target file on every call. Returns true only when the whole asset was copied;
	 * both streams are closed either way.
	 */
	public boolean copyApkFromAssets(Context context, String fileName,
			String path) {
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			// Only the APK_DIR folder under Constants.path is created here; the caller's target
			// path is assumed to lie inside it.
			File f = new File(Constants.path + Constants.APK_DIR);
			if (!f.exists()) {
				f.mkdirs();
			}
			is = context.getAssets().open(fileName);
			File file = new File(path);

			file.createNewFile();
			fos = new FileOutputStream(file);
			byte[] temp = new byte[1024];
			int i = 0;
			// Copies in 1 KB chunks; read returns -1 at the end of the asset, which ends the loop.
			while ((i = is.read(temp)) > 0) {
				fos.write(temp, 0, i);
			}
			fos.close();
			is.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null)
					fos.close();
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// This line is reached only after an IOException.
		return false;
	}
}
