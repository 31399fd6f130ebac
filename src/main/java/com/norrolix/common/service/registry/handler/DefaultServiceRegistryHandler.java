/*
 * Scans a bundle, either a directory or a .jar file, for files under META-INF/services/ and
 * registers them in ServiceRegistry. The file name becomes the service type and each listed class
 * name becomes an implementation. Any other kind of bundle, such as a non-jar file, is ignored.
 * Parsing keeps one class name per line and drops text after #.
 */
package com.norrolix.common.service.registry.handler;

import com.norrolix.common.registry.IRegistryHandler;
import com.norrolix.common.service.registry.ServiceRegistry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 读取包中META-INF/services/下的服务声明并注册到ServiceRegistry
 */
public class DefaultServiceRegistryHandler implements IRegistryHandler {

    private static final String SERVICES_DIR = "META-INF/services/";

    public void handle(File bundle) throws IOException {
        if (bundle.isDirectory()) {
            File[] files = new File(bundle, SERVICES_DIR).listFiles();
            // listFiles returns null when the services directory is absent or unreadable, and that
            // case counts as a bundle with no declarations.
            if (files == null) {
                return;
            }
            for (File file : files) {
                // Only direct children are read; subdirectories of the services directory are
                // skipped, not searched.
                if (file.isFile()) {
                    register(file.getName(), new FileInputStream(file));
                }
            }
        }
        else if (bundle.isFile() && bundle.getName().endsWith(".jar")) {
            JarFile jarFile = new JarFile(bundle);
            try {
                Enumeration<JarEntry> entries = jarFile.entries();
                while (entries.hasMoreElements()) {
                    JarEntry entry = entries.nextElement();
                    String name = entry.getName();
                    // Jar entry names are full "/"-separated paths, so the prefix test selects
                    // entries under the services folder; a nested entry such as
                    // META-INF/services/a/B gets the type "a/B".
                    if (!entry.isDirectory() && name.startsWith(SERVICES_DIR)) {
                        register(name.substring(SERVICES_DIR.length()), jarFile.getInputStream(entry));
                    }
                }
            }
            finally {
                // The finally block closes the archive even when a declaration fails to parse;
                // register closes each entry stream itself.
                jarFile.close();
            }
        }
    }

    /**
     * 注册声明文件中的实现类，每行一个类名，#后为注释
     */
    protected void register(String serviceType, InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Example: "com.x.Impl  # default" is cut at # to "com.x.Impl  " and trimmed to
                // "com.x.Impl"; a line of only a comment or spaces becomes empty and is skipped.
                int comment = line.indexOf('#');
                if (comment >= 0) {
                    line = line.substring(0, comment);
                }
                line = line.trim();
                if (line.length() > 0) {
                    ServiceRegistry.getInstance().register(serviceType, line);
                }
            }
        }
        finally {
            // Closing the reader also closes the stream passed in, so the caller hands ownership
            // of it to this method.
            reader.close();
        }
    }

}
