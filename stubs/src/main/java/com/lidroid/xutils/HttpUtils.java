// Stand-in for xUtils 2 (HttpUtils: asynchronous HTTP requests and downloads over java.net.HttpURLConnection,
// answers on the main thread), written from the app's callers; not the real library.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

	private static final ExecutorService POOL = Executors.newFixedThreadPool(5, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "HttpUtils");
			t.setDaemon(true);
			return t;
		}
	});

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** Connect and read timeout, in ms. */
	private final int timeout;
	private long cacheExpiry;

	public HttpUtils(int timeout) {
		this.timeout = timeout;
	}

	/** Stored only; nothing is cached. */
	public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
		this.cacheExpiry = expiry;
		return this;
	}

	public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, null, callBack);
	}

	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		postStart(callBack);
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = open(addQuery(url, params), method.name());
					if (method == HttpRequest.HttpMethod.POST)
						writeBody(conn, params);
					int code = conn.getResponseCode();
					if (code < 200 || code > 299) {
						conn.disconnect();
						postFailure(callBack, new HttpException("HTTP " + code), "HTTP " + code);
						return;
					}
					InputStream in = conn.getInputStream();
					byte[] body;
					try {
						body = readAll(in);
					} finally {
						in.close();
					}
					String text = new String(body, charsetOf(conn.getContentType()));
					postSuccess(callBack, text);
				} catch (Exception e) {
					postFailure(callBack, new HttpException(String.valueOf(e), e), String.valueOf(e));
				}
			}
		});
	}

	/** GETs url and writes (overwrites) the file at target; answers with that File. */
	public void download(final String url, final String target, final RequestCallBack<File> callBack) {
		postStart(callBack);
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = open(url, "GET");
					int code = conn.getResponseCode();
					if (code < 200 || code > 299) {
						conn.disconnect();
						postFailure(callBack, new HttpException("HTTP " + code), "HTTP " + code);
						return;
					}
					File file = new File(target);
					if (file.getParentFile() != null)
						file.getParentFile().mkdirs();
					InputStream in = conn.getInputStream();
					try {
						OutputStream out = new FileOutputStream(file);
						try {
							copy(in, out);
						} finally {
							out.close();
						}
					} finally {
						in.close();
					}
					postSuccess(callBack, file);
				} catch (Exception e) {
					postFailure(callBack, new HttpException(String.valueOf(e), e), String.valueOf(e));
				}
			}
		});
	}

	private HttpURLConnection open(String url, String method) throws IOException {
		if (url == null)
			throw new IOException("url is null");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setRequestMethod(method);
		conn.setUseCaches(false);
		return conn;
	}

	private static String addQuery(String url, RequestParams params) throws IOException {
		if (url == null || params == null || params.getQueryParams().isEmpty())
			return url;
		StringBuilder sb = new StringBuilder(url);
		char sep = url.indexOf('?') == -1 ? '?' : '&';
		for (String[] p : params.getQueryParams()) {
			sb.append(sep).append(encode(p[0])).append('=').append(encode(p[1]));
			sep = '&';
		}
		return sb.toString();
	}

	private static void writeBody(HttpURLConnection conn, RequestParams params) throws IOException {
		List<Object[]> body = params == null ? null : params.getBodyParams();
		boolean multipart = false;
		if (body != null) {
			for (Object[] p : body) {
				if (p[1] instanceof File)
					multipart = true;
			}
		}
		conn.setDoOutput(true);
		if (multipart) {
			String boundary = "----stub" + System.nanoTime();
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			try {
				for (Object[] p : body) {
					String name = p[0] == null ? "" : (String) p[0];
					out.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
					if (p[1] instanceof File) {
						File file = (File) p[1];
						out.write(("Content-Disposition: form-data; name=\"" + name + "\"; filename=\""
								+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
								.getBytes("UTF-8"));
						InputStream in = new FileInputStream(file);
						try {
							copy(in, out);
						} finally {
							in.close();
						}
					} else {
						out.write(("Content-Disposition: form-data; name=\"" + name
								+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
						if (p[1] != null)
							out.write(((String) p[1]).getBytes("UTF-8"));
					}
					out.write("\r\n".getBytes("UTF-8"));
				}
				out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} else {
			StringBuilder sb = new StringBuilder();
			if (body != null) {
				for (Object[] p : body) {
					if (sb.length() > 0)
						sb.append('&');
					sb.append(encode((String) p[0])).append('=').append(encode((String) p[1]));
				}
			}
			byte[] bytes = sb.toString().getBytes("UTF-8");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(bytes);
			} finally {
				out.close();
			}
		}
	}

	/** Null is sent as an empty value. */
	private static String encode(String s) throws IOException {
		return s == null ? "" : URLEncoder.encode(s, "UTF-8");
	}

	private static String charsetOf(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset="))
					return part.substring(8).replace("\"", "").trim();
			}
		}
		return "UTF-8";
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		return out.toByteArray();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1)
			out.write(buf, 0, n);
	}

	private <T> void postStart(final RequestCallBack<T> callBack) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
	}

	private <T> void postSuccess(final RequestCallBack<T> callBack, final T result) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onSuccess(new ResponseInfo<T>(result));
			}
		});
	}

	private <T> void postFailure(final RequestCallBack<T> callBack, final HttpException error, final String msg) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, msg);
			}
		});
	}
}
