package com.sylanor.phone.model;

/**
 * 请求接口参数
 */
public class JsonMsgIn {
	/**
	 * client and data are typed Object, so each caller decides their shape.
	 */
	public Object client; // 客户端信息
	public String sessId; // 会话SessionId
	public String uid; // 当前用户ID
	public String method; // 方法名
	public Object data; // 数据
}
