/*
 * Spring MVC controller that hands each request to the URL matcher bean named superjson and
 * returns the ModelAndView of the provider that the matcher picks.
 */
package com.dravino.json;

import com.common.utils.LogUtils;
import com.common.utils.SpringUtils;
import com.solnevel.modelandviewproviders.IModelAndViewProvider;
import com.solnevel.urlmatchers.IUrlMatcher;

import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

public class PageJsonController implements Controller {
    public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
        LogUtils.logPageXml("Controller Start");

        // The full URL is built only for the log, and it uses the local port the request arrived
        // on.
        String url =request.getScheme() + "://" + request.getServerName() + ":" + request.getLocalPort() + request.getRequestURI();

        // The query part is appended only when it is neither null nor empty.
        if (!Objects.equals(request.getQueryString(), "") && !Objects.equals(request.getQueryString(), null)) {
            url += "?" + request.getQueryString();
        }
        LogUtils.logPageXml("Controller url=" + url);

        IUrlMatcher urlMatcher = SpringUtils.getBean("superjson");
        LogUtils.logPageXml("Controller urlMatcher");

        // No redirect attributes are passed to the matcher.
        IModelAndViewProvider mvProvider = urlMatcher.matchUrl(request, response, null);
        LogUtils.logPageXml("Controller modelAndViewProvider");

        ModelAndView rt = mvProvider.getModelAndView();

        LogUtils.logPageXml("Controller End");
        return rt;
    }
}
