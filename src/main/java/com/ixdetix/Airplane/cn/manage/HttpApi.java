/*
 * Fetches a URL with a plain GET and returns the body as one string, or null on any failure; the
 * one-argument form reads the body as UTF-8.
 */
package com.ixdetix.Airplane.cn.manage;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpApi {


	public static String getUrlContent(String urlString) {
		return getUrlContent(urlString, "utf-8");
	}

	/**
	 * 发送get请求
	 * */
	public static String getUrlContent(String urlString, String encoding) {
		StringBuffer result = new StringBuffer();
		UtilsLog.e(urlString);
		HttpURLConnection conn = null;
		try {
			URL url = new URL(urlString);
			conn = (HttpURLConnection) url.openConnection();
			// This is a static setting, so it also changes redirect handling for
			// HttpURLConnections created later in the process.
			HttpURLConnection.setFollowRedirects(true);
			conn.connect();
			InputStream inputStream = conn.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputStream, encoding));
			String strline = null;
			while ((strline = reader.readLine()) != null) {
				// readLine strips line breaks, so a body of "a\nb" comes back as "ab".
				result.append(strline);
			}
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			// A failed fetch returns null, so callers do not take it for an empty page.
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
		return result.toString();
	}

}
