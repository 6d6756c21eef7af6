package com.ixnovio.utils;

import android.content.Context;
import android.view.View;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class BitmapHelp extends BitmapUtils {

	/**
	 * Every display overload first passes the URI through display(String), which may swap in a
	 * cached local file or null.
	 */
	public BitmapHelp(Context context) {
		super(context);
	}

	@Override
	public <T extends View> void display(T container, String uri) {
		super.display(container, display(uri));
	}

	/**
	 * @param isSave
	 *            是否下载到本地
	 */
	public <T extends View> void display(T container, String uri,
			boolean isSave) {
		// With isSave false the URI goes straight to the loader, with no URL checks and no cache
		// lookup.
		if (isSave)
			super.display(container, display(uri));
		else
			super.display(container, uri);
	}

	@Override
	public <T extends View> void display(T container, String uri,
			BitmapDisplayConfig displayConfig) {
		super.display(container, display(uri), displayConfig);
	}

	@Override
	public <T extends View> void display(T container, String uri,
			BitmapDisplayConfig displayConfig,
			BitmapLoadCallBack<T> callBack) {
		super.display(container, display(uri), displayConfig, callBack);
	}

	@Override
	public <T extends View> void display(T container, String uri,
			BitmapLoadCallBack<T> callBack) {
		super.display(container, display(uri), callBack);
	}

	// 图片缓存本地文件路径
	private static String imgPath = "";

	/**
	 * @description 图片缓存本地文件路径
	 * @param filePath
	 *            缓存根目录，图片存于其下的 img 目录
	 */
	public static void setImgPath(String filePath) {
		// Cache files go under filePath + "/img/". Until this is called imgPath is empty, so cache
		// paths are relative.
		imgPath = filePath + "/img/";
		File fileBitmap = new File(imgPath);
		if (!fileBitmap.exists()) {//判断目录是否存在
			fileBitmap.mkdirs();
		}
	}

	/**
	 * @description 加载网络图片，下载本地缓存
	 */
	private String display(String path) {
		if (path != null) {
			// Two "://" separators mean a malformed link; returning null leaves the view with no
			// image rather than loading it.
			if (path.indexOf("://") != path.lastIndexOf("://")) {// 链接格式错误
				Log.e("图片URL错误" + path);
				path = null;
			} else {
				// 主机名中出现下划线，不处理
				if (path.indexOf("_") != -1 && path.indexOf("://") != -1) {// 如果有下划线
					// Only the host part, from after "://" up to the first "/" (or the end), is
					// checked for underscores; underscores in the path, or in a path with no
					// scheme, are allowed.
					String address = path.substring(path.indexOf("://") + 3);// 找到地址开头
					int hostEnd = address.indexOf("/");
					String host = hostEnd == -1 ? address : address.substring(0, hostEnd);
					if (host.indexOf("_") != -1) {
						Log.e("图片URL错误有下划线" + path);
						path = null;
						return path;
					}
				}
				if (path.lastIndexOf("file:///") != 0) {// 不存已经在本地路径，不下载
					int lastIndex = path.lastIndexOf("/");
					if (lastIndex != -1) {
						// The hash of the whole link keeps apart links that end in the same file name.
						final String imgPath = BitmapHelp.imgPath + Integer.toHexString(path.hashCode())
								+ path.substring(lastIndex).replaceAll("[^\\w.]", "") + "x";
						File file = new File(imgPath);
						// On a cache miss this call still returns the network URL, so the first
						// display loads from the network while a background thread saves the file
						// for later calls.
						if (file.exists()) {
							path = "file://" + file.getAbsolutePath();
						} else {// 本地没有作为网络图片加载并下载
							final String url = path;
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										downloadFile(imgPath, url);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}).start();
						}
					}
				}
			}
		}
		return path;
	}

	/**
	 * 下载网络文件到系统中
	 * 
	 * @param imgPath
	 *            本地文件路径
	 * @param url
	 *            文件地址
	 **/
	public static void downloadFile(String imgPath, String url) throws IOException {
		HttpClient httpclient = null;
		try {
			httpclient = new DefaultHttpClient();// 默认HttpClient端
			HttpGet httpGet = new HttpGet(url);// httpGet连接对象
			/** 连接对象获取文件对象 **/
			HttpResponse response = httpclient.execute(httpGet);
			// Only status 200 writes the file; any other status is logged and returns without
			// throwing, so no file is created.
			if (response.getStatusLine().getStatusCode() == 200) {// 请求成功，返回数据
				byte[] body = EntityUtils.toByteArray(response.getEntity());
				BufferedOutputStream out = null;
				try {
					File fileData = new File(imgPath);
					if (!fileData.getParentFile().exists()) {
						fileData.getParentFile().mkdirs();
					}
					// The whole body is held in memory before it is written. On a write failure
					// the partial file is deleted, so it is not taken for a cached image.
					out = new BufferedOutputStream(new FileOutputStream(imgPath));
					out.write(body);
				} catch (Exception e) {
					Log.e("保存文件错误,path=" + imgPath + ",url=" + url);
					new File(imgPath).delete();
				} finally {
					try {
						if (out != null)
							out.close();
					} catch (Exception e) {
						Log.e("finally BufferedOutputStream shutdown close");
						new File(imgPath).delete();
					}
				}

			} else {
				StringBuffer errorMsg = new StringBuffer();// 返回错误数据保存到字符串
				errorMsg.append("httpStatus:");
				errorMsg.append(response.getStatusLine().getStatusCode());
				errorMsg.append(response.getStatusLine().getReasonPhrase());
				errorMsg.append(", Header: ");
				Header[] headers = response.getAllHeaders();
				for (Header header : headers) {
					errorMsg.append(header.getName()).append(":").append(header.getValue());
				}
				Log.e("HttpResonse Error:" + errorMsg);
			}
		} catch (ClientProtocolException e) {
			Log.e("下载文件保存到本地,http连接异常,path=" + imgPath + ",url=" + url);
			throw e;
		} catch (IOException e) {
			Log.e("下载文件保存到本地,文件操作异常,path=" + imgPath + ",url=" + url);
			// Network and I/O errors are logged here, then thrown again to the caller.
			throw e;
		} finally {
			try {
				if (httpclient != null)
					httpclient.getConnectionManager().shutdown();
			} catch (Exception e) {
				Log.e("finally HttpClient shutdown error");
			}
		}
	}
}
