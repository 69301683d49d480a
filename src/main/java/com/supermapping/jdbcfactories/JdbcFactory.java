/*
 * Opens JDBC connections from a data source that setDataSource must supply first; the caller
 * closes each connection it gets.
 */
package com.supermapping.jdbcfactories;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

public class JdbcFactory {
    DataSource dataSource;

    public Connection createConnection() throws SQLException {
        return dataSource.getConnection();
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }
}
