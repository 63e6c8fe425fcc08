/*
 * Contract for beans that validate themselves and copy their fields from and into org.json
 * objects.
 */
package com.alvinix.one.he.statistics.beans;

import org.json.JSONObject;

public abstract class AbstractBeanModel {
    public abstract boolean isValid();
    public abstract void read(final JSONObject jsonObject);
    public abstract void write(final JSONObject jsonObject);
}
