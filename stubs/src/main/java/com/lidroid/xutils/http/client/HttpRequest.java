// Stand-in for xUtils 2 (HttpRequest, only for its HttpMethod enum), written from the app's callers; not the real
// library.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
