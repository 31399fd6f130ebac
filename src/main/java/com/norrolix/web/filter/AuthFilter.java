/*
 * Lets a request through when AuthenticateManager reports it authenticated or when its servlet
 * path fully matches one of the exclude patterns, and otherwise redirects to the login page. For
 * requests that pass, the principal's session, when there is a principal, is bound to
 * SessionContext before the chain runs.
 */
package com.norrolix.web.filter;

import com.norrolix.common.persistence.session.SessionContext;
import com.norrolix.web.auth.AuthenticateManager;
import com.norrolix.web.auth.Principal;

import java.io.IOException;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AuthFilter implements Filter {

    private Pattern[] excludePatterns;

    public void init(FilterConfig filterConfig) throws ServletException {
        String urlPattern = filterConfig.getInitParameter("exclude-url-pattern");
        if (urlPattern != null) {
            // Patterns are split on commas without trimming, so spaces become part of the regex;
            // trailing empty entries are dropped by split.
            String[] array = urlPattern.split(",");
            excludePatterns = new Pattern[array.length];
            for (int i = 0; i < array.length; i++) {
                excludePatterns[i] = Pattern.compile(array[i]);
            }
        }
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        HttpServletRequest httpRequest = (HttpServletRequest) request;
        HttpServletResponse httpResponse = (HttpServletResponse) response;
        boolean pass = true;

        if (!AuthenticateManager.isAuthenticated(httpRequest)) {
            pass = false;
            if (excludePatterns != null) {
                String servletPath = httpRequest.getServletPath();
                for (Pattern pattern : excludePatterns) {
                    // matches() needs the whole servlet path to match, so the pattern /login
                    // passes only /login, not /login.do.
                    if (pattern.matcher(servletPath).matches()) {
                        pass = true;
                        break;
                    }
                }
            }
        }

        if (!pass) {
            httpRequest.setAttribute("message", "您还没有登录！");

            // The redirect target is absolute and is not prefixed with the context path.
            httpResponse.sendRedirect("/manager/login.do");
        } else {
            // Excluded requests may be unauthenticated, so the principal can be null and then no
            // session is set.
            Principal principal = AuthenticateManager.getPrincipal(httpRequest);
            if (principal != null) {
                SessionContext.setCurrentSession(principal.getSession());
            }
            chain.doFilter(request, response);
        }
    }

    public void destroy() {
    }
}
