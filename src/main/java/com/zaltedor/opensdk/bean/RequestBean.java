package com.zaltedor.opensdk.bean;

import java.util.Map;

/**
 * A request to the YX server: its URL and form params.
 */
public class RequestBean {

	private final String url;
	private final Map<String, String> params;

	public RequestBean(String url, Map<String, String> params) {
		this.url = url;
		this.params = params;
	}

	public String getUrl() {
		return url;
	}

	public Map<String, String> getParams() {
		return params;
	}
}
