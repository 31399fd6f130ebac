/*
 * Describes one action outcome by its name, a value, and whether it redirects; the shared
 * EMPTY_RESULT leaves name and value null and redirect false.
 */
package com.norrolix.web.config;

/**
 * 动作结果配置
 */
public class ActionResultConfig {
	
	/** 动作返回null时的结果，不渲染视图 */
	public static final ActionResultConfig EMPTY_RESULT = new ActionResultConfig();
	
	private String name;
	/**
	 * Defaults to false unless setRedirect is called.
	 */
	private boolean redirect;
	private String value;
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public boolean isRedirect() {
		return redirect;
	}
	
	public void setRedirect(boolean redirect) {
		this.redirect = redirect;
	}
	
	public String getValue() {
		return value;
	}
	
	public void setValue(String value) {
		this.value = value;
	}

}
