/*
 * Builds one ActionDispatcher at startup from the comma-separated config files named in the
 * filter's init parameters, then hands every request to it. Init can also register a fixed set of
 * message bundles with Messages and can turn on a continue mode. In that mode a failed dispatch is
 * stored on the request as the "exception" attribute and the request goes down the chain;
 * otherwise the exception propagates. A dispatch that succeeds never calls the chain, so later
 * filters and servlets are reached only through the error path.
 */
package com.norrolix.web.filter;

import com.norrolix.common.i18n.Messages;
import com.norrolix.web.controller.ActionDispatcher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ActionFilter implements Filter {

    //配置文件路径
    private static final String CONFIG_PARAM_NAME = "config";
    //如果出错，是否继续
    private static final String CONTINUE_PARAM_NAME = "continue";
    //是否注册资源
    private static final String REGISTER_RESOURCE_PARAM_NAME = "register_resource";

    /**
     * Set only by init; it is true only when the continue parameter equals "true" ignoring case,
     * so a missing or other value keeps errors propagating.
     */
    private boolean isContinue = false;
    private ActionDispatcher actionDispatcher;

    public void init(FilterConfig filterConfig) throws ServletException {
        String isContinueStr = filterConfig.getInitParameter(CONTINUE_PARAM_NAME);
        if (isContinueStr != null && isContinueStr.equalsIgnoreCase("true")) {
            isContinue = true;
        }

        String isRegisterResourceStr = filterConfig.getInitParameter(REGISTER_RESOURCE_PARAM_NAME);
        if (isRegisterResourceStr != null && isRegisterResourceStr.equalsIgnoreCase("true")) {
            // Runs before the dispatcher is built and outside the try below, so a failure here is
            // not turned into UnavailableException.
            registerResources();
        }

        ServletContext servletContext = filterConfig.getServletContext();
        try {
            List<String> configFiles = new ArrayList<String>();
            String config = filterConfig.getInitParameter(CONFIG_PARAM_NAME);
            if (config != null) {
                // StringTokenizer drops empty tokens but keeps spaces, so "a.xml,,b.xml" gives two
                // files while " b.xml" keeps its leading space when getRealPath resolves it.
                StringTokenizer st = new StringTokenizer(config, ",");
                while (st.hasMoreTokens()) {
                    String token = st.nextToken();
                    configFiles.add(servletContext.getRealPath(token));
                }
            }
            // With no config parameter the dispatcher gets an empty array.
            actionDispatcher = new ActionDispatcher(servletContext, configFiles.toArray(new String[configFiles.size()]));
        } catch (Throwable t) {
            // Any Throwable from building the dispatcher, errors included, becomes
            // UnavailableException carrying only its message.
            throw new UnavailableException(t.getMessage());
        }
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {

        HttpServletRequest httpRequest = (HttpServletRequest) request;
        HttpServletResponse httpResponse = (HttpServletResponse) response;

        if (isContinue) {
            try {
                actionDispatcher.dispatch(httpRequest, httpResponse);
            } catch (Exception e) {
                // Downstream code reads the failure from this attribute; the chain is then called
                // with the same request and response.
                httpRequest.setAttribute("exception", e);
                chain.doFilter(httpRequest, httpResponse);
            }
        } else {
            actionDispatcher.dispatch(httpRequest, httpResponse);
        }
    }

    private void registerResources() {
        Messages.registerResource("/com/norrolix/tool/resource/i18n/base/messages", this);
        Messages.registerResource("/com/norrolix/tool/resource/i18n/commons_chart/messages", this);
        Messages.registerResource("/com/norrolix/tool/resource/i18n/commons_dao/messages", this);
        Messages.registerResource("/com/norrolix/tool/resource/i18n/commons_gui/messages", this);
        Messages.registerResource("/com/norrolix/tool/resource/i18n/commons_sql/messages", this);
        Messages.registerResource("/com/norrolix/tool/resource/i18n/analyzer/messages", this);
        Messages.registerResource("/com/norrolix/tool/resource/i18n/console/messages", this);
        Messages.registerResource("/com/norrolix/tool/resource/i18n/monitor/messages", this);
        Messages.registerResource("/com/norrolix/tool/resource/i18n/manager/messages", this);
        Messages.registerResource("/com/norrolix/tool/resource/i18n/isql/messages", this);
        Messages.registerResource("/com/norrolix/tool/resource/i18n/dts/messages", this);
        Messages.registerResource("/com/norrolix/tool/resource/i18n/dbca/messages", this);
        Messages.registerResource("/com/norrolix/tool/resource/i18n/messages", this);
    }

    public void destroy() {
    }
}
