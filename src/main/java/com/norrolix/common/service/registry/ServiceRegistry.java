/*
 * Keeps, in one process-wide instance, a map from each service type name to the implementation
 * class names registered for it. All methods synchronize on that instance, so registration from
 * the registry thread and lookups from other threads do not interleave.
 */
package com.norrolix.common.service.registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务注册中心，保存每个服务类型的实现类名
 */
public class ServiceRegistry {

    private static ServiceRegistry instance = new ServiceRegistry();

    private Map<String, List<String>> services = new HashMap<String, List<String>>();

    public static ServiceRegistry getInstance() {
        return instance;
    }

    /**
     * 注册服务实现类
     */
    public synchronized void register(String serviceType, String className) {
        List<String> classNames = services.get(serviceType);
        if (classNames == null) {
            classNames = new ArrayList<String>();
            services.put(serviceType, classNames);
        }
        // A repeated class name, such as one listed in two bundles, is stored once, and
        // first-registration order is kept.
        if (!classNames.contains(className)) {
            classNames.add(className);
        }
    }

    /**
     * 获取服务类型的实现类名
     */
    public synchronized List<String> getServiceClassNames(String serviceType) {
        List<String> classNames = services.get(serviceType);
        // Returns a copy that callers may change without affecting the registry; an unknown type
        // yields an empty list rather than null.
        return classNames == null ? new ArrayList<String>() : new ArrayList<String>(classNames);
    }

    /**
     * 清空注册中心
     */
    public synchronized void destroy() {
        services.clear();
    }

}
