/*
 * Resolves a request path to its ActionConfig by exact lookup in the path map, and falls back to
 * the "/login" entry for any unknown path.
 */
package com.norrolix.web.config;

import java.util.Map;

/**
 * ActionConfigMatcher
 */
public class ActionConfigMatcher {
	
	private Map<String, ActionConfig> actionPathConfigs;
	
	public ActionConfigMatcher(Map<String, ActionConfig> actionPathConfigs) {
		this.actionPathConfigs = actionPathConfigs;
	}
	
	public ActionConfig findActionConfig(String path) {
		ActionConfig actionConfig = actionPathConfigs.get(path);
		if (actionConfig == null) {
			actionConfig = match(path);
		}
		return actionConfig;
	}
	
	/**
	 * 路径没有匹配到时，默认跳转到登录页面
	 */
	protected ActionConfig match(String path) {
		// For "/" the key path + "login" is "/login", the same key as the else branch. Either way
		// the result is null if no "/login" action is configured.
		if (path.equals("/")) {
			return actionPathConfigs.get(path + "login");
		}
		else {
			return actionPathConfigs.get("/login");
		}
	}

}
