/*
 * A test whose answer from isTrue depends on the context set before.
 */
package com.dravino;

public interface ICondition<C> {
    C getContext();

    void setContext(C context);

    boolean isTrue();
}
