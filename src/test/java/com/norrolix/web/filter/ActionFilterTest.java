/*
 * These tests run ActionFilter against the test webapp config. Each doFilter call builds and
 * initialises a new filter from the current config and continue settings, then sends one GET
 * request through it. The chain field is shared, so a later check can see whether the filter
 * passed the request on. The nested TestAction supplies one method for each outcome tested: a
 * normal result, a thrown IOException, a null result and an unmapped result name.
 */
package com.norrolix.web.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.norrolix.web.action.DefaultAction;

import java.io.IOException;

import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;

public class ActionFilterTest {

    /**
     * It is public and static so that it can be created without an outer instance; each method
     * returns a result name or throws.
     */
    public static class TestAction extends DefaultAction {
        public String run() {
            return "success";
        }
        public String io() throws IOException {
            throw new IOException("io");
        }
        public String empty() {
            return null;
        }
        public String unknown() {
            return "unknown";
        }
    }

    private MockServletContext servletContext = new MockServletContext("file:src/test/resources/webapp");
    private String config = "/WEB-INF/config/test-config.xml";
    /**
     * One chain per test instance; it records the request only if the filter called it.
     */
    private MockFilterChain chain = new MockFilterChain();

    private MockHttpServletResponse doFilter(String path, boolean isContinue) throws Exception {
        MockFilterConfig filterConfig = new MockFilterConfig(servletContext);
        filterConfig.addInitParameter("config", config);
        // With continue true the filter passes the request down the chain after an action
        // exception instead of throwing it.
        filterConfig.addInitParameter("continue", String.valueOf(isContinue));
        ActionFilter filter = new ActionFilter();
        filter.init(filterConfig);
        MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "GET", path);
        // The filter reads the servlet path, so it must be set; the mock does not derive it from
        // the URI.
        request.setServletPath(path);
        MockHttpServletResponse response = new MockHttpServletResponse();
        filter.doFilter(request, response, chain);
        return response;
    }

    @Test
    public void configuredMethodRuns() throws Exception {
        assertEquals("/run.jsp", doFilter("/test/run.do", false).getForwardedUrl());
    }

    @Test
    public void configFileGivenWithoutConfigDir() throws Exception {
        // The fields are changed before doFilter because it reads them at call time. With WEB-INF
        // as the context root, the config path without the WEB-INF prefix still finds the same
        // file.
        servletContext = new MockServletContext("file:src/test/resources/webapp/WEB-INF");
        config = "/config/test-config.xml";
        assertEquals("/run.jsp", doFilter("/test/run.do", false).getForwardedUrl());
    }

    @Test
    public void ioExceptionReachesCaller() throws Exception {
        try {
            // The action's IOException reaches the caller unwrapped, with its own message.
            doFilter("/test/io.do", false);
            fail();
        }
        catch (IOException e) {
            assertEquals("io", e.getMessage());
        }
    }

    @Test
    public void nullResultRendersNothing() throws Exception {
        // A null result name gives no forward and leaves the default status of 200.
        MockHttpServletResponse response = doFilter("/test/empty.do", false);
        assertNull(response.getForwardedUrl());
        assertEquals(200, response.getStatus());
    }

    @Test
    public void unknownResultOrClassGives404() throws Exception {
        assertEquals(404, doFilter("/test/unknown.do", false).getStatus());
        // Both a result name the config does not map and an action that cannot be resolved end as
        // 404, not as an exception.
        assertEquals(404, doFilter("/test/missing.do", false).getStatus());
    }

    @Test
    public void continueSetsExceptionAndGoesOn() throws Exception {
        // The exception is stored in the request attribute "exception", and the request still
        // reaches the chain.
        doFilter("/test/io.do", true);
        assertNotNull(chain.getRequest());
        assertTrue(chain.getRequest().getAttribute("exception") instanceof IOException);
    }

}
