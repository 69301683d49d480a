package com.dravino;

import java.util.ArrayList;
import java.util.List;

/**
 * True only when every condition is true, each seeing the group's context. An empty group is true.
 */
public class AndConditionGroup<C> implements ICondition<C> {
    C context;
    List<ICondition<C>> conditions = new ArrayList<>();

    @Override
    public boolean isTrue() {
        for (ICondition<C> condition : conditions) {
            condition.setContext(context);
            if (!condition.isTrue()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public C getContext() {
        return context;
    }

    @Override
    public void setContext(C context) {
        this.context = context;
    }

    public void setConditions(List<ICondition<C>> conditions) {
        this.conditions = conditions;
    }
}
