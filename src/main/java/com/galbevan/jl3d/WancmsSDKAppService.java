/*
 * The SDK's shared state: what the server calls load (pay channels, customer-service info, the
 * logged-in user) and what the game sets (agent, app, notice), read by the client and the views.
 */
package com.galbevan.jl3d;

import com.galbevan.jl3d.domain.UserInfo;

import java.util.List;

public class WancmsSDKAppService {
	public static List channels;
	public static String notice;
	public static UserInfo userInfo;
	public static String agentId;
	public static String appId;
	public static String serviceTel;
	public static String serviceQq;
	public static int serviceInterval;
	public static String serviceText;
	public static int serviceSwitch;
}
