/*
 * Exposes one shared provider through provider(), while createRegistryManager builds a fresh
 * RegistryManager on each call. Each manager therefore keeps its own separate handler and bundle
 * lists, and nothing is shared between them.
 */
package com.norrolix.common.registry.manager.spi;

import com.norrolix.common.registry.manager.IRegistryManager;
import com.norrolix.common.registry.manager.RegistryManager;

/**
 * 注册管理器提供者
 */
public class RegistryManagerProvider {

    private static RegistryManagerProvider provider = new RegistryManagerProvider();

    /**
     * 获取提供者
     */
    public static RegistryManagerProvider provider() {
        return provider;
    }

    /**
     * 创建新的注册管理器
     */
    public IRegistryManager createRegistryManager() {
        return new RegistryManager();
    }

}
