/*
 * One unit of work applied to a caller-supplied context.
 */
package com.dravino;

public interface IProcessor<C> {
    void execute(C context);
}
