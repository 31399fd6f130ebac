/*
 * These tests load the webapp's real web.xml from src/main/webapp and build each filter's init
 * parameters from its init-param entries. Requests are then pushed through the real ActionFilter
 * or AuthFilter under the context path /manager. A successful login leaves its session on the
 * request, and later requests reuse that session for the auth and logout checks. Each filter call
 * gets a fresh MockFilterChain in the shared chain field, so a check on chain is valid only right
 * after the call it follows.
 */
package com.norrolix.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.norrolix.common.i18n.Messages;
import com.norrolix.common.persistence.session.SessionContext;
import com.norrolix.common.xml.XMLHandlerFactory;
import com.norrolix.common.xml.XMLReader;
import com.norrolix.web.auth.AuthenticateManager;
import com.norrolix.web.auth.Principal;
import com.norrolix.web.filter.ActionFilter;
import com.norrolix.web.filter.AuthFilter;

import java.io.File;

import javax.servlet.Filter;
import javax.servlet.http.HttpSession;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;

/**
 * 通过发布的web.xml和WEB-INF/config测试登录、分发和退出
 */
public class WebAppTest {

    private static final String LOGIN_VIEW = "/WEB-INF/jsp/login.jsp";

    /**
     * The "file:" prefix makes resources such as web.xml and the JSP views resolve from the
     * src/main/webapp folder on disk.
     */
    private MockServletContext servletContext = new MockServletContext("file:src/main/webapp");
    private ActionFilter actionFilter = new ActionFilter();
    private AuthFilter authFilter = new AuthFilter();
    private MockFilterChain chain;

    @Before
    public void init() throws Exception {
        // JUnit creates a new test instance for each test method, so both filters are fresh
        // objects here, initialised from web.xml before every test.
        actionFilter.init(filterConfig("ActionFilter"));
        authFilter.init(filterConfig("AuthFilter"));
    }

    private MockFilterConfig filterConfig(String filterName) {
        MockFilterConfig filterConfig = new MockFilterConfig(servletContext, filterName);
        XMLReader reader = XMLHandlerFactory.getXMLReader();
        Object webXml = reader.parse(new File("src/main/webapp/WEB-INF/web.xml"));
        // The XPath picks the init-param elements of the filter whose filter-name matches. The
        // first param-name and param-value of each become one init parameter, so a filter without
        // params gets an empty config.
        for (Object param : reader.getNodeList(webXml, "//filter[filter-name='" + filterName + "']/init-param")) {
            filterConfig.addInitParameter(reader.getElementValue(reader.getNodeList(param, "param-name").get(0)),
                    reader.getElementValue(reader.getNodeList(param, "param-value").get(0)));
        }
        return filterConfig;
    }

    private MockHttpServletRequest request(String path, HttpSession session) {
        // The URI carries the context path and the servlet path does not, as a container would
        // split them; for example "/login.do" gives URI "/manager/login.do" and servlet path
        // "/login.do".
        MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "POST", "/manager" + path);
        request.setContextPath("/manager");
        request.setServletPath(path);
        request.setSession(session);
        return request;
    }

    private MockHttpServletResponse doFilter(Filter filter, MockHttpServletRequest request) throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        // A new chain on each call means chain.getRequest() is non-null only if this call passed
        // the request on.
        chain = new MockFilterChain();
        filter.doFilter(request, response, chain);
        return response;
    }

    private MockHttpServletRequest loginRequest(String password) {
        // A null session is allowed; the mock request creates a new session the first time
        // getSession() is called.
        MockHttpServletRequest request = request("/authenticate.do", null);
        request.addParameter("host", "localhost");
        request.addParameter("port", "5236");
        request.addParameter("userName", "SYSDBA");
        request.addParameter("password", password);
        return request;
    }

    @Test
    public void dispatchForwardsToLoginView() throws Exception {
        // A mapped path and an unmapped one both end up forwarded to the login view.
        assertEquals(LOGIN_VIEW, doFilter(actionFilter, request("/login.do", null)).getForwardedUrl());
        assertEquals(LOGIN_VIEW, doFilter(actionFilter, request("/nothing.do", null)).getForwardedUrl());
    }

    @Test
    public void logInAndOut() throws Exception {
        MockHttpServletRequest login = loginRequest("secret");
        // A correct password redirects to the index under the context path and stores the
        // principal in the request's session.
        assertEquals("/manager/index.do", doFilter(actionFilter, login).getRedirectedUrl());
        HttpSession session = login.getSession();
        assertNotNull(session.getAttribute(AuthenticateManager.PRINCIPAL_KEY));

        // A separate request with a bad password is forwarded back to the login view with an
        // "error" request attribute instead of a redirect.
        MockHttpServletRequest wrong = loginRequest("wrong");
        assertEquals(LOGIN_VIEW, doFilter(actionFilter, wrong).getForwardedUrl());
        assertNotNull(wrong.getAttribute("error"));

        // Logout reuses the logged-in session, removes the principal from it and redirects to the
        // login page.
        assertEquals("/manager/login.do", doFilter(actionFilter, request("/logout.do", session)).getRedirectedUrl());
        assertNull(session.getAttribute(AuthenticateManager.PRINCIPAL_KEY));
    }

    @Test
    public void authFilterLetsOnlyLoggedInOrExcludedThrough() throws Exception {
        // Without a session principal the filter redirects and does not call the chain.
        assertEquals("/manager/login.do", doFilter(authFilter, request("/index.do", null)).getRedirectedUrl());
        assertNull(chain.getRequest());
        // /login.do passes the auth filter with no session, so it is one of the paths the filter
        // lets through.
        doFilter(authFilter, request("/login.do", null));
        assertNotNull(chain.getRequest());

        MockHttpServletRequest login = loginRequest("secret");
        doFilter(actionFilter, login);
        HttpSession session = login.getSession();
        doFilter(authFilter, request("/index.do", session));
        assertNotNull(chain.getRequest());
        Principal principal = (Principal) session.getAttribute(AuthenticateManager.PRINCIPAL_KEY);
        // After the filter runs, the current session in SessionContext is the same instance held
        // by the principal.
        assertSame(principal.getSession(), SessionContext.getCurrentSession());
    }

    @Test
    public void authenticateWithJdbcURL() {
        MockHttpServletRequest request = request("/authenticate.do", null);
        // The session id is read before authenticating so that the check below can show that
        // authenticate replaces the session.
        String sessionId = request.getSession().getId();
        // A full JDBC URL is passed here instead of host and port; this is the form authenticate
        // takes directly.
        assertNotNull(AuthenticateManager.authenticate(request, "jdbc:dm://localhost:5237", "SYSDBA", "secret"));
        assertNotNull(AuthenticateManager.getPrincipal(request));
        assertFalse(sessionId.equals(request.getSession().getId()));
    }

    @Test
    public void loginLabelResolves() {
        // The key resolves to the Chinese label, so the message bundle must be on the test
        // classpath.
        assertEquals("用户名", Messages.getString("manager.login.userName"));
    }

}
