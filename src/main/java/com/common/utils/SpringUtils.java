/*
 * Gives static code access to beans. The container calls setApplicationContext when it builds this
 * bean, and both static getBean methods then look beans up in the stored context.
 */
package com.common.utils;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Keeps the application context that creates this bean, for static bean lookups.
 */
public class SpringUtils implements ApplicationContextAware {
    /**
     * This is null until the container has created this bean, so getBean throws
     * NullPointerException if it is called earlier.
     */
    static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        SpringUtils.applicationContext = applicationContext;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getBean(String name) {
        return (T) applicationContext.getBean(name);
    }

    public static <T> T getBean(Class<T> type) {
        return applicationContext.getBean(type);
    }
}
