/*
 * Response envelope that Gson maps through the fixed keys code, message, info and totalpage,
 * whatever the Java fields are named.
 */
package com.sylanor.phone.model;

import com.google.gson.annotations.SerializedName;

/**
 * 接口返回不包含数据内容
 */
public class JsonMsgOut {
	@SerializedName("code")
	public String code;
	@SerializedName("message")
	public String message;
	@SerializedName("info")
	public Object info;
	@SerializedName("totalpage")
	public String totalpage;
}
