/*
 * Sends the SDK's requests to fixed HTTPS endpoints and turns each reply into an ApiResult,
 * JSONObject, String, int or List. Each request method builds a JSON string or takes one from the
 * caller and hands it to postRequest. postRequest runs the string through Crypto.encrypt, gzips it
 * with gzipBytes and posts it, making up to two attempts. decompressResponse then gunzips the
 * returned body and passes the text through Crypto.decrypt before the caller parses it.
 * getInstance sets the Context that postRequest uses to get its HttpClient, and failures are
 * logged and come back as null, zero or an unfilled ApiResult rather than as exceptions.
 */
package com.galbevan.jl3d.util;

import android.content.Context;
import android.util.Log;

import com.galbevan.jl3d.WancmsSDKAppService;
import com.galbevan.jl3d.domain.ApiResult;
import com.galbevan.jl3d.domain.PayChannel;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类用于各种http请求接口
 * **/
public class ApiClient {

	/**
	 * Shared instance, lazily built by getInstance and rebuilt whenever the stored context is
	 * null.
	 */
	private static ApiClient instance;
	/**
	 * Static, so postRequest reads the same Context whichever instance calls it; it is handed to
	 * NetworkImpl.getHttpClient on every request.
	 */
	private static Context context;

	/**
	 * Writes the static field, not an instance field, so the Context of the most recently built
	 * instance is the one every request uses.
	 */
	private ApiClient(Context context) {
		ApiClient.context = context;
	}

	/**
	 * When an instance exists and the stored context is non-null, cx is ignored and the earlier
	 * Context stays in use. A new ApiClient is built only when there is none yet or the stored
	 * context is null.
	 */
	public static ApiClient getInstance(Context cx) {
		if (instance == null || context == null) {
			instance = new ApiClient(cx);
		}
		return instance;
	}

