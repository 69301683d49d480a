/*
 * Picks the web state machine for a request by matching its path against the patterns in
 * urlStatemachineMap, whose values are Spring bean names. matchUrl wraps the request and response
 * in a new context. It returns a provider holding that context and the bean of the first matching
 * pattern.
 */
package com.solnevel.urlmatchers;

import com.common.utils.LogUtils;
import com.common.utils.SpringUtils;
import com.common.utils.StarMatchUtils;
import com.solnevel.modelandviewproviders.IModelAndViewProvider;
import com.solnevel.modelandviewproviders.JsonStatemachineModelAndViewProvider;
import com.dravino.web.WebStatemachine;
import com.dravino.web.WebStatemachineContext;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.mvc.support.RedirectAttributes;

public class JsonStatemachineUrlMatcher implements IUrlMatcher {
    Map<String, String> urlStatemachineMap = new HashMap<>();

    /**
     * Collects every entry under topDir, directories included. The direct entries come first, then
     * each subdirectory's entries are appended recursively.
     */
    private List<File> listAllFiles(File topDir) {
        ArrayList<File> fileTree = new ArrayList<File>();
        fileTree.addAll(Arrays.asList(topDir.listFiles()));
        for (final File file : topDir.listFiles()) {
            if (file.isDirectory())
                fileTree.addAll(listAllFiles(file));
        }
        return fileTree;
    }

    @Override
    public IModelAndViewProvider matchUrl(HttpServletRequest request, HttpServletResponse response, RedirectAttributes redirectAttributes) {
        WebStatemachineContext context = new WebStatemachineContext(request, response);
        JsonStatemachineModelAndViewProvider rt = new JsonStatemachineModelAndViewProvider();

        // The path is taken without the context path. For example, /app/api/user under context
        // /app gives /api/user.
        String uri = request.getRequestURI().substring(request.getContextPath().length());
        LogUtils.logUrlMatcher(uri);

        String uriSelect = null;
        // Patterns are tried in the map's iteration order and the first match wins. With the
        // default HashMap, overlapping patterns therefore have no fixed priority.
        for (String uriString : this.urlStatemachineMap.keySet()) {
            if (StarMatchUtils.starMatch(uriString, uri)) {
                uriSelect = uriString;
                break;
            }
        }

        if (uriSelect == null) {
            // A path that matches no pattern throws before any provider is built.
            throw new RuntimeException("无此url对应的statemachine");

        }

        // The bean found must be a WebStatemachine, or the cast throws ClassCastException.
        rt.setStatemachine((WebStatemachine) SpringUtils.getBean(this.urlStatemachineMap.get(uriSelect)));
        rt.setContext(context);

        return rt;
    }

    public Map<String, String> getUrlStatemachineMap() {
        return urlStatemachineMap;
    }

    public void setUrlStatemachineMap(Map<String, String> urlStatemachineMap) {
        this.urlStatemachineMap = urlStatemachineMap;
    }
}
