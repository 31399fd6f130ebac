/*
 * These tests build a minimal webapp in a temporary folder and run ApplicationContextListener's
 * startup and shutdown on it. One services file sits under WEB-INF/classes and one sits inside a
 * jar in WEB-INF/lib. The listener must register the class names from both in the ServiceRegistry
 * singleton and publish a class loader attribute. Shutdown must empty the registry again. Because
 * the registry is a singleton, clearing it on destroy keeps it from carrying entries into other
 * tests.
 */
package com.norrolix.web.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.norrolix.common.service.registry.ServiceRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.servlet.ServletContextEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockServletContext;

public class ApplicationContextListenerTest {

    /**
     * The service name is used as the file name under META-INF/services, as with
     * java.util.ServiceLoader files.
     */
    private static final String SERVICE = "com.example.Service";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void registersServicesOfClassesAndJars() throws Exception {
        File root = folder.getRoot();
        File services = new File(root, "WEB-INF/classes/META-INF/services");
        services.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(services, SERVICE));
        // A full comment line and a trailing "# ..." comment test that only the class name is
        // registered.
        out.write("# comment\ncom.example.ClassesService # classes\n".getBytes("UTF-8"));
        out.close();
        new File(root, "WEB-INF/lib").mkdirs();
        // The same service file inside a jar in WEB-INF/lib tests that jar bundles are scanned as
        // well as the classes folder.
        JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(root, "WEB-INF/lib/service.jar")));
        jar.putNextEntry(new ZipEntry("META-INF/services/" + SERVICE));
        jar.write("com.example.JarService\n".getBytes("UTF-8"));
        jar.close();

        MockServletContext servletContext = new MockServletContext("file:" + root.getAbsolutePath());
        ApplicationContextListener listener = new ApplicationContextListener();
        listener.contextInitialized(new ServletContextEvent(servletContext));
        // The expected list puts the classes entry before the jar entry, so the order of the
        // result is asserted too.
        assertEquals(Arrays.asList("com.example.ClassesService", "com.example.JarService"),
                ServiceRegistry.getInstance().getServiceClassNames(SERVICE));
        assertNotNull(servletContext.getAttribute("WEBAPP_CLASSLOADER"));

        listener.contextDestroyed(new ServletContextEvent(servletContext));
        // After contextDestroyed the registry returns an empty list for the service, not null.
        assertTrue(ServiceRegistry.getInstance().getServiceClassNames(SERVICE).isEmpty());
    }

    @Test
    public void startsWithoutLibFolder() throws Exception {
        // WEB-INF/lib is absent on purpose; the test passes if start and stop throw nothing.
        new File(folder.getRoot(), "WEB-INF/classes").mkdirs();
        ServletContextEvent event = new ServletContextEvent(new MockServletContext("file:" + folder.getRoot()));
        ApplicationContextListener listener = new ApplicationContextListener();
        listener.contextInitialized(event);
        listener.contextDestroyed(event);
    }

}
