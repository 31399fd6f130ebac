/*
 * Holds per-thread request data: a Hashtable of servlet objects kept in a ThreadLocal and reached
 * through static getters. ActionDispatcher fills it at the start of a request and calls destroy at
 * the end, and code running in between reads the request, response or session without having them
 * passed in.
 */
package com.norrolix.web.controller;

import java.util.Hashtable;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 动作上下文
 */
public class ActionContext {

	public static final String APPLICATION = "ActionContext.Application";
	public static final String SESSION = "ActionContext.Session";
	public static final String REQUEST = "ActionContext.Request";
	public static final String RESPONSE = "ActionContext.Response";

	/**
	 * Each thread gets its own ActionContext, so concurrent requests on different threads never
	 * see each other's objects.
	 */
	private static ThreadLocal<ActionContext> contextHolder = new ThreadLocal<ActionContext>();
	/**
	 * Hashtable rejects null keys and values, so storing a null request or response throws
	 * NullPointerException.
	 */
	private Map<Object, Object> contextContainer = new Hashtable<Object, Object>();

	private ActionContext() {
	}

	/**
	 * 获取上下文实例
	 */
	public static ActionContext getContext() {
		// Lazily creates and binds a context on first use in each thread; later calls on the same
		// thread return that same instance.
		ActionContext actionContext = contextHolder.get();
		if (actionContext == null) {
			actionContext = new ActionContext();
			contextHolder.set(actionContext);
		}
		return actionContext;
	}

	public void set(Object key, Object value) {
		contextContainer.put(key, value);
	}
	
	public Object get(Object key) {
		return contextContainer.get(key);
	}
	
	/**
	 * Unbinds the context from the thread and drops its map. This instance is unusable afterwards,
	 * but the next getContext on the thread creates a new one.
	 */
	public void destroy() {
		contextHolder.remove();
		contextContainer.clear();
		contextContainer = null;
	}
	
	public void setServletContext(ServletContext servletContext) {
		set(APPLICATION, servletContext);
	}
	
	public void setRequest(HttpServletRequest request) {
		set(REQUEST, request);
	}
	
	public void setResponse(HttpServletResponse response) {
		set(RESPONSE, response);
	}

	public static ServletContext getServletContext() {
		return (ServletContext) getContext().get(APPLICATION);
	}
	
	/**
	 * Needs REQUEST to be set; with no request stored, getRequest returns null and this throws
	 * NullPointerException.
	 */
	public static HttpSession getSession() {
		return getRequest().getSession();
	}
	
	public static HttpSession getSession(boolean create) {
		return getRequest().getSession(create);
	}
	
	public static HttpServletRequest getRequest() {
		return (HttpServletRequest) getContext().get(REQUEST);
	}
	
	public static HttpServletResponse getResponse() {
		return (HttpServletResponse) getContext().get(RESPONSE);
	}

}
