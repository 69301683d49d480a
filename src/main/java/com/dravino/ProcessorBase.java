/*
 * An empty abstract base that processor classes may extend without adding behaviour.
 */
package com.dravino;

public abstract class ProcessorBase<C> implements IProcessor<C> {
}
