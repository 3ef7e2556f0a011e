package com.garvavel.rx.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives push events; subclasses register one command per event class in mCommands.
 */
public abstract class PushListener {

    protected final Map<Class<?>, Command> mCommands = new HashMap<>();

    /**
     * Runs the command registered for the event's class; events of other classes are ignored.
     */
    public void onEvent(Object event) {
        Command command = mCommands.get(event.getClass());
        if (command != null) {
            command.execute(event);
        }
    }
}
