/*
 * Maps an incoming request to a provider of the model and view to render; implementations also
 * receive the response and redirect attributes.
 */
package com.solnevel.urlmatchers;

import com.solnevel.modelandviewproviders.IModelAndViewProvider;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.mvc.support.RedirectAttributes;

public interface IUrlMatcher {
    IModelAndViewProvider matchUrl(HttpServletRequest request, HttpServletResponse response, RedirectAttributes redirectAttributes);
}
