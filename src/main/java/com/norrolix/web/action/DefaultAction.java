/*
 * Base action that returns a fixed result name and gives subclasses shortcuts to the current
 * request, response and session. It reads these from the thread's ActionContext, so the helpers
 * work only while ActionDispatcher.dispatch has filled that context for the running request.
 */
package com.norrolix.web.action;

import com.norrolix.web.controller.ActionContext;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 应用默认实现类
 */
public class DefaultAction extends Action {

    /**
     * The dispatcher looks up the name "success" first among this action's own results, then among
     * the global results.
     */
    @Override
    public String execute() throws Exception {
        return "success";
    }

    /**
     * 获取HttpServletRequest对象
     */
    protected HttpServletRequest getRequest() {
        // Returns null if no request has been stored in the current thread's ActionContext.
        return ActionContext.getRequest();
    }

    /**
     * 获取HttpServletResponse对象
     */
    protected HttpServletResponse getResponse() {
        return ActionContext.getResponse();
    }

    /**
     * getSession
     */
    protected HttpSession getSession() {
        return ActionContext.getSession();
    }

    /**
     * 根据参数名获参数值得
     */
    protected String getParameter(String name) {
        return getRequest().getParameter(name);
    }

    /**
     * 根据参数名获参数值的列表
     */
    protected String[] getParameters(String name) {
        return getRequest().getParameterValues(name);
    }

    /**
     * 根据参数名获参数值，根据不同参数名获得不同参数值
     */
    protected String[] getParameters(String[] names) {
        // The values come back in the same order as names, and a parameter that is absent gives
        // null at its index.
        HttpServletRequest request = getRequest();
        String[] values = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            values[i] = request.getParameter(names[i]);
        }
        return values;
    }

    /**
     * 给不同请求添加对象属性
     */
    protected void setAttributes(String name, Object value) {
        getRequest().setAttribute(name, value);
    }

    /**
     * 给不同请求添加不同对象属性
     */
    protected void setAttributes(String[] names, Object[] values) {
        HttpServletRequest request = getRequest();
        // values must hold at least names.length entries or this throws
        // ArrayIndexOutOfBoundsException; any extra values are ignored.
        for (int i = 0; i < names.length; i++) {
            request.setAttribute(names[i], values[i]);
        }
    }

}
