/*
 * Combines several processors into one, so a single processor slot can run a sequence. Each
 * processor receives the same context, and one that throws stops those after it.
 */
package com.dravino;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its processors in list order.
 */
public class ProcessorGroup<C> implements IProcessor<C> {
    /**
     * With an empty list, execute does nothing.
     */
    List<IProcessor<C>> processors = new ArrayList<>();

    @Override
    public void execute(C context) {
        for (IProcessor<C> processor : processors) {
            processor.execute(context);
        }
    }

    public List<IProcessor<C>> getProcessors() {
        return processors;
    }

    public void setProcessors(List<IProcessor<C>> processors) {
        this.processors = processors;
    }
}
