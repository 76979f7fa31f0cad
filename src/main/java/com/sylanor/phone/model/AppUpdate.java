/*
 * Plain serializable holder of public string fields describing an app update, each null until
 * assigned.
 */
package com.sylanor.phone.model;

import java.io.Serializable;

public class AppUpdate implements Serializable{

	public String id;
	
	public String platformType;
	
	public String code;
	
	public String name;
	
	public String downloadUrl;
	
	public String memo;
	
	public String need;
	
	public String publishTime;
	
}
