/*
 * Runs a configured SQL statement and stores its result in the context's parameter map under key.
 * execute rewrites ${name} placeholders into ? markers and binds each name's value, looked up by
 * JXPath in the parameter map. For datatype void it only executes the statement. Otherwise it
 * reads all rows into an EfficientTable and maps them to objects with ObjectMapping. Datatype list
 * stores the whole mapped list, object stores the first element, and any other value stores
 * nothing.
 */
package com.dravino.json;

import com.common.utils.LogUtils;
import com.common.utils.SpringUtils;
import com.supermapping.jdbcfactories.JdbcFactory;
import com.supermapping.objectmapping.EfficientTable;
import com.supermapping.objectmapping.ObjectMapping;
import com.supermapping.objectmapping.PropertyMappingSetting;
import com.dravino.ProcessorBase;
import com.dravino.web.WebStatemachineContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.jxpath.JXPathContext;
import org.apache.commons.jxpath.JXPathNotFoundException;

public class SqlQueryProcessor extends ProcessorBase<WebStatemachineContext> {
    String key;
    String sql;
    String datatype;
    /**
     * Settings that map columns to properties. If the list is empty when execute runs, execute
     * fills it from the column labels, and this instance keeps that mapping for later calls.
     */
    List<PropertyMappingSetting> objMap = new ArrayList<>();
    /**
     * Rebuilt by toParameterizedSql just before binding, so its order matches the positions of the
     * ? markers.
     */
    List<String> parameterNames = new ArrayList<>();

    @Override
    public void execute(WebStatemachineContext context) {

        try (Connection conn = SpringUtils.getBean(JdbcFactory.class).createConnection()) {

            LogUtils.logSqlDataSource(this.sql);
            String sqlParameter = toParameterizedSql(this.sql);
            LogUtils.logSqlDataSource(sqlParameter);

            PreparedStatement statement = conn.prepareStatement(sqlParameter);

            int parameterIndex = 1;
            for (String pn : parameterNames) {
                Object param = lookupParameter(context, pn);
                LogUtils.logSqlDataSource(String.format("%s=%s", pn, param));
                statement.setObject(parameterIndex, param);
                parameterIndex++;
            }
            // For void the statement runs only for its effect, and nothing is put in the map.
            if (Objects.equals(this.datatype, "void")) {
                statement.execute();
                conn.close();
                return;
            }
            ResultSet resultSet = statement.executeQuery();
            ResultSetMetaData resultSetMetaData = resultSet.getMetaData();

            // Column labels, which follow SQL aliases, become the table's titles.
            List<String> title = new ArrayList<>();
            for (int index = 1; index <= resultSetMetaData.getColumnCount(); index++) {
                title.add(resultSetMetaData.getColumnLabel(index));
            }

            List<List<Object>> data = new ArrayList<>();
            // Every row is copied into memory as a list of column values before the connection is
            // closed.
            while (resultSet.next()) {
                List<Object> row = new ArrayList<>();
                for (int index = 1; index <= resultSetMetaData.getColumnCount(); index++) {
                    //根据下标获取对应序列的值，下标从1开始
                    Object value = resultSet.getObject(index);
                    row.add(value);
                }
                data.add(row);
            }
            conn.close();

            LogUtils.logSqlDataSource("MapTableToObject Begin");
            EfficientTable efficientTable = new EfficientTable(title, data);
            // With no mapping configured, each column gets a setting whose first value is the
            // label with underscores removed. For example, the label user_name gives ("username",
            // "user_name").
            if (this.getObjMap() == null || this.getObjMap().size() == 0) {
                List<PropertyMappingSetting> objMap = new ArrayList<>();
                for (String col : title) {
                    PropertyMappingSetting objColMapSetting = new PropertyMappingSetting(col.replace("_", ""), col);
                    objMap.add(objColMapSetting);
                }
                this.setObjMap(objMap);
            }
            List<Object> rt = new ObjectMapping().MapTable(efficientTable, this.getObjMap());
            LogUtils.logSqlDataSource("MapTableToObject Finish");

            if (Objects.equals(this.datatype, "list")) {
                Map<String, Object> parameterMap = context.getParameterMap();
                parameterMap.put(this.key, rt);
            }

            // For object with no rows, the key is left as it was, so any earlier value under it
            // stays.
            if (Objects.equals(this.datatype, "object") && rt.size() > 0) {
                Map<String, Object> parameterMap = context.getParameterMap();
                parameterMap.put(this.key, rt.get(0));
            }

        } catch (Exception e) {
            // Failures are printed and passed on, so no later step runs on missing data.
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
    }

    /**
     * Same rewrite as in the condition class: "update t set a=${a} where id=${id}" becomes "update
     * t set a=? where id=?", with parameterNames [a, id]. A "${" with no closing "}" throws, and
     * execute wraps that in IllegalStateException.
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

    /**
     * A missing path gives null instead of an error, so null is passed to setObject for that
     * parameter.
     */
    private Object lookupParameter(WebStatemachineContext context, String parameterName) {
        Map<String, Object> parameterMap = context.getParameterMap();
        Object value = null;

        try {
            JXPathContext pathContext = JXPathContext.newContext(parameterMap);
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

    public String getDatatype() {
        return datatype;
    }

    public void setDatatype(String datatype) {
        this.datatype = datatype;
    }

    public List<PropertyMappingSetting> getObjMap() {
        return objMap;
    }

    public void setObjMap(List<PropertyMappingSetting> objMap) {
        this.objMap = objMap;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
