/*
 * Represents a logged-in user by the database Session it carries, plus a login time that is set
 * after construction.
 */
package com.norrolix.web.auth;

import com.norrolix.common.persistence.session.Session;

import java.util.Date;

/**
 * 登录用户
 */
public class Principal {

    private Session session;
    private Date loginTime;

    public Principal(Session session) {
        this.session = session;
    }

    public Session getSession() {
        return session;
    }

    public void setLoginTime(Date loginTime) {
        this.loginTime = loginTime;
    }

}
