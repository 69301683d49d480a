/*
 * A named state with the processor that runs whenever it is entered.
 */
package com.dravino;

public interface IState<C> {
    String getName();

    C getContext();

    void setContext(C context);

    IProcessor<C> getEnterProcessor();
}
