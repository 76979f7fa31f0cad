/*
 * Serializable record of five public strings with matching getters and setters; because the fields
 * are public, code can bypass the accessors, which add no checks.
 */
package com.sylanor.phone.model.main;

import java.io.Serializable;

public class SignDetailInfo  implements Serializable{

	/**
	 * sign, total and nosign are strings; parse them before any arithmetic and expect null until
	 * set.
	 */
	public  String sign;
	public    String total;
	
	public String classname;
	
	public String nosign;
	
	public String classid;

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public void setNosign(String nosign) {
		this.nosign = nosign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getSign() {
		return sign;
	}

	public String getTotal() {
		return total;
	}

	public String getClassname() {
		return classname;
	}
	
	public String getNosign() {
		return nosign;
	}
	
	public String getClassid() {
		return classid;
	}
}
