/*
 * Describes one configured action: the class and method to invoke, the path it answers under a
 * context prefix, and named results that map return values to ActionResultConfig.
 */
package com.norrolix.web.config;

import java.util.Map;

/**
 * 动作配置
 */
public class ActionConfig {
	
	private String context;
	private String name;
	private String path;
	private String clazz;
	private String method;
	private Map<String, ActionResultConfig> results;
	
	/**
	 * 完整路径：context + path
	 */
	public String getFullPath() {
		// This is plain concatenation: context "/admin" and path "/login" give "/admin/login",
		// while a null context gives "null/login".
		return context + path;
	}
	
	public ActionResultConfig findResultByName(String resultName) {
		// Returns null for an unknown result name, and results must be set before this is called.
		return results.get(resultName);
	}
	
	public void setContext(String context) {
		this.context = context;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getPath() {
		return path;
	}
	
	public void setPath(String path) {
		this.path = path;
	}
	
	public String getClazz() {
		return clazz;
	}
	
	public void setClazz(String clazz) {
		this.clazz = clazz;
	}
	
	public String getMethod() {
		return method;
	}
	
	public void setMethod(String method) {
		this.method = method;
	}
	
	public void setResults(Map<String, ActionResultConfig> results) {
		this.results = results;
	}
	
	@Override
	public String toString() {
		// Example: "[path=/admin/login, class=x.LoginAction, method=login]".
		return "[path=" + getFullPath() + ", class=" + clazz + ", method=" + method + "]";
	}

}
