/*
 * Holds two on/off switch strings that both start as "off", so an instance whose setters are never
 * called reports "off" for each.
 */
package com.sylanor.phone.model;

import java.io.Serializable;

public class IsShowInfo implements Serializable{

	private String attendance = "off";
	
	private String safeCampus = "off";

	public String getAttendance() {
		return attendance;
	}

	public void setAttendance(String attendance) {
		this.attendance = attendance;
	}

	public String getSafeCampus() {
		return safeCampus;
	}

	public void setSafeCampus(String safeCampus) {
		this.safeCampus = safeCampus;
	}
	
	
}
