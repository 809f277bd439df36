/*
 * Callback with no arguments, run when a command is chosen.
 */
package com.dalvidex.windyvillage.model;

public interface IAction {
    public void perform();
}
