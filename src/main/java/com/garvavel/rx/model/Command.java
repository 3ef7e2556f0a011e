/*
 * Declares a single action that receives arbitrary data when executed.
 */
package com.garvavel.rx.model;

public interface Command {
    void execute(Object data);
}
