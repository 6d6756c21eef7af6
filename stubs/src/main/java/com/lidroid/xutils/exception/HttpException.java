// Stand-in for xUtils 2 (HttpException: the error passed to RequestCallBack.onFailure), written from the app's
// callers; not the real library.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String message) {
		super(message);
	}

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
