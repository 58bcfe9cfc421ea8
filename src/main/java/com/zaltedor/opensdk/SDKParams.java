package com.zaltedor.opensdk;

import java.util.Properties;

/**
 * The YX SDK params, got by key.
 */
public class SDKParams {

	private final Properties params;

	public SDKParams(Properties params) {
		this.params = params;
	}

	/**
	 * "" when the key is unset.
	 */
	public String getString(String key) {
		return params.getProperty(key, "");
	}
}
