/*
 * Creates a new Log wrapper named after the class's fully qualified name on each call.
 */
package com.norrolix.common.log;

/**
 * 日志工厂
 */
public class LogFactory {

    /**
     * 获取类的日志
     */
    public static Log getLog(Class<?> clazz) {
        return new Log(clazz.getName());
    }

}
