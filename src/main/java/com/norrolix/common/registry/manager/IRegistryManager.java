package com.norrolix.common.registry.manager;

import com.norrolix.common.registry.IRegistryHandler;

/**
 * 注册管理器
 */
public interface IRegistryManager {

    /**
     * 添加处理器
     */
    public void addHandler(IRegistryHandler handler);

    /**
     * 添加包(类目录或JAR文件)的路径
     */
    public void addBundle(String path);

    /**
     * 在独立线程中用每个处理器处理每个包
     */
    public void start();

    /**
     * 等待处理完成
     */
    public void waitFinish();

}
