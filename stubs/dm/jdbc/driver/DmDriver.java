/*
 * 替身(stand-in)：DM数据库服务器及其JDBC驱动在这里无法获得。
 * 本类代替Globals.JDBC_DRIVER所指的驱动类：接受jdbc:dm://host:port，
 * 转交给以host和port命名的H2内存数据库，由H2完成真正的连接和用户名密码校验。
 */
package dm.jdbc.driver;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * DM数据库驱动的替身，转交H2内存数据库
 */
public class DmDriver implements Driver {

    private static final String URL_PREFIX = "jdbc:dm://";

    static {
        try {
            DriverManager.registerDriver(new DmDriver());
        }
        catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * 第一次连接某host和port时以所给用户名密码创建该数据库，之后按它校验
     */
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        // Unlike the DM driver, which reaches a server, this stub opens an H2 in-memory database
        // named from host and port; DB_CLOSE_DELAY=-1 keeps it between connections.
        String database = url.substring(URL_PREFIX.length()).replaceAll("[^A-Za-z0-9]", "_");
        return DriverManager.getConnection("jdbc:h2:mem:" + database + ";DB_CLOSE_DELAY=-1", info);
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(URL_PREFIX);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }

}
