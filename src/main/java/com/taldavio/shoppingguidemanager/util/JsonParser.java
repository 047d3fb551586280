/*
 * Turns JSON text into an instance of a given class through one shared Gson instance; parse and
 * parseObject are plain aliases of fromJson.
 */
package com.taldavio.shoppingguidemanager.util;

import com.google.gson.Gson;

public class JsonParser {
	private static Gson gson = new Gson();

	public static <T> T fromJson(String jsonStr, Class<T> type) {
		return gson.fromJson(jsonStr, type);
	}

	public static <T> T parse(String jsonStr, Class<T> type) {
		return fromJson(jsonStr, type);
	}

	public static <T> T parseObject(String jsonStr, Class<T> type) {
		return fromJson(jsonStr, type);
	}
}
