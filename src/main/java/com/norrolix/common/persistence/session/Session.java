/*
 * Holds JDBC settings supplied through setters and keeps a single connection field. connect needs
 * driverClass, jdbcURL, userName and password set first. close ends the connection and clears the
 * field, so repeated close calls are harmless.
 */
package com.norrolix.common.persistence.session;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * 数据库会话
 */
public class Session {

    private String driverClass;
    private String jdbcURL;
    private String host;
    private String port;
    private String userName;
    private String password;

    private Connection connection;

    /**
     * 加载驱动并打开数据库连接
     */
    public void connect() throws ClassNotFoundException, SQLException {
        // Loading the driver class by name lets older JDBC drivers register with DriverManager
        // before the connection is requested; a missing class raises ClassNotFoundException.
        Class.forName(driverClass);
        connection = DriverManager.getConnection(jdbcURL, userName, password);
    }

    /**
     * 关闭数据库连接
     */
    public void close() {
        if (connection == null) {
            return;
        }
        try {
            connection.close();
        }
        catch (SQLException e) {
            // ignore
        }
        // The field is cleared even when close throws, so any later close returns early at the
        // null check.
        connection = null;
    }

    public void setDriverClass(String driverClass) {
        this.driverClass = driverClass;
    }

    public void setJdbcURL(String jdbcURL) {
        this.jdbcURL = jdbcURL;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
