/*
 * Logs users in by opening a database Session with the supplied JDBC settings and stores the
 * resulting Principal in a new HTTP session. It also adds each logged-in Principal to a static
 * pool so that destroy can close every open connection when the application shuts down. Failed
 * logins return null and leave the error message in the request attribute "error". removePrincipal
 * undoes a single login by closing its connection, dropping it from the pool and clearing the
 * session attribute.
 */
package com.norrolix.web.auth;

import com.norrolix.common.log.Log;
import com.norrolix.common.log.LogFactory;
import com.norrolix.common.persistence.session.Session;
import com.norrolix.web.Globals;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * 登录管理类
 */
public class AuthenticateManager {

    public static final String PRINCIPAL_KEY = "principal";

    private static Log log = LogFactory.getLog(AuthenticateManager.class);

    /**
     * A copy-on-write list lets destroy iterate over the pool while concurrent logins and logouts
     * change it, without a ConcurrentModificationException.
     */
    private static List<Principal> principalPool = new CopyOnWriteArrayList<Principal>();

    /**
     * authenticate
     */
    public static Principal authenticate(HttpServletRequest request,
                                         String jdbcURL,
                                         String userName,
                                         String password) {

        Session session = new Session();
        session.setDriverClass(Globals.JDBC_DRIVER);
        session.setJdbcURL(jdbcURL);
        session.setUserName(userName);
        session.setPassword(password);
        try {
            // The connection is opened before anything else changes, so a failed connect leaves
            // the user's existing HTTP session untouched.
            session.connect();

            // The old session is invalidated before the principal is stored. The next getSession()
            // call therefore creates a fresh session for the logged-in user.
            request.getSession().invalidate();

            // 创建Principal信息
            Principal principal = new Principal(session);
            principal.setLoginTime(new Date());

            // 更新登录用户信息
            request.getSession().setAttribute(PRINCIPAL_KEY, principal);

            // 更新登录用户池
            // 用于销毁应用时关系打开的数据库连接
            principalPool.add(principal);

            return principal;
        }
        catch (Exception e) {
            log.error("登录失败", e);
            // If the exception has a cause, its message is preferred, because that usually holds
            // the underlying driver error rather than a wrapper's text.
            if (e.getCause() != null) {
                request.setAttribute("error", e.getCause().getMessage());
            }
            else {
                request.setAttribute("error", e.getMessage());
            }
            // A null return tells the caller that login failed and that the reason is in the
            // request attribute "error".
            return null;
        }
    }

    /**
     * authenticate
     */
    public static Principal authenticate(HttpServletRequest request,
                                         String jdbcURL,
                                         String host,
                                         String port,
                                         String userName,
                                         String password) {

        Session session = new Session();
        session.setDriverClass(Globals.JDBC_DRIVER);
        session.setJdbcURL(jdbcURL);
        session.setHost(host);
        session.setPort(port);
        session.setUserName(userName);
        session.setPassword(password);

        try {
            // This overload works the same way as the one above, except that it also sets host and
            // port on the Session before connecting.
            session.connect();

            request.getSession().invalidate();

            // 创建Principal信息
            Principal principal = new Principal(session);
            principal.setLoginTime(new Date());

            // 更新登录用户信息
            request.getSession().setAttribute(PRINCIPAL_KEY, principal);

            // 更新登录用户池
            // 用于销毁应用时关系打开的数据库连接
            principalPool.add(principal);
            
            return principal;
        }
        catch (Exception e) {
            log.error("登录失败", e);
            if (e.getCause() != null) {
                request.setAttribute("error", e.getCause().getMessage());
            }
            else {
                request.setAttribute("error", e.getMessage());
            }
            return null;
        }
    }

    /**
     * isAuthenticated
     */
    public static boolean isAuthenticated(HttpServletRequest request) {
        if (getPrincipal(request) != null) {
            return true;
        }
        return false;
    }

    /**
     * getPrincipal
     */
    public static Principal getPrincipal(HttpServletRequest request) {
        // getSession() creates a session if none exists, so this returns null rather than failing
        // when nobody is logged in.
        return (Principal) request.getSession().getAttribute(PRINCIPAL_KEY);
    }

    /**
     * removePrincipal
     */
    public static void removePrincipal(HttpServletRequest request) {
        Principal principal = getPrincipal(request);
        if (principal != null) {
            // The database connection is closed before the principal is dropped, so no open
            // Session is left outside the pool.
            principal.getSession().close();
        }
        principalPool.remove(principal);
        request.getSession().removeAttribute(PRINCIPAL_KEY);
    }

	/**
	 * 在登录用户池中销毁每一个用户的数据库连接
	 */
    public static void destroy() {
        for (Principal principal : principalPool) {
            // Each pooled principal's database session is closed in turn.
            principal.getSession().close();
        }
    }

}
