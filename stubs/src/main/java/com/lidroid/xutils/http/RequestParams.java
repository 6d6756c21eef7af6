// Stand-in for xUtils 2 (RequestParams: query and body parameters of a request), written from the app's callers;
// not the real library.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private final List<String[]> queryParams = new ArrayList<String[]>();
	// Each entry is {name, String or File}, kept in the order added.
	private final List<Object[]> bodyParams = new ArrayList<Object[]>();

	public void addQueryStringParameter(String name, String value) {
		queryParams.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new Object[] { name, value });
	}

	public void addBodyParameter(String name, File file) {
		bodyParams.add(new Object[] { name, file });
	}

	/** Read by HttpUtils. */
	public List<String[]> getQueryParams() {
		return queryParams;
	}

	/** Read by HttpUtils. */
	public List<Object[]> getBodyParams() {
		return bodyParams;
	}
}
