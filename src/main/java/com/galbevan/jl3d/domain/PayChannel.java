/*
 * One way to pay, as the server lists it; the type picks the recharge page and the list icon.
 */
package com.galbevan.jl3d.domain;

public class PayChannel {
	public int type;
	public String name;
	public String code;
	public String remark;

	public PayChannel(int type, String name, String code, String remark) {
		this.type = type;
		this.name = name;
		this.code = code;
		this.remark = remark;
	}
}
