/*
 * A server answer. Every answer carries z, the code (1 is success), and b, the message; the parse
 * methods read the rest of each call's keys.
 */
package com.galbevan.jl3d.domain;

import com.galbevan.jl3d.WancmsSDKAppService;

import org.json.JSONObject;

public class ApiResult {
	public static final int SUCCESS = 1;

	public int code;
	public String msg;
	public String username;
	public String password;
	public String session;
	public String orderId;
	public int balance;
	public String messages;

	/**
	 * optInt gives 0 when "z" is missing or not a number, so an answer without a code never equals
	 * SUCCESS; optString gives "" for a missing "b".
	 */
	public void parseCommonResult(JSONObject json) {
		code = json.optInt("z");
		msg = json.optString("b");
	}

	public void parseVerifyCode(JSONObject json) {
		parseCommonResult(json);
	}

	/**
	 * The name and session are read whatever the code is, but only a successful answer replaces
	 * the shared logged-in user, so a failed login leaves any earlier user in place.
	 */
	public void parseLogin(JSONObject json) {
		parseCommonResult(json);
		username = json.optString("c");
		session = json.optString("d");
		if (code == SUCCESS) {
			UserInfo userInfo = new UserInfo();
			userInfo.username = username;
			userInfo.session = session;
			WancmsSDKAppService.userInfo = userInfo;
		}
	}

	/**
	 * Register answers have the login layout, so a successful register also becomes the shared
	 * logged-in user.
	 */
	public void parseRegister(JSONObject json) {
		parseLogin(json);
	}

	public void parseLogout(JSONObject json) {
		parseCommonResult(json);
		if (code == SUCCESS) {
			WancmsSDKAppService.userInfo = null;
		}
	}

	/**
	 * Here "d" is the new account's password, where a login answer puts the session; the shared
	 * user is left alone.
	 */
	public void parseOneKeyRegister(JSONObject json) {
		parseCommonResult(json);
		username = json.optString("c");
		password = json.optString("d");
	}

	public void parseOrderResult(JSONObject json) {
		parseCommonResult(json);
		orderId = json.optString("c");
	}

	public void parseWxPay(JSONObject json) {
		parseOrderResult(json);
	}

	public void parseTtbPay(JSONObject json) {
		parseOrderResult(json);
	}

	public void parseShengPay(JSONObject json) {
		parseOrderResult(json);
	}

	public void parseShengPayWx(JSONObject json) {
		parseOrderResult(json);
	}

	/**
	 * "b" holds the balance here instead of a message, so parseCommonResult is not used and msg
	 * keeps its old value.
	 */
	public void parseTtbBalance(JSONObject json) {
		code = json.optInt("z");
		balance = json.optInt("b");
	}

	public void parseMessage(JSONObject json) {
		parseCommonResult(json);
		messages = json.optString("c");
	}
}
