/*
 * The logged-in user, kept in WancmsSDKAppService.userInfo.
 */
package com.galbevan.jl3d.domain;

public class UserInfo {
	public String username;
	public String session;
}
