/*
 * A named state whose enter processors are configured as a comma-separated string of Spring bean
 * names. getEnterProcessor resolves those names again on every call, through
 * createEnterProcessorGroup, and returns them wrapped in a processor group.
 */
package com.dravino.json;

import com.common.utils.LogUtils;
import com.common.utils.SpringUtils;
import com.dravino.IProcessor;
import com.dravino.IState;
import com.dravino.ProcessorGroup;
import com.dravino.web.WebStatemachineContext;

import java.util.ArrayList;
import java.util.List;

public class State implements IState<WebStatemachineContext> {
    String name;
    String label;
    WebStatemachineContext context;
    String enterProcessors;

    /**
     * Each call returns a new outer group. It holds one inner group with the resolved processors,
     * or nothing when no names were set.
     */
    public IProcessor<WebStatemachineContext> getEnterProcessor() {
        ProcessorGroup<WebStatemachineContext> rt = new ProcessorGroup<>();
        if (this.enterProcessors != null) {
            rt.getProcessors().add(this.createEnterProcessorGroup());
        }

        return rt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public WebStatemachineContext getContext() {
        return this.context;
    }

    @Override
    public void setContext(WebStatemachineContext context) {
        this.context = context;
    }

    public void setEnterProcessors(String enterProcessors) {
        this.enterProcessors = enterProcessors;
    }

    private ProcessorGroup<WebStatemachineContext> createEnterProcessorGroup() {
        List<IProcessor<WebStatemachineContext>> processors = new ArrayList<>();

        // Names are trimmed, so "a, b" looks up "b". A bean that fails to load is logged and
        // skipped, so the others still run.
        String[] processorBeanNames = this.enterProcessors.split(",");
        for (String beanName : processorBeanNames) {
            try {
                IProcessor<WebStatemachineContext> processor = SpringUtils.getBean(beanName.trim());
                processors.add(processor);
            } catch (Exception e) {
                // The logged name is the one before trimming.
                LogUtils.logStatemachine(beanName + "错误 bean加载错误");
            }
        }

        ProcessorGroup<WebStatemachineContext> rt = new ProcessorGroup<>();
        rt.setProcessors(processors);
        return rt;
    }
}
