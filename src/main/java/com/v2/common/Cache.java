/*
 * Holds named business objects and configuration properties for the whole process, through the
 * single instance that createClientContext creates on first use.
 */
package com.v2.common;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class Cache {
	private static Cache context;
	private Map<String, Object> businessData=new HashMap<String, Object>();
	private Properties configProerties;
	
	/**
	 * Must be called before getSystemProperty, which reads these properties directly.
	 */
	public void setConfigProperties(Properties pro){
		configProerties=pro;
	}
	
	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized Cache createClientContext() {
		if (context == null)
			context = new Cache();
		return context;
	}

	public Object getData(String name) {
		return businessData.get(name);
	}

	public void addData(String name, Object data) {
		businessData.put(name, data);
	}
	
	public String getSystemProperty(String name){
		return configProerties.getProperty(name);
	}

}
