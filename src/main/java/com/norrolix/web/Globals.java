/*
 * Shared constants: a servlet-context attribute key and the JDBC driver class name used at login.
 */
package com.norrolix.web;

/**
 * 常量类
 */
public class Globals {
	
    /** WebAppClassLoader */
    public static final String ATTRIBUTE_WEBAPP_CLASSLOADER = "WEBAPP_CLASSLOADER";

	public static final String JDBC_DRIVER = "dm.jdbc.driver.DmDriver";

}
