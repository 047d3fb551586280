/*
 * Stateless string helpers for display formatting, request signing and device information. Hashing
 * funnels through md5 and its hex conversion, the version getters share one package lookup, and
 * formatDistance turns the metre values parsed in StoreParser into kilometre text.
 */
package com.taldavio.shoppingguidemanager.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
	/**
	 * 高亮显示文字颜色
	 * 
	 * @param target
	 *            原子，比如 小黄 搜索 黄色
	 * @param matcher
	 *            匹配，比如 小 搜索 黄色
	 * @param color
	 *            颜色，不是格式化之后的颜色，eg:"blue"
	 * @return
	 */
	public static Spanned highlightText(final String target,
			final String matcher, String color) {
		// Only the first literal occurrence of matcher is wrapped in a font tag; Pattern.quote
		// stops characters such as '.' or '(' from acting as regex syntax, and quoteReplacement
		// stops '$' or '\' from being read as group references.
		return Html.fromHtml(target.replaceFirst(Pattern.quote(matcher), Matcher.quoteReplacement("<font color=\""
				+ color + "\">" + matcher + "</font>")));
	}

	/**
	 * 拼接请求参数并附加签名
	 * 
	 * @param params
	 * @return
	 */
	public static String buildSignedQuery(final Map<String, String> params) {
		// 参与签名的参数名
		String phone_type = "", version = "", obj_class = "", method = "";

		// Every entry is written as key=value& in map iteration order and sign= comes last, so the
		// result looks like a=1&b=2&sign= followed by 32 hex characters.
		String result = "";
		for (Map.Entry<String, String> entry : params.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			result += entry.getKey() + "=" + value + "&";
			if ("phone_type".equals(key)) {
				phone_type = key;
			} else if ("version".equals(key)) {
				version = key;
			} else if ("obj_class".equals(key)) {
				obj_class = key;
			} else if ("method".equals(key)) {
				method = key;
			}
		}
		// The signature pieces are joined in the fixed order phone_type, version, obj_class,
		// method regardless of the order entries arrive in, and an absent parameter contributes an
		// empty string.
		String sign = phone_type + version + obj_class + method;
		sign = md5(sign);
		result += "sign=" + sign;
		result = result.trim();
		return result;
	}

	/**
	 * Lookup table for the two hex characters produced for each digest byte.
	 */
	private static final String[] HEX_DIGITS = { "0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

	public static String md5(String origin) {
		String resultString = null;
		try {
			resultString = new String(origin);
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so the digest of non-ASCII text depends
			// on that charset.
			resultString = byteArrayToHexString(md.digest(origin
					.getBytes()));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return resultString;
	}

	private static String byteArrayToHexString(byte[] b) {
		StringBuffer resultSb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			resultSb.append(byteToHexString(b[i]));
		}
		return resultSb.toString();
	}

	private static String byteToHexString(byte b) {
		// Java bytes are signed, so negatives are shifted into 0..255 first; for example -1
		// becomes 255, giving d1 = 15 and d2 = 15 and the text "ff".
		int n = b;
		if (n < 0)
			n = 256 + n;
		int d1 = n / 16;
		int d2 = n % 16;
		return HEX_DIGITS[d1] + HEX_DIGITS[d2];
	}

	/** The password hash the server expects. */
	public static String encrypt(String text) {
		return md5(text);
	}

	public static int getAppNo(Context context) {
		return getVersionCode(context);
	}

	public static String getAppName(Context context) {
		return getVersionName(context);
	}

	public static int getVersionCode(Context context) {
		return getPackageInfo(context).versionCode;
	}

	public static String getVersionName(Context context) {
		return getPackageInfo(context).versionName;
	}

	private static PackageInfo getPackageInfo(Context context) {
		PackageManager manager = context.getPackageManager(); // 获取packagemanager
		PackageInfo info = null;
		try {
			// Leaves info null when the package manager cannot find this app's own package name.
			info = manager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return info;
	}
	
	public static boolean isPhoneNumber(String str) {
		if(TextUtils.isEmpty(str)) {
			return false;
		}
		// matches tests the whole string: eleven digits, a leading 1, then 3, 4, 5, 7 or 8;
		// "13812345678" passes, while "12812345678" and the ten-digit "1381234567" fail.
		return str.matches("[1][34578]\\d{9}");
	}
	
	public static String md5Hex(String response) {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

		// Each char is cast straight to a byte, so only its low 8 bits are hashed; ASCII text
		// gives one usual byte per character, but characters above 255 lose their high bits.
		byte[] buffer = new byte[response.toCharArray().length];
		for (int i = 0; i < response.toCharArray().length; i++) {
			buffer[i] = (byte) response.toCharArray()[i];
		}

		byte[] buff = messageDigest.digest(buffer);
		StringBuffer output = new StringBuffer();
		for (int offset = 0; offset < buff.length; ++offset) {
			// Masking with 255 gives the unsigned value, and values below 16 get a leading zero so
			// each byte yields two hex characters, e.g. 10 becomes "0a".
			int i = buff[offset] & 255;
			if (i < 16) {
				output.append("0");
			}
			output.append(Integer.toHexString(i));
		}
		return output.toString();
	}

	/**
	 * get the mac address of phone by read file
	 * @return
	 */
	public static String getMacAddress() {
		String macSerial = "";
		try {
			// wlan0 is read first; the eth0 file is tried only when wlan0 is absent or empty, and
			// a missing eth0 file throws, which the catch turns into an empty result.
			if (new File("sys/class/net/wlan0/address").exists()) {
				String str = "";
				FileInputStream fis_name = new FileInputStream(
						"sys/class/net/wlan0/address");
				byte[] buffer_name = new byte[8192];
				// One read of up to 8192 bytes is taken as the whole file, and surrounding
				// whitespace such as a trailing newline is trimmed before returning.
				int byteCount_name = fis_name.read(buffer_name);
				fis_name.close();
				if (byteCount_name > 0) {
					str = new String(buffer_name, 0, byteCount_name, "utf-8");
				}

				macSerial = str;
			}

			if (null == macSerial || macSerial.length() == 0) {
				String str = "";
				FileInputStream fis_name = new FileInputStream(
						"sys/class/net/eth0/address");
				byte[] buffer_name = new byte[8192];
				int byteCount_name = fis_name.read(buffer_name);
				fis_name.close();
				if (byteCount_name > 0) {
					str = new String(buffer_name, 0, byteCount_name, "utf-8");
				}

				macSerial = str;
			}

			if (macSerial.length() != 0 && macSerial != null) {
				macSerial = macSerial.trim();
				return macSerial;
			} else {
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return macSerial.trim();
	}
	
	/**
	 * 保留小数点后n位
	 * @param d
	 * @param n
	 * @return
	 */
	public static String formatDecimal(double d, int n) {
		StringBuilder pattern = new StringBuilder();
		// n = 2 builds "#0.00", so 3.14159 gives "3.14" and 0.5 gives "0.50"; n of 0 or less
		// builds "#0" and rounds to a whole number using DecimalFormat's default half-even
		// rounding, so 2.5 gives "2".
		pattern.append(n > 0 ? "#0." : "#0");
		for(int i = 0; i < n; i++) {
			pattern.append("0");
		}
		DecimalFormat df = new DecimalFormat(pattern.toString());
		return df.format(d);
	}
	

	public static boolean isEmpty(final CharSequence pText) {
		return isNullOrEmpty(pText);
	}

	public static boolean isNullOrEmpty(final CharSequence pText) {
		// The literal text "null" also counts as empty; since String.equals only matches another
		// String, a StringBuilder holding "null" is not treated as empty.
		return pText == null || pText.length() == 0 || "null".equals(pText);
	}
	/**
	 * 格式化配送距离
	 * @param distance m 0.00
	 * @return
     */
	public static String formatDistance(String distance) {
		// Input is in metres: "1500" becomes 1.5 and is shown as "1.50km"; text that is not a
		// number gives an empty string instead of an exception.
		DecimalFormat df = new DecimalFormat("#0.00");
		String result = "";
		try {
			double dis_km = Double.parseDouble(distance);
			dis_km = dis_km / 1000;
			result = df.format(dis_km) + "km";
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return result;
	}
}
