/*
 * Keeps one Session per thread in a ThreadLocal, so code on that thread can fetch the session set
 * earlier without passing it along; other threads get null until they set their own.
 */
package com.norrolix.common.persistence.session;

/**
 * 当前请求线程的数据库会话
 */
public class SessionContext {

    private static ThreadLocal<Session> sessionHolder = new ThreadLocal<Session>();

    public static void setCurrentSession(Session session) {
        sessionHolder.set(session);
    }

    public static Session getCurrentSession() {
        return sessionHolder.get();
    }

}
