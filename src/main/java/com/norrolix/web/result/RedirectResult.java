/*
 * Redirects the client to the configured path, putting the context path in front when needed.
 */
package com.norrolix.web.result;

import com.norrolix.common.util.StringUtil;
import com.norrolix.web.config.ActionResultConfig;
import com.norrolix.web.controller.ActionContext;
import com.norrolix.web.controller.ActionDispatcher;

/**
 * 重定向结果
 *
 */
public class RedirectResult implements Result {

    private ActionResultConfig actionResultConfig;

    public RedirectResult(ActionDispatcher actionDispatcher, ActionResultConfig actionResultConfig) {
        this.actionResultConfig = actionResultConfig;
    }

    public void process() throws Exception {
        String contextPath = ActionContext.getRequest().getContextPath();
        String path = actionResultConfig.getValue();
        // With context "/app", "/login.do" becomes "/app/login.do"; "/app/login.do" or an empty
        // context leaves the path as it is.
        if (StringUtil.isNotEmpty(contextPath) && !path.startsWith(contextPath)) {
            path = contextPath + path;
        }
        ActionContext.getResponse().sendRedirect(path);
    }

}
