/*
 * Common type for action outcomes, each carried out by one process() call.
 */
package com.norrolix.web.result;

/**
 * 处理结果
 *
 */
public interface Result {
    public void process() throws Exception;
}
