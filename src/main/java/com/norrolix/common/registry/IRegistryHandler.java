package com.norrolix.common.registry;

import java.io.File;
import java.io.IOException;

/**
 * 注册处理器，处理注册管理器交给它的每个包(类目录或JAR文件)
 */
public interface IRegistryHandler {

    /**
     * 处理一个包
     */
    public void handle(File bundle) throws IOException;

}
