/*
 * Sends the request to the path configured for an action result, choosing between an include, a
 * nested action dispatch and a plain forward.
 */
package com.norrolix.web.result;

import com.norrolix.web.config.ActionResultConfig;
import com.norrolix.web.controller.ActionContext;
import com.norrolix.web.controller.ActionDispatcher;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 转发结果
 *
 */
public class ForwardResult implements Result {

    private ActionResultConfig actionResultConfig;
    private ActionDispatcher actionDispatcher;

    public ForwardResult(ActionDispatcher actionDispatcher, ActionResultConfig actionResultConfig) {
        this.actionResultConfig = actionResultConfig;
        this.actionDispatcher = actionDispatcher;
    }

    @Override
    public void process() throws Exception {
        // The configured value is used as it is as the dispatcher path.
        String path = actionResultConfig.getValue();
        HttpServletRequest request = ActionContext.getRequest();
        HttpServletResponse response = ActionContext.getResponse();
        RequestDispatcher rd = request.getRequestDispatcher(path);

        // A null dispatcher becomes a 404 naming the path.
        if (rd == null) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND, "找不到路径[" + path + "]");
            return;
        }
        //如果已经输出了或处于包含请求中，不能再进行转发，只能采用包含的方式
        if (response.isCommitted() || request.getAttribute(ActionDispatcher.INCLUDE_SERVLET_PATH) != null) {
            rd.include(request, response);
        } else {
            // Any ".do" in the path routes back through the ActionDispatcher: "/user/list.do" is
            // dispatched as an action, while "/user/list.jsp" is forwarded.
            if (path.lastIndexOf(".do") != -1) {
                actionDispatcher.dispatch(path, request, response);
            } else {
                // forward() needs an uncommitted response, which the check above ensures on this
                // branch.
                rd.forward(request, response);
            }
        }
    }

}
