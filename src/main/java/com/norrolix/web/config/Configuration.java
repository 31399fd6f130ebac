/*
 * Builds the action routing tables from XML config files. parse reads every file's global results
 * first and only then its actions, then wraps the path map in an ActionConfigMatcher. Lookups by
 * path go through that matcher, lookups by name use a separate map, and unmatched result names
 * fall back to the global results. findActionConfig needs parse to have run first, because the
 * matcher is only created there.
 */
package com.norrolix.web.config;

import com.norrolix.common.util.StringUtil;
import com.norrolix.common.xml.XMLHandlerFactory;
import com.norrolix.common.xml.XMLReader;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 配置类
 */
public class Configuration {
	
	private ActionConfigMatcher actionConfigMatcher;
	
	/**
	 * Global result configs keyed by result name, merged across all files; a later file's result
	 * overrides an earlier one with the same name.
	 */
	private Map<String, ActionResultConfig> globalResults = new HashMap<String, ActionResultConfig>();
	/**
	 * Action configs keyed by their full path, which is the key used to route requests.
	 */
	private Map<String, ActionConfig> actionPathConfigs = new HashMap<String, ActionConfig>();
	/**
	 * Action configs keyed by name; this holds only actions whose name attribute is non-empty.
	 */
	private Map<String, ActionConfig> actionNameConfigs = new HashMap<String, ActionConfig>();
	
	/**
	 * 解析配置文件
	 */
	public void parse(String[] configFiles) {
		
		XMLReader xmlReader = XMLHandlerFactory.getXMLReader();
		
		// Parsed documents are kept so that the second loop can process actions without reparsing
		// the files.
		int fileCount = configFiles.length;
		Object[] documents = new Object[fileCount];
		for (int i = 0; i < fileCount; i++) {
			Object document = xmlReader.parse(new File(configFiles[i]));
			documents[i] = document;
			processGlobalResults(xmlReader, document);
		}
		
		for (int i = 0; i < fileCount; i++) {
			processActions(xmlReader, documents[i]);
		}
		
		this.actionConfigMatcher = new ActionConfigMatcher(actionPathConfigs);
	}
	
	/**
	 * Runs once per file during parse; a file without a results section simply contributes
	 * nothing.
	 */
	protected void processGlobalResults(XMLReader xmlReader, Object document) {
		List<Object> globalResultNodes = xmlReader.getNodeList(document, "/action-config/results/result");
		if (globalResultNodes == null) {
			return;
		}
		
		for (Object resultNode : globalResultNodes) {
			ActionResultConfig actionResultConfig = new ActionResultConfig();
			actionResultConfig.setName(xmlReader.getAttributeValue(resultNode, "name"));
			// Boolean.valueOf gives false for a missing attribute or any value other than "true"
			// in any case, so redirect defaults to false.
			actionResultConfig.setRedirect(Boolean.valueOf(xmlReader.getAttributeValue(resultNode, "redirect")));
			actionResultConfig.setValue(xmlReader.getElementValue(resultNode));
			globalResults.put(actionResultConfig.getName(), actionResultConfig);
		}
	}
	
	protected void processActions(XMLReader xmlReader, Object document) {
		List<Object> actionsNodes = xmlReader.getNodeList(document, "/action-config/actions");
		if (actionsNodes == null) {
			return;
		}
		
		for (Object actionsNode : actionsNodes) {
			
			// A missing context attribute becomes "", so each action's context is non-null.
			String actionContext = xmlReader.getAttributeValue(actionsNode, "context");
			if (actionContext == null) {
				actionContext = "";
			}
		
			List<Object> actionNodes = xmlReader.getNodeList(actionsNode, "action");
			if (actionNodes != null) {
				for (Object actionNode : actionNodes) {
					processActionNode(xmlReader, actionNode, actionContext);
				}
			}
			
		}
	}
	
	/**
	 * Builds one ActionConfig from an action element together with its nested result elements,
	 * then registers it in the lookup maps.
	 */
	protected void processActionNode(XMLReader xmlReader, Object actionNode, String actionContext) {
		// name
		String name = xmlReader.getAttributeValue(actionNode, "name");
		// path
		String path = xmlReader.getAttributeValue(actionNode, "path");
		// class
		String clazz = xmlReader.getAttributeValue(actionNode, "class");
		// method
		String method = xmlReader.getAttributeValue(actionNode, "method");
		// results
		Map<String, ActionResultConfig> results = new HashMap<String, ActionResultConfig>();
		List<Object> resultNodes = xmlReader.getNodeList(actionNode, "result");
		for (Object resultNode : resultNodes) {
			ActionResultConfig actionResultConfig = new ActionResultConfig();
			actionResultConfig.setName(xmlReader.getAttributeValue(resultNode, "name"));
			actionResultConfig.setRedirect(Boolean.valueOf(xmlReader.getAttributeValue(resultNode, "redirect")));
			// Local result values are trimmed, with null turned into "", unlike global result
			// values.
			actionResultConfig.setValue(StringUtil.trimToEmpty(xmlReader.getElementValue(resultNode)));
			results.put(actionResultConfig.getName(), actionResultConfig);
		}
		
		// 创建ActionConfig
		ActionConfig actionConfig = new ActionConfig();
		actionConfig.setContext(actionContext);
		actionConfig.setName(name);
		actionConfig.setPath(path);
		actionConfig.setClazz(clazz);
		actionConfig.setMethod(method);
		actionConfig.setResults(results);
		
		// 保存ActionConfig
		actionPathConfigs.put(actionConfig.getFullPath(), actionConfig);
		if (StringUtil.isNotEmpty(actionConfig.getName())) {
			actionNameConfigs.put(actionConfig.getName(), actionConfig);
		}
		
	}
	
	public ActionConfigMatcher getActionConfigMatcher() {
		return actionConfigMatcher;
	}
	
	public Map<String, ActionResultConfig> getGlobalResults() {
		return globalResults;
	}

	public ActionConfig findActionConfig(String path) {
		return actionConfigMatcher.findActionConfig(path);
	}
	
	public ActionConfig findActionByName(String actionName) {
		return actionNameConfigs.get(actionName);
	}
	
	public ActionResultConfig findGlobalResultByName(String resultName) {
		return globalResults.get(resultName);
	}

}
