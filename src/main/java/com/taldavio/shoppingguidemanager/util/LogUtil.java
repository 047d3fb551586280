/*
 * Logging entry points with level names and short aliases; every method body is empty, so calls
 * record nothing and both tag and message are ignored.
 */
package com.taldavio.shoppingguidemanager.util;

public class LogUtil {

	public static void verbose(String tag, String msg) {
	}

	public static void debug(String tag, String msg) {
	}

	public static void info(String tag, String msg) {
	}

	public static void warning(String tag, String msg) {
	}

	public static void error(String tag, String msg) {
	}

	public static void log(String tag, String msg) {
	}

	public static void d(String tag, String msg) {
	}

	public static void e(String tag, String msg) {
	}

}
