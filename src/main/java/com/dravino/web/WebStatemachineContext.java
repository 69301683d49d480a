package com.dravino.web;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * One request's context. The parameter map starts with each request parameter's first value;
 * processors add their results to it.
 */
public class WebStatemachineContext {
    HttpServletResponse response;
    Map<String, Object> parameterMap = new HashMap<>();

    public WebStatemachineContext(HttpServletRequest request, HttpServletResponse response) {
        this.response = response;
        for (Map.Entry<String, String[]> parameter : request.getParameterMap().entrySet()) {
            parameterMap.put(parameter.getKey(), parameter.getValue()[0]);
        }
    }

    public HttpServletResponse getResponse() {
        return response;
    }

    public Map<String, Object> getParameterMap() {
        return parameterMap;
    }
}
