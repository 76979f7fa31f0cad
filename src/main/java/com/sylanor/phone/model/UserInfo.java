/*
 * Public string fields carry account, role, class, school and linked-student details;
 * @SerializedName pins accounts to the JSON key "accounts" even if the field is renamed.
 */
package com.sylanor.phone.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 当前登录用户信息类
 */
public class UserInfo implements Serializable{

	@SerializedName("accounts")
	public String accounts;
	public String classId;
	public String className;
	public String phoneNumber;
	public String roleId;
	public String schoolId;
	public String schoolName;
	public String schoolType;
	public String schoolUrl; //公共平台地址
	public String signature;
	public String state;
	public String userName;
	public String studentAccounts;
	public String studentName;
	/**
	 * Starts empty instead of null, so toString shows "safetyID=" rather than "safetyID=null"
	 * until it is set.
	 */
	public String safetyID = "";
	//安全平台地址
	public String publicUrl = "http://www.edu-platform.example/";
	/**
	 * Leaves out phoneNumber, signature and studentName; any unset field prints as null.
	 */
	@Override
	public String toString() {
		return "UserInfo [accounts=" + accounts + ", classId=" + classId
				+ ", className=" + className + ", roleId=" + roleId
				+ ", schoolId=" + schoolId + ", schoolName=" + schoolName
				+ ", schoolType=" + schoolType + ", schoolUrl=" + schoolUrl
				+ ", state=" + state + ", userName=" + userName
				+ ", studentAccounts=" + studentAccounts + ", safetyID="
				+ safetyID + ", publicUrl=" + publicUrl + "]";
	}
	
	
}
