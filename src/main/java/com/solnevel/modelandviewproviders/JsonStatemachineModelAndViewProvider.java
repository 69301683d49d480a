/*
 * Runs one web state machine on one request context to produce a JSON response. The matcher sets
 * both the machine and the context before getModelAndView is called.
 */
package com.solnevel.modelandviewproviders;

import com.dravino.Statemachine;
import com.dravino.web.WebStatemachine;
import com.dravino.web.WebStatemachineContext;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class JsonStatemachineModelAndViewProvider implements IModelAndViewProvider{
    Map<String,String> parameters = new HashMap<>();
    private WebStatemachine statemachine;
    private WebStatemachineContext context;

    @Override
    public ModelAndView getModelAndView() {
        HttpServletResponse response = context.getResponse();
        // Set before the machine runs, so the writer it opens encodes in UTF-8.
        response.setContentType("application/json;charset=UTF-8");
        statemachine.execute(this.context);
        // Returning null leaves the response as the machine wrote it, with no view to render.
        return null;
    }

    public void setStatemachine(WebStatemachine statemachine) {
        this.statemachine = statemachine;
    }

    public Statemachine getStatemachine() {
        return statemachine;
    }

    public void setContext(WebStatemachineContext context) {
        this.context = context;
    }

    public WebStatemachineContext getContext() {
        return context;
    }
}
