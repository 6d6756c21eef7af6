// Stand-in for xUtils 2 (ResponseInfo: a finished request's result), written from the app's callers; not the real
// library.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	/** The body as a String for send(), the written File for download(). */
	public T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