	/**
	 * Reads a gzip stream to its end, logs the text and returns Crypto.decrypt of it. Returns null
	 * when is is null or an IOException occurs, for example when the body is not gzip data. The
	 * input is closed in every case.
	 */
	public static String decompressResponse(InputStream is) {
		String result = null;
		GZIPInputStream gin = null;
		try {
			if (is != null) {
				gin = new GZIPInputStream(
						new BufferedInputStream(is));
				// Logged once the GZIPInputStream constructor has read the gzip header, before any
				// body bytes are read.
				Log.i("kd", "文件解压成功");

				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];

				int len = 0;
				// read returns -1 at end of stream, which the > 0 test also treats as the end.
				while ((len = gin.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				out.close();
				// The bytes become text in the platform default charset before decryption.
				String encryptStr = new String(out.toByteArray());
				Logger.msg("service back data:" + encryptStr);
				result = Crypto.decrypt(encryptStr);

			} else {
				Logger.msg("没有输入流========");
			}
		} catch (IOException e) {
			Logger.msg("解压文件异常:" + e.getMessage());
			e.printStackTrace();
		} finally {
			try {
				// Closing gin also closes is beneath it, so is is closed directly only when the
				// wrapper was never created.
				if (gin != null) {
					gin.close();
				} else if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	// 将输入流压缩成流
	public static void gzipStream(InputStream in, OutputStream out)
			throws IOException {
		// Copies in to out through a gzip encoder in 1024-byte chunks until read returns -1.
		// finish writes the gzip trailer, and close also closes out. in is left open for the
		// caller to close.
		GZIPOutputStream gout = new GZIPOutputStream(out);
		byte[] buf = new byte[1024];
		int len = 0;

		while ((len = in.read(buf, 0, buf.length)) != -1) {
			gout.write(buf, 0, len);
		}
		gout.finish();
		gout.close();
	}

	// 将字节数组压缩
	public static byte[] gzipBytes(byte[] srcBytes) {
		// Returns the gzip form of srcBytes, or null if compression throws. An empty array still
		// gives a gzip stream that holds only a header and a trailer.
		byte[] result = null;
		try {
			ByteArrayInputStream in = new ByteArrayInputStream(srcBytes);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			gzipStream(in, out);
			// Taken after gzipStream has finished and closed out; a ByteArrayOutputStream keeps
			// its bytes after close.
			result = out.toByteArray();
			out.flush();
			out.close();
			in.close();
		} catch (Exception e) {
			Logger.msg("数据压缩异常!");
			e.printStackTrace();
			result = null;
		}

		return result;

	}

	// =====================================以上为http请求前的压缩方法，以下为具体请求方法=======================================
	/**
	 * 验证身份
	 * **/
	public ApiResult verifyIdentity(String json) {
		// Posts the caller's JSON unchanged to the idcheck endpoint.
		ApiResult result = null;
		String url = "https://www.sdk.example/Sdkapi/Login/idcheck";
		InputStream is = postRequest(url, json);

		// Created before parsing, so a failed request, a null reply or a JSONException still
		// returns a non-null ApiResult that parseCommonResult never filled.
		result = new ApiResult();
		try {
			String str = decompressResponse(is);
			Logger.msg("实名认证返回数据：" + str);

			if (str != null) {
				JSONObject response = new JSONObject(str);
				result.parseCommonResult(response);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * 发起微信支付前期的验证
	 */
	public ApiResult wxPay(String z, double b, String c, String d, String e, String f, String h,
			String j, String k, String l,String n) {
		// Builds the body from the given values plus a fixed os value and posts it to the wxpay
		// endpoint. Unlike verifyIdentity, this returns null when decompressResponse yields null
		// or the reply text is not valid JSON; otherwise the result is filled by parseWxPay.
		ApiResult result = null;
		try {
			JSONObject exParam = new JSONObject();
			exParam.put("z", z);
			// b is a double, so JSONObject stores it as a JSON number rather than a string.
			exParam.put("b", b);
			exParam.put("c", c);
			exParam.put("d", d);
			exParam.put("e", e);
			exParam.put("f", f);
			exParam.put("h", h);
			exParam.put("j", j);
			exParam.put("k", k);
			exParam.put("l", l);
			exParam.put("n", n);
			// Among the payment calls, only wxPay and huifuPay add this fixed key.
			exParam.put("os", "an");

			String url = "https://www.sdk.example/Sdkapi/Wxpay/wxpay";
			InputStream is = postRequest(url, exParam.toString());

			String data = decompressResponse(is);

			if (data != null) {
				JSONObject response = new JSONObject(data);
				result = new ApiResult();
				result.parseWxPay(response);
			}
		} catch (JSONException e1) {
			Logger.msg("微信支付数据解析异常");
			e1.printStackTrace();
		}
		return result;

	}
	
	
	/**
	 * 发起TTB支付前期的验证
	 */
	public ApiResult ttbPay(String z, double b, String c, String d, String e, String f, String x,
			String h, String j, String k, String l,String y,String fcallbackurl) {
		// Same flow as wxPay without the os key, adding x, y and fcallbackurl, posted to the
		// Ttbpay endpoint and parsed by parseTtbPay. Returns null on a missing or non-JSON reply.
		ApiResult result = null;
		try {
			JSONObject exParam = new JSONObject();
			exParam.put("z", z);
			exParam.put("b", b);
			exParam.put("c", c);
			exParam.put("d", d);
			exParam.put("e", e);
			exParam.put("f", f);
			exParam.put("x", x);
			exParam.put("h", h);
			exParam.put("j", j);
			exParam.put("k", k);
			exParam.put("l", l);
		    exParam.put("y", y);
		    exParam.put("fcallbackurl", fcallbackurl);

			String url = "https://www.sdk.example/Sdkapi/Ttbpay/ttbnew";
			InputStream is = postRequest(url, exParam.toString());

			String data = decompressResponse(is);

			if (data != null) {
				JSONObject response = new JSONObject(data);
				result = new ApiResult();
				result.parseTtbPay(response);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return result;
	}
	
	//汇付天下支付
	public ApiResult huifuPay(String z, double b, String c, String d, String e,
			String f, String x, String h, String j, String k, String l,
			String y, String fcallbackurl, String n) {
		// Posts the listed values plus the fixed os value to the huifu endpoint and fills the
		// result with parseOrderResult. Returns null on a missing or non-JSON reply.
		ApiResult result  = null;
		try {
			JSONObject exParam = new JSONObject();
			exParam.put("z", z);
			exParam.put("b", b);
			exParam.put("c", c);
			exParam.put("d", d);
			exParam.put("e", e);
			exParam.put("f", f);
			exParam.put("os", "an");
			exParam.put("x", x);
			exParam.put("h", h);
			exParam.put("j", j);
			exParam.put("k", k);
			exParam.put("l", l);
			exParam.put("n", n);
			exParam.put("fcallbackurl", fcallbackurl);
			
			// The request JSON is logged in plain form, before postRequest encrypts it.
			Logger.msg("json :" + exParam.toString());

			String url = "https://www.sdk.example/Sdkapi/huifu/pay";
			InputStream is = postRequest(url, exParam.toString());

			String data = decompressResponse(is);
			
			if (data != null) {
				JSONObject response = new JSONObject(data);
				result = new ApiResult();
				result.parseOrderResult(response);
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return result;
	}

	//新钱通支付
	public ApiResult xqtPay(String m, String z, double b, String c, String d, String e,
			String f, String x, String h, String j, String k, String l,
			String y, String fcallbackurl, String n) {
		// Same pattern with the extra key m, posted to the xqtpay endpoint and parsed with
		// parseCommonResult; null on a missing or non-JSON reply.
		ApiResult result  = null;
		try {
			JSONObject exParam = new JSONObject();
			exParam.put("m", m);
			exParam.put("z", z);
			exParam.put("b", b);
			exParam.put("c", c);
			exParam.put("d", d);
			exParam.put("e", e);
			exParam.put("f", f);
			exParam.put("x", x);
			exParam.put("h", h);
			exParam.put("j", j);
			exParam.put("k", k);
			exParam.put("l", l);
			exParam.put("n", n);
			

			String url = "https://www.sdk.example/Sdkapi/Wxpay/xqtpay";
			InputStream is = postRequest(url, exParam.toString());

			String data = decompressResponse(is);
			
			if (data != null) {
				JSONObject response = new JSONObject(data);
				result = new ApiResult();
				result.parseCommonResult(response);
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return result;
	}
	
	/**
	 * POST请求
	 * 
	 * @param url
	 * @param data json格式数据，发送前加密并压缩
	 * @return null 失败 成功返回html文件流
	 */
	public InputStream postRequest(String url, String data) {

        // A client is obtained on every call from the stored Context. A null client skips the
        // request and returns null. Otherwise the method returns the open body stream of the first
        // reply with status 200, which the caller must read and close (decompressResponse does
        // both), or null after two failed attempts.
        HttpClient client = NetworkImpl.getHttpClient(context);
        if (client!=null) {
            HttpPost request = new HttpPost(url);  
            request.setHeader("content-type", "text/html");
            // With null data the POST has no body. Otherwise the JSON goes through Crypto.encrypt,
            // becomes bytes in the default charset and is gzipped; decompressResponse applies
            // gunzip and Crypto.decrypt to the reply.
            if (data != null) {
				String encryptData = Crypto.encrypt(data);
				ByteArrayEntity bae = new ByteArrayEntity(
						gzipBytes(encryptData.getBytes()));
				request.setEntity(bae);
			}
	        // Two attempts in total. The same HttpPost and entity are reused, which works because
	        // a ByteArrayEntity can be sent more than once.
	        for (int i = 0; i < 2; i++) {  
	        	try {
	        		HttpResponse response = client.execute(request);    
	        		// Only status 200 counts as success; any other code, including other 2xx
	        		// codes, is retried like an error.
	        		if (response.getStatusLine().getStatusCode() == 200) {
	        			return response.getEntity().getContent();
	        		}
	        		// The body of a rejected reply is consumed so the client's connection can be
	        		// reused for the next attempt.
	        		EntityUtils.consume(response.getEntity());
	        	} catch (ClientProtocolException e) {
	        		Logger.msg("网络连接异常");
	        		e.printStackTrace();
	        	} catch (IOException e) {
	        		Logger.msg("网络连接异常");
	        		e.printStackTrace();
	        	}  
	        	try {
	        		// The 3 second pause follows each failed attempt, including the second, so a
	        		// total failure costs about 6 seconds plus network time.
	        		Thread.sleep(3000);
	        	} catch (InterruptedException e) {
	        		Logger.msg("网络连接异常");
	        		e.printStackTrace();
	        	}
            }
        }

		return null;

	}

	/**
	 * 获取交易记录
	 * 
	 * @param session
	 * ：用户登陆成功后，得到sesion，用户交易时必须提供至服务器进行判断身份； sid:游戏服务器id role_id:区服
	 *            角色id page_id:区服 当前请求第几页
	 */
	public String fetchPayRecords(String session, String sid, String role_id,
			int page_id) {

		// Returns the decrypted reply text as it is, without parsing, or null on any failure.
		// page_id is sent as a JSON number.
		String html = null;
		try {
			JSONObject exParam = new JSONObject();
			exParam.put("z", session);
			exParam.put("c", sid);
			exParam.put("b", role_id);
			exParam.put("d", page_id);

			String url = "https://www.sdk.example/Sdkapi/pay/payRecords";
			InputStream is = postRequest(url, exParam.toString());

			html = decompressResponse(is);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return html;
	}

	/**** 提交角色分级接口 *** */
	public JSONObject setRole(String serverid, String rolelevel,
			String rolename, String viplevel, String custom, JSONObject subJson) {

		try {
			JSONObject exParam = new JSONObject();

			// Reads the signed-in user's name from WancmsSDKAppService, so userInfo must be set
			// before setRole is called.
			exParam.put("z", WancmsSDKAppService.userInfo.username);
			exParam.put("b", WancmsSDKAppService.agentId);
			exParam.put("c", serverid);
			exParam.put("d", rolelevel);
			exParam.put("e", rolename);
			exParam.put("f", viplevel);
			exParam.put("x", custom);
			// 附加的子json串
			if (subJson != null && subJson.length() > 0) {
				exParam.put("h", subJson.toString());
			}
			exParam.put("i", WancmsSDKAppService.appId);

			String url = "https://www.sdk.example/Sdkapi/user/setRole";
			InputStream is = postRequest(url, exParam.toString());

			String html = decompressResponse(is);

			if (html != null) {
				// Returns the whole reply object; null when there is no reply text or the text is
				// not JSON.
				return new JSONObject(html);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;

	}

	/** ************************客服相关***************************** */

	public void loadCustomerService() {
		// Writes the service contact settings straight into static fields of WancmsSDKAppService
		// instead of returning them. The reply's data field is itself a JSON string, so it is
		// parsed a second time.
		try {
			Logger.msg("WancmsSDKManager:::获取qq与tel");
			JSONObject exParam = new JSONObject();
			exParam.put("z", WancmsSDKAppService.appId);

			String url = "https://www.sdk.example/Sdkapi/Service/getkefu";
			InputStream is = postRequest(url, exParam.toString());

			String data = decompressResponse(is);

			if (data != null) {
				JSONObject jresult = new JSONObject(data);
				String msg = jresult.getString("data");
				JSONObject jdata = new JSONObject(msg);
				// Each field falls back to its default when its key is absent or JSON null; when
				// there is no reply at all, no field changes.
				WancmsSDKAppService.serviceTel = jdata.isNull("z") ? "18900000000"
						: jdata.getString("z");
				WancmsSDKAppService.serviceQq = jdata.isNull("b") ? "100000000"
						: jdata.getString("b");
				WancmsSDKAppService.serviceInterval = jdata.isNull("c") ? 10 : jdata
						.getInt("c");
				WancmsSDKAppService.serviceText = jdata.isNull("d") ? "" : jdata
						.getString("d");
				WancmsSDKAppService.serviceSwitch = jdata.isNull("e") ? 0 : jdata
						.getInt("e");
			}
		} catch (Exception e) {
			// Any failure, such as a missing data key or a non-integer c, resets only these two
			// fields to their defaults, even when they were just read from the reply. Fields set
			// before the failure keep their new values.
			WancmsSDKAppService.serviceTel = "18900000000";
			WancmsSDKAppService.serviceQq = "100000000";
			e.printStackTrace();
		}

	}

	/** ****注册并登陆完善资料接口 *** */
	public ApiResult register(String json) {

		// Posts the caller's JSON unchanged and always returns a new ApiResult, filled by
		// parseRegister only when the reply is valid JSON.
		ApiResult result = null;
		String url = "https://www.sdk.example/Sdkapi/login/register";
		InputStream is = postRequest(url, json);

		result = new ApiResult();
		try {
			String str = decompressResponse(is);
			Logger.msg("test = :" + str);

			if (str != null) {
				JSONObject response = new JSONObject(str);
				result.parseRegister(response);
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

		return result;

	}

	/**
	 * 发起支付宝支付前期的验证
	 */
	public ApiResult aliPay(String z, double b, String c, String d, String e, String f, String x,
			String h, String j, String k, String l,String y,String fcallbackurl,String n) {
		// Posts the ttbPay keys with n in place of y to the alipay endpoint. Returns null on a
		// missing or non-JSON reply; otherwise the result is filled by parseOrderResult.
		ApiResult result = null;
		try {
			JSONObject exParam = new JSONObject();
			exParam.put("z", z);
			exParam.put("b", b);
			exParam.put("c", c);
			exParam.put("d", d);
			exParam.put("e", e);
			exParam.put("f", f);
			exParam.put("x", x);
			exParam.put("h", h);
			exParam.put("j", j);
			exParam.put("k", k);
			exParam.put("l", l);
			exParam.put("n", n);
			exParam.put("fcallbackurl", fcallbackurl);
			

			String url = "https://www.sdk.example/Sdkapi/Alipay/alipay";
			InputStream is = postRequest(url, exParam.toString());

			String data = decompressResponse(is);

			if (data != null) {
				JSONObject response = new JSONObject(data);
				result = new ApiResult();
				result.parseOrderResult(response);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return result;

	}


	/**
	 * Same flow and parser as register, against the phoneRegister endpoint.
	 */
	public ApiResult phoneRegister(String json) {
		ApiResult result = null;
		String url = "https://www.sdk.example/Sdkapi/login/phoneRegister";
		InputStream is = postRequest(url, json);

		result = new ApiResult();
		try {
			String str = decompressResponse(is);
			Logger.msg("test = :" + str);

			if (str != null) {
				JSONObject response = new JSONObject(str);
				result.parseRegister(response);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * Sends the same keys as aliPay except fcallbackurl and parses with parseCommonResult; null on
	 * a missing or non-JSON reply.
	 */
	public ApiResult weifutongPay(String z, double b, String c, String d,
			String e, String f, String x, String h, String j, String k,
			String l, String y, String fcallbackurl, String n) {
		ApiResult result = null;
		try {
			JSONObject exParam = new JSONObject();
			exParam.put("z", z);
			exParam.put("b", b);
			exParam.put("c", c);
			exParam.put("d", d);
			exParam.put("e", e);
			exParam.put("f", f);
			exParam.put("x", x);
			exParam.put("h", h);
			exParam.put("j", j);
			exParam.put("k", k);
			exParam.put("l", l);
			exParam.put("n", n);

			String url = "https://www.sdk.example/Sdkapi/weifutong/pay";
			InputStream is = postRequest(url, exParam.toString());

			String data = decompressResponse(is);

			if (data != null) {
				JSONObject response = new JSONObject(data);
				result = new ApiResult();
				result.parseCommonResult(response);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return result;
	}

	/**
	 * Always returns a new ApiResult, filled by parseVerifyCode when the reply is valid JSON. The
	 * reply is logged whether or not the call worked.
	 */
	public ApiResult requestVerifyCode(String json) {
		ApiResult result = null;
		String url = "https://www.sdk.example/Sdkapi/login/yzm";
		InputStream is = postRequest(url, json);

		result = new ApiResult();
		try {
			String str = decompressResponse(is);
			Logger.msg("验证码返回错误数据 = :" + str);

			if (str != null) {
				JSONObject response = new JSONObject(str);
				result.parseVerifyCode(response);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * Same body as weifutongPay, posted to the shengpay endpoint and parsed with parseShengPay;
	 * null on a missing or non-JSON reply.
	 */
	public ApiResult shengPay(String z, double b, String c, String d, String e,
			String f, String x, String h, String j, String k, String l,
			String y, String fcallbackurl, String n) {
		ApiResult result = null;
		try {
			JSONObject exParam = new JSONObject();
			exParam.put("z", z);
			exParam.put("b", b);
			exParam.put("c", c);
			exParam.put("d", d);
			exParam.put("e", e);
			exParam.put("f", f);
			exParam.put("x", x);
			exParam.put("h", h);
			exParam.put("j", j);
			exParam.put("k", k);
			exParam.put("l", l);
			exParam.put("n", n);

			String url = "https://www.sdk.example/Sdkapi/shengpay/shengpay";
			InputStream is = postRequest(url, exParam.toString());

			String data = decompressResponse(is);

			if (data != null) {
				JSONObject response = new JSONObject(data);
				result = new ApiResult();
				result.parseShengPay(response);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return result;
	}

	

	/**
	 * Posts the caller's JSON to the dologin endpoint. Always returns an ApiResult, filled by
	 * parseLogin only when the reply is valid JSON.
	 */
	public ApiResult login(String json) {
		ApiResult result = null;
		String url = "https://www.sdk.example/Sdkapi/login/dologin";
		InputStream is = postRequest(url, json);

		result = new ApiResult();
		try {
			String str = decompressResponse(is);
			// What is logged here is the decrypted reply, not the URL.
			Logger.msg("request url:::" + str);
			if (str != null) {
				JSONObject response = new JSONObject(str);
				result.parseLogin(response);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	
	/**
	 * Same body as shengPay; only the endpoint and the parser, parseShengPayWx, differ.
	 */
	public ApiResult shengPayWx(String z, double b, String c, String d,
			String e, String f, String x, String h, String j, String k,
			String l, String y, String fcallbackurl, String n) {
		ApiResult result = null;
		try {
			JSONObject exParam = new JSONObject();
			exParam.put("z", z);
			exParam.put("b", b);
			exParam.put("c", c);
			exParam.put("d", d);
			exParam.put("e", e);
			exParam.put("f", f);
			exParam.put("x", x);
			exParam.put("h", h);
			exParam.put("j", j);
			exParam.put("k", k);
			exParam.put("l", l);
			exParam.put("n", n);
			

			String url = "https://www.sdk.example/Sdkapi/shengpay/shengpayWx";
			InputStream is = postRequest(url, exParam.toString());

			String data = decompressResponse(is);

			if (data != null) {
				JSONObject response = new JSONObject(data);
				result = new ApiResult();
				result.parseShengPayWx(response);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return result;
	}

	/**
	 * 注销
	 * @param data
	 * @return
	 */
	public ApiResult logout(String data) {
		// Always returns a new ApiResult, filled by parseLogout only when the reply is valid JSON.
		ApiResult result = null;

		Logger.msg("loginOut = :用户登出");
		String url = "https://www.sdk.example/Sdkapi/login/logout";
		InputStream is = postRequest(url, data);

		result = new ApiResult();
		try {
			String str = decompressResponse(is);
			if (str != null) {
				JSONObject response = new JSONObject(str);
				result.parseLogout(response);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * Always returns a new ApiResult, filled by parseOneKeyRegister only when the reply is valid
	 * JSON.
	 */
	public ApiResult oneKeyRegister(String json) {
		ApiResult result = null;
		String url = "https://www.sdk.example/Sdkapi/login/oneRegister";
		InputStream is = postRequest(url, json);

		result = new ApiResult();
		try {
			String str = decompressResponse(is);
			Logger.msg("一键注册获取用户名返回数据=:" + str);

			if (str != null) {
				JSONObject response = new JSONObject(str);
				result.parseOneKeyRegister(response);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * Returns the integer at key b of the getTTB reply. It returns 0 when the key is absent or
	 * null and also on any failure, including a b value that is not an integer, so a zero balance
	 * and a failed call give the same result.
	 */
	public int getTtbBalance(String data) {
		String url = "https://www.sdk.example/Sdkapi/Ttbpay/getTTB";

		InputStream is = postRequest(url, data);
		int balance = 0;

		try {
			String str = decompressResponse(is);
			Logger.msg("test = www:" + str);

			if (str != null) {
				JSONObject response = new JSONObject(str);
				if (!response.isNull("b")) {
					balance = response.getInt("b");
				}
			}

		} catch (JSONException e) {

			e.printStackTrace();

		}
		return balance;
	}

	public ApiResult getTtbInfo(String data) {
		// Uses the same endpoint as getTtbBalance but hands the whole reply to parseTtbBalance.
		ApiResult result = null;
		try {
			
			// Starts as an empty object, so with no reply text parseTtbBalance still runs on {}
			// and the result is non-null. The result is null only when the reply is not valid JSON
			// or parsing throws.
			JSONObject response = new JSONObject();

			String url = "https://www.sdk.example/Sdkapi/Ttbpay/getTTB";
			InputStream is = postRequest(url, data);

			String html = decompressResponse(is);

			if (html != null) {
				response = new JSONObject(html);
			}
			result = new ApiResult();
			result.parseTtbBalance(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	
	/**
	 * Returns a raw List of PayChannel built in the order of the reply's data array; an empty
	 * array gives an empty list. Returns null when there is no reply, the reply has no data array,
	 * or an element is not an object.
	 */
	public List getPayWays(String session) {
		try {
			JSONObject exParam = new JSONObject();
			exParam.put("z", session);

			String url = "https://www.sdk.example/Sdkapi/PayHFT/getPayWay";
			InputStream is = postRequest(url, exParam.toString());

			String msg = decompressResponse(is);

			if (msg != null) {
				JSONObject jresult = new JSONObject(msg);
				JSONArray jdata = jresult.getJSONArray("data");
				List list = new ArrayList<PayChannel>();
				for (int i = 0; i < jdata.length(); i++) {
					JSONObject jchannel = jdata.getJSONObject(i);
					// Missing or null fields become 0 or an empty string. The constructor receives
					// c before b, so the argument order differs from the key order.
					PayChannel channel = new PayChannel(
							jchannel.isNull("z") ? 0 : jchannel.getInt("z"),
							jchannel.isNull("c") ? "" : jchannel.getString("c"),
							jchannel.isNull("b") ? "" : jchannel.getString("b"),
							jchannel.isNull("d") ? "" : jchannel.getString("d"));

					list.add(channel);

				}
				Logger.msg("WancmsSDKAppService:::获取到的支付类型不为null");
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取sdk消息
	 * @param data
	 * @return
	 */
	public ApiResult getMessage(String data) {
		// Always returns a new ApiResult, filled by parseMessage only when the reply is valid
		// JSON.
		String url = "https://www.sdk.example/Sdkapi/Sdkmsg/getmsg";
		InputStream is = postRequest(url, data);

		ApiResult result = new ApiResult();
		try {
			String str = decompressResponse(is);
			if (str != null) {
				JSONObject response = new JSONObject(str);
				result.parseMessage(response);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * 更改sdk消息
	 * @param data
	 * @return
	 */
	public ApiResult changeMessage(String data) {
		// Posts to the msgchange endpoint but parses the reply with the same parseMessage as
		// getMessage.
		String url = "https://www.sdk.example/Sdkapi/sdkmsg/msgchange";
		InputStream is = postRequest(url, data);

		ApiResult result = new ApiResult();
		try {
			String str = decompressResponse(is);
			if (str != null) {
				JSONObject response = new JSONObject(str);
				result.parseMessage(response);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

}
