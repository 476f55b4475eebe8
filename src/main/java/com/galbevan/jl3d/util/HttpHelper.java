/*
 * Fetches the body of a URL as text through HttpURLConnection, going through an HTTP proxy when
 * both proxy fields are set. getInstance hands out one lazily created instance. requestText opens
 * the connection through openConnection, reads the body line by line and throws when the status is
 * 300 or higher.
 */
package com.galbevan.jl3d.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

public class HttpHelper {
    private static final String TAG = HttpHelper.class.getSimpleName();
	private static HttpHelper instance = null;

	private String charset = "utf-8";
	/**
	 * The proxy is used only when proxyHost and proxyPort are both non-null.
	 */
	private String proxyHost = null;
	private Integer proxyPort = null;

	private Integer connectTimeout = null;
	private Integer readTimeout = null;

	public static HttpHelper getInstance() {
		if (instance == null) {
			instance = new HttpHelper();
		}
		return instance;
	}
	private HttpHelper() {
	}

	/**
	 * 根据代理服务器信息开启连接
	 * 
	 * @throws IOException
	 */
	private URLConnection openConnection(URL url) throws IOException {
		URLConnection connection;
		if (proxyHost != null && proxyPort != null) {
			Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
					proxyHost, proxyPort));
			connection = url.openConnection(proxy);
		} else {
			connection = url.openConnection();
		}
		return connection;
	}

	/**
	 * 请求URL并获取返回内容
	 * 
	 * @param urlStr
	 * @return
	 */

	public String requestText(String urlStr) throws Exception {

		URL url = new URL(urlStr);
		// The cast requires an http or https URL; with any other scheme it throws
		// ClassCastException.
		HttpURLConnection conn = (HttpURLConnection) this.openConnection(url);
		conn.setRequestProperty("Accept-Charset", charset);
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		InputStreamReader isr = null;
		StringBuffer sb = new StringBuffer();
        InputStream in = null;
		BufferedReader br = null;
        
        // getResponseCode sends the request. Codes below 300 are read; any other code, 3xx
        // included, throws with the code in the message.
        if(conn.getResponseCode() < 300){
			//采用字节流让Reader读取流内容
			try{
			    in = conn.getInputStream();
				isr = new InputStreamReader(in);
				br = new BufferedReader(isr);
				String line = null;
				// readLine drops line breaks, so a body of several lines comes back joined with no
				// separator. The text is decoded in the platform default charset.
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
			}finally{
				if(br != null){ br.close();}
				if(isr != null){ isr.close();}
				if(in != null){in.close();}
			}
        }else{
        	throw new Exception("HTTP request is not success,Request code is "
					+ conn.getResponseCode());
		}
		return sb.toString();
	}
}
