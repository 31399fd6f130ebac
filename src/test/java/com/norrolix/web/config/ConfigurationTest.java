/*
 * These tests parse the test config file once before each test and check the Configuration
 * lookups. Actions are found by full path, where a context prefix is added, or by name. Results
 * are found on the action itself or among the global results. Attributes left out of the XML read
 * back as null or false.
 */
package com.norrolix.web.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class ConfigurationTest {

    private Configuration configuration = new Configuration();

    @Before
    public void parse() {
        configuration.parse(new String[] { "src/test/resources/webapp/WEB-INF/config/test-config.xml" });
    }

    @Test
    public void contextPrefixesPathAndNameFindsAction() {
        // The lookup key includes the "/test" context, while getPath returns only the action's own
        // "/run".
        ActionConfig run = configuration.findActionConfig("/test/run");
        assertEquals("/run", run.getPath());
        assertSame(run, configuration.findActionByName("run"));
        // "/run" without the prefix finds a different action, one that has no method set.
        assertNull(configuration.findActionConfig("/run").getMethod());
    }

    @Test
    public void ownResultBeforeGlobal() {
        assertEquals("/run.jsp", configuration.findActionConfig("/test/run").findResultByName("success").getValue());
        // An action without its own "success" result returns null, and the caller has to fall back
        // to findGlobalResultByName.
        assertNull(configuration.findActionConfig("/login").findResultByName("success"));
        assertEquals("/global.jsp", configuration.findGlobalResultByName("success").getValue());
    }

    @Test
    public void absentAttributesAreUnset() {
        ActionConfig login = configuration.findActionConfig("/login");
        assertNull(login.getName());
        assertNull(login.getMethod());
        assertFalse(configuration.findGlobalResultByName("success").isRedirect());
        assertTrue(configuration.findGlobalResultByName("login").isRedirect());
    }

}
