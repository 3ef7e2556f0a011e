/*
 * Extends Command with a method that returns a filter string.
 */
package com.garvavel.rx.model;

public interface FilterCommand extends Command {
    String filter();
}
