package com.norrolix.web.listener;

import com.norrolix.common.persistence.dao.IJdbcDao;
import com.norrolix.common.registry.IRegistryHandler;
import com.norrolix.common.registry.manager.IRegistryManager;
import com.norrolix.common.registry.manager.spi.RegistryManagerProvider;
import com.norrolix.common.service.registry.ServiceRegistry;
import com.norrolix.common.service.registry.handler.DefaultServiceRegistryHandler;
import com.norrolix.common.util.JarUtil;
import com.norrolix.web.Globals;
import com.norrolix.web.auth.AuthenticateManager;

import java.io.File;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * 负责初始化WEB容器环境，使各个服务被订阅，方便后面使用
 */
public class ApplicationContextListener implements ServletContextListener {

    /**
     * Set on startup before the registry is built; null until then or if the container gives no
     * real path.
     */
    public static String WEB_ROOT = null;

    public void contextInitialized(ServletContextEvent event) {
        WEB_ROOT = event.getServletContext().getRealPath("/");
        init(event);
    }

    /**
     * 初始化容器资源
     *
     * @param event 容器事件
     */
    private void init(ServletContextEvent event) {
        ServletContext servletContext = event.getServletContext();
        servletContext.setAttribute(Globals.ATTRIBUTE_WEBAPP_CLASSLOADER, getWebappClassLoader());
        //创建服务注册中心并添加处理器
        IRegistryManager registryManager = RegistryManagerProvider.provider().createRegistryManager();
        registryManager.addHandler(new DefaultServiceRegistryHandler());
        // Subclass handlers are added after the default one; null means none.
        IRegistryHandler[] handlers = getRegistryHandlers();
        if (handlers != null) {
            for (IRegistryHandler registryHandler : handlers) {
                registryManager.addHandler(registryHandler);
            }
        }

        //注册WEB-INF/classes
        registryManager.addBundle(servletContext.getRealPath("/WEB-INF/classes"));
        //注册其它JAR包
        String libPath = servletContext.getRealPath("/WEB-INF/lib");
        // Only plain files in WEB-INF/lib become bundles; subdirectories are skipped.
        File[] files = (libPath != null) ? new File(libPath).listFiles() : null;
        if (files != null) {
            for (File jarFile : files) {
                if (jarFile.isFile()) {
                    registryManager.addBundle(jarFile.getAbsolutePath());
                }
            }
        }

        //注册IJdbcDao所在目录下的JAR包
        File file = JarUtil.getPackageFile(IJdbcDao.class);
        if (file != null) {
            // Also adds every file beside the archive that holds IJdbcDao.
            files = file.getParentFile().listFiles();
            for (File jarFile : files) {
                if (jarFile.isFile()) {
                    registryManager.addBundle(jarFile.getAbsolutePath());
                }
            }
        }

        //启动服务注册中心
        registryManager.start();

        //等待注册完成
        registryManager.waitFinish();
    }

    /**
     * Override to add registry handlers; the default adds none.
     */
    protected IRegistryHandler[] getRegistryHandlers() {
        return null;
    }

    protected ClassLoader getWebappClassLoader() {
        // Taken on the startup thread, so it is the loader the container uses for this webapp.
        return Thread.currentThread().getContextClassLoader();
    }

    public void contextDestroyed(ServletContextEvent event) {
        // 验证管理器销毁
        AuthenticateManager.destroy();
        // Registry errors are swallowed so shutdown goes on after the auth manager is destroyed.
        try {
            // 服务注册中心销毁
            ServiceRegistry.getInstance().destroy();
        } catch (Exception e) {
            // ignore
        }

    }
}
