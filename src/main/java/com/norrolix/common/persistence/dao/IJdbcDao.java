package com.norrolix.common.persistence.dao;

/**
 * JDBC数据访问接口
 */
public interface IJdbcDao {
}
