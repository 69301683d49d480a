package com.dravino;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts in the first state. From the current state the transitions whose from is its name are
 * tried in list order; the first whose condition is true runs its processor and enters its to
 * state. Stops after an end transition, or when no transition fires.
 */
public class Statemachine<C> {
    List<IState<C>> states = new ArrayList<>();
    List<ITransition<C>> transitions = new ArrayList<>();

    public void execute(C context) {
        IState<C> current = states.get(0);
        enter(current, context);
        ITransition<C> fired;
        do {
            fired = null;
            for (ITransition<C> transition : transitions) {
                if (transition.getFrom().equals(current.getName())) {
                    transition.setContext(context);
                    if (transition.getCondition().isTrue()) {
                        fired = transition;
                        break;
                    }
                }
            }
            if (fired != null) {
                fired.getProcessor().execute(context);
                current = findState(fired.getTo());
                enter(current, context);
            }
        } while (fired != null && !fired.isEnd());
    }

    private void enter(IState<C> state, C context) {
        state.setContext(context);
        state.getEnterProcessor().execute(context);
    }

    private IState<C> findState(String name) {
        for (IState<C> state : states) {
            if (state.getName().equals(name)) {
                return state;
            }
        }
        return null;
    }

    public void setStates(List<IState<C>> states) {
        this.states = states;
    }

    public void setTransitions(List<ITransition<C>> transitions) {
        this.transitions = transitions;
    }
}
