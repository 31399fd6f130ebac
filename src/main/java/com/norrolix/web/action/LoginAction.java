/*
 * Handles login and logout by reading form parameters and delegating to AuthenticateManager. Each
 * method returns a result name that selects the next step.
 */
package com.norrolix.web.action;

import com.norrolix.web.auth.AuthenticateManager;
import com.norrolix.web.auth.Principal;

/**
 * 登录、退出
 */
public class LoginAction extends DefaultAction {

    /**
     * 按表单的host、port、userName和password登录DM数据库
     */
    public String login() {
        String host = getParameter("host");
        String port = getParameter("port");
        String jdbcURL = "jdbc:dm://" + host + ":" + port;
        Principal principal = AuthenticateManager.authenticate(getRequest(), jdbcURL, host, port,
                getParameter("userName"), getParameter("password"));
        // A null principal counts as a failed login and maps to the "input" result name.
        return principal != null ? "success" : "input";
    }

    /**
     * 退出登录
     */
    public String logout() {
        AuthenticateManager.removePrincipal(getRequest());
        return "login";
    }

}
