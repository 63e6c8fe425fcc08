package com.alvinix.one.he.statistics.factories;

import android.content.Context;

/**
 * Subclasses build one report value from the context on each construct call.
 */
public abstract class AbstractFactory<T> {

    protected Context context;

    public AbstractFactory(Context context) {
        this.context = context;
    }

    public abstract T construct() throws Exception;

}
