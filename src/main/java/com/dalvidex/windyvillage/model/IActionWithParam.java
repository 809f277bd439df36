/*
 * Callback taking any number of arguments of any object type.
 */
package com.dalvidex.windyvillage.model;

public interface IActionWithParam {
    public void perform(Object... obj);
}
