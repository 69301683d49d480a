/*
 * Base for conditions evaluated against a web state machine context: setContext stores the context
 * and subclasses read it when isTrue is called.
 */
package com.dravino.json;

import com.dravino.ICondition;
import com.dravino.web.WebStatemachineContext;

public abstract class JsonConditionBase implements ICondition<WebStatemachineContext> {
    protected WebStatemachineContext context;

    public WebStatemachineContext getContext() {
        return context;
    }

    public void setContext(WebStatemachineContext context) {
        this.context = context;
    }

    abstract public boolean isTrue();
}
