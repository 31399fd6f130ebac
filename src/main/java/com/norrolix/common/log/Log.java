/*
 * Wraps a java.util.logging Logger and exposes only error logging at SEVERE level, with or without
 * a throwable.
 */
package com.norrolix.common.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 日志，经由java.util.logging输出
 */
public class Log {

    private Logger logger;

    public Log(String name) {
        // Logger.getLogger returns the same logger for the same name, so Log objects built with
        // one name share it.
        this.logger = Logger.getLogger(name);
    }

    /**
     * 记录错误信息
     */
    public void error(String message) {
        logger.log(Level.SEVERE, message);
    }

    /**
     * 记录错误信息及异常
     */
    public void error(String message, Throwable t) {
        logger.log(Level.SEVERE, message, t);
    }

}
