/*
 * A transition between the states named from and to, whose guard and processors are configured as
 * comma-separated Spring bean names. getCondition loads the condition beans into an AND group and
 * returns a wrapper whose isTrue evaluates that group, negated when reverseCondition is set.
 * getProcessor loads the processor beans into processorGroup. Both reload the beans on each call
 * and replace the group's list, so the two groups are state shared by every caller of this
 * transition.
 */
package com.dravino.json;

import com.common.utils.LogUtils;
import com.common.utils.SpringUtils;
import com.dravino.AndConditionGroup;
import com.dravino.ICondition;
import com.dravino.IProcessor;
import com.dravino.ITransition;
import com.dravino.ProcessorGroup;
import com.dravino.web.WebStatemachineContext;

import java.util.ArrayList;
import java.util.List;

public class Transition implements ITransition<WebStatemachineContext> {
    String from;
    String to;
    String processors;
    String conditions;
    /**
     * Reused across calls. When processors is null it keeps the list it was created with or last
     * given.
     */
    ProcessorGroup<WebStatemachineContext> processorGroup = new ProcessorGroup<>();
    /**
     * Reused across calls. When conditions is null it keeps the list it was created with or last
     * given.
     */
    AndConditionGroup<WebStatemachineContext> conditionGroup = new AndConditionGroup<>();
    WebStatemachineContext context;
    boolean end;
    boolean reverseCondition;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public boolean isEnd(){
        return this.end;
    }

    public boolean isReverseCondition(){
        return this.reverseCondition;
    }

    public void setIsReverseCondition(boolean reverseCondition){
        this.reverseCondition = reverseCondition;
    }

    public void setIsEnd(boolean end){
        this.end = end;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /**
     * Conditions are loaded before the wrapper is built, so a bean that fails to load throws here
     * rather than during evaluation.
     */
    public ICondition<WebStatemachineContext> getCondition() {
        loadConditions();
        ICondition<WebStatemachineContext> rt = new ICondition<WebStatemachineContext>() {
            WebStatemachineContext conditionContext;

            @Override
            public WebStatemachineContext getContext() {
                return conditionContext;
            }

            @Override
            public void setContext(WebStatemachineContext context) {
                conditionContext = context;
            }

            public boolean isTrue() {
                if (conditionGroup == null) {
                    return true;
                }
                conditionGroup.setContext(context);
                // With reverseCondition set, the wrapper reports the opposite of the AND group.
                if(isReverseCondition()){
                    return  !conditionGroup.isTrue();
                }else{
                    return conditionGroup.isTrue();
                }
            }

            // Negation is handled through reverseCondition inside isTrue, so this wrapper reports
            // false here.
            public boolean isReverse() {
                return false;
            }
        };

        return rt;
    }

    public IProcessor<WebStatemachineContext> getProcessor() {
        this.loadProcessors();
        return this.processorGroup;
    }

    public void setProcessors(String processors) {
        this.processors = processors;
    }

    public void setConditions(String conditions) {
        this.conditions = conditions;
    }

    @Override
    public WebStatemachineContext getContext() {
        return context;
    }

    @Override
    public void setContext(WebStatemachineContext context) {
        this.context = context;
    }

    private void loadProcessors() {
        if (this.processors == null) {
            return;
        }

        String[] processorBeanNames = this.processors.split(",");

        List<IProcessor<WebStatemachineContext>> processorList = new ArrayList<>();
        // Names are trimmed before lookup. Unlike conditions, a processor bean that fails to load
        // is only logged and left out, and the others are kept.
        for (String beanName : processorBeanNames) {
            try {
                IProcessor<WebStatemachineContext> processor = SpringUtils.getBean(beanName.trim());
                processorList.add(processor);
            } catch (Exception e) {
                LogUtils.logStatemachine(beanName + "错误 bean加载错误");
            }
        }
        // Replaces the group's list on each call. For example, "p1, p2" gives [p1, p2] in that
        // order.
        this.processorGroup.setProcessors(processorList);
    }

    private void loadConditions() {
        if (this.conditions == null) {
            return;
        }

        String[] conditionBeanNames = this.conditions.split(",");
        List<ICondition<WebStatemachineContext>> conditionList = new ArrayList<>();
        // A condition bean that fails to load is logged and rethrown, so no guard passes without it.
        for (String beanName : conditionBeanNames) {
            try {
                ICondition<WebStatemachineContext> condition = SpringUtils.getBean(beanName.trim());
                conditionList.add(condition);
            } catch (Exception e) {
                LogUtils.logStatemachine(beanName + "错误 bean加载错误");
                throw e;
            }
        }
        this.conditionGroup.setConditions(conditionList);
    }
}
