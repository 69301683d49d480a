/*
 * A state machine fixed to the per-request web context type.
 */
package com.dravino.web;

import com.dravino.Statemachine;

public class WebStatemachine extends Statemachine<WebStatemachineContext> {
}
