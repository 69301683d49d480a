/*
 * Renders the layout tree held in doc as JSON, using the context's parameter map, and writes it to
 * the servlet response. execute resolves the tree with resolveValue, serializes the result with
 * Jackson and writes the text to the response writer, so setDoc must be called first.
 */
package com.dravino.json;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dravino.ProcessorBase;
import com.dravino.web.WebStatemachineContext;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.jxpath.JXPathContext;

public class JsonOutputProcessor extends ProcessorBase<WebStatemachineContext> {
    JsonField doc;

    @Override
    public void execute(WebStatemachineContext context) {
        Map<String, Object> parameterMap = context.getParameterMap();
        HttpServletResponse response = context.getResponse();

        Object v = resolveValue(parameterMap, this.doc);
        ObjectMapper mapper = new ObjectMapper();
        try {
            response.getWriter().write(mapper.writeValueAsString(v));
        } catch (IOException e) {
            // A write failure is only printed, and execute returns normally.
            e.printStackTrace();
        }
    }

    /**
     * Works recursively. A node with a non-empty path returns that path's value in data and
     * ignores its sub-fields. Any other node returns a map from each sub-field's name to its
     * resolved value. For example, a root with no path and sub-fields name=user/name and rows=rows
     * gives {name: ..., rows: [...]}.
     */
    private Object resolveValue(Map<String, Object> data, JsonField jsonField) {
        String valuePath = jsonField.getJxpath();
        if (valuePath == null || valuePath.isEmpty()) {
            Map<String, Object> value = new HashMap<>();
            for (JsonField subJson : jsonField.getSubFields()) {
                Object v = resolveValue(data, subJson);
                value.put(subJson.getField(), v);
            }
            return value;
        } else {
            JXPathContext jxPathContext = JXPathContext.newContext(data);
            return jxPathContext.getValue(valuePath);
        }
    }

    public void setDoc(JsonField doc) {
        this.doc = doc;
    }
}
