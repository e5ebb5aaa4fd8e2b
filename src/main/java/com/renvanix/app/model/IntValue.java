/*
 * Immutable carrier of one int, which subscribers read through getValue.
 */
package com.renvanix.app.model;

/**
 * An int posted on EventBus, such as a pay result.
 */
public class IntValue {
    private int value;

    public IntValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
