/*
 * Chooses the Result for an action result config: a RedirectResult when the config is marked
 * redirect, otherwise a ForwardResult, both given the same dispatcher and config.
 */
package com.norrolix.web.result;

import com.norrolix.web.config.ActionResultConfig;
import com.norrolix.web.controller.ActionDispatcher;

/**
 * 处理返回结果的工厂类
 *
 */
public class ResultFactory {

    public static Result createActionResult(ActionDispatcher actionDispatcher, ActionResultConfig actionResultConfig) {
        if (actionResultConfig.isRedirect()) {
            return new RedirectResult(actionDispatcher, actionResultConfig);
        }
        return new ForwardResult(actionDispatcher, actionResultConfig);
    }
}
