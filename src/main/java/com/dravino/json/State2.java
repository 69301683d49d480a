/*
 * A named state whose enter processors are given directly as a list. Each call to
 * getEnterProcessor builds a new processor group holding those processors in list order, and with
 * no list set the group stays empty.
 */
package com.dravino.json;

import com.dravino.IProcessor;
import com.dravino.IState;
import com.dravino.ProcessorGroup;
import com.dravino.web.WebStatemachineContext;

import java.util.List;

public class State2 implements IState<WebStatemachineContext>{
    String name;
    WebStatemachineContext context;
    List<IProcessor<WebStatemachineContext>> enterProcessors;

    public IProcessor<WebStatemachineContext> getEnterProcessor() {
        ProcessorGroup<WebStatemachineContext> rt = new ProcessorGroup<>();
        if(this.enterProcessors !=null){
            for(IProcessor<WebStatemachineContext> p:this.enterProcessors){
                rt.getProcessors().add(p);
            }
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

    /**
     * The list is read on each getEnterProcessor call, so a change made to it shows up in the next
     * group built.
     */
    public void setEnterProcessors(List<IProcessor<WebStatemachineContext>> enterProcessors) {
        this.enterProcessors = enterProcessors;
    }
}
