/*
 * Sends messages at info level to four Commons Logging loggers, one per named category, so each
 * category's output can be configured or filtered on its own.
 */
package com.common.utils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LogUtils {
    /**
     * Each logger is created once, when the class loads, and is shared by every caller.
     */
    static Log pageXmlLog = LogFactory.getLog("PageXml");
    static Log sqlDataSourceLog = LogFactory.getLog("SqlDataSource");
    static Log statemachineLog = LogFactory.getLog("Statemachine");
    static Log urlMatcherLog = LogFactory.getLog("UrlMatcher");

    public static void logPageXml(String message) {
        pageXmlLog.info(message);
    }

    public static void logSqlDataSource(String message) {
        sqlDataSourceLog.info(message);
    }

    public static void logStatemachine(String message) {
        statemachineLog.info(message);
    }

    public static void logUrlMatcher(String message) {
        urlMatcherLog.info(message);
    }
}
