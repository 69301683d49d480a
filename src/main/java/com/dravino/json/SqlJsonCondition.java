/*
 * A condition that holds when a SQL query returns at least one row. isTrue turns each ${name}
 * placeholder in sql into a ? marker and records the names in parameterNames. It then binds, in
 * the same order, each name's value as looked up by JXPath in the context's parameter map. The
 * context must be set before isTrue is called.
 */
package com.dravino.json;

import com.common.utils.LogUtils;
import com.common.utils.SpringUtils;
import com.supermapping.jdbcfactories.JdbcFactory;
import com.dravino.web.WebStatemachineContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.jxpath.JXPathContext;
import org.apache.commons.jxpath.JXPathNotFoundException;

public class SqlJsonCondition extends JsonConditionBase {
    String sql;
    List<String> parameterNames = new ArrayList<>();

    @Override
    public boolean isTrue() {
        try (Connection conn = SpringUtils.getBean(JdbcFactory.class).createConnection()) {
            LogUtils.logSqlDataSource(this.sql);
            String sqlParameter = toParameterizedSql(this.sql);
            LogUtils.logSqlDataSource(sqlParameter);

            PreparedStatement statement = conn.prepareStatement(sqlParameter);
            int parameterIndex = 1;
            for (String pn : parameterNames) {
                Object param = lookupParameter(this.context, pn);
                LogUtils.logSqlDataSource(String.format("%s=%s", pn, param));
                statement.setObject(parameterIndex, param);
                parameterIndex++;
            }

            ResultSet queryResultSet = statement.executeQuery();
            // Only the existence of a first row matters; the row's values are never read.
            return queryResultSet.next();

        } catch (Exception e) {
            // Any failure is printed and the condition counts as false. Examples are a SQL error,
            // an unclosed placeholder, or a placeholder used while no context is set.
            e.printStackTrace();
        }

        return false;
    }

    public boolean isReverse() {
        return false;
    }

    /**
     * Example: "select 1 from t where id=${id} and n=${user/name}" becomes "select 1 from t where
     * id=? and n=?", with parameterNames [id, user/name]. A "${" with no later "}" makes substring
     * throw.
     */
    private String toParameterizedSql(String sql) {
        this.parameterNames.clear();
        StringBuilder sb = new StringBuilder();
        int lastMatchEndPosition = 0;
        while (sql.indexOf("${", lastMatchEndPosition) >= 0) {
            int leftPosition = sql.indexOf("${", lastMatchEndPosition);
            int rightPosition = sql.indexOf("}", leftPosition + 2);
            sb.append(sql.substring(lastMatchEndPosition, leftPosition)).append("?");
            String parameterName = sql.substring(leftPosition + 2, rightPosition);
            this.parameterNames.add(parameterName);
            lastMatchEndPosition = rightPosition + 1;
        }
        sb.append(sql.substring(lastMatchEndPosition));
        return sb.toString();
    }

    private Object lookupParameter(WebStatemachineContext context, String parameterName) {
        Map<String, Object> parameterMap = context.getParameterMap();
        Object value = null;

        try {
            JXPathContext pathContext = JXPathContext.newContext(parameterMap);
            // A path with no match yields null, and that null is then passed to setObject.
            value = pathContext.getValue(parameterName);
        } catch (JXPathNotFoundException e) {
        }

        return value;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }
}
