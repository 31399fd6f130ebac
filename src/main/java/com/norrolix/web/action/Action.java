package com.norrolix.web.action;

/**
 * 动作基类
 */
public abstract class Action {

    /**
     * 执行动作，返回结果名
     */
    public abstract String execute() throws Exception;

}
