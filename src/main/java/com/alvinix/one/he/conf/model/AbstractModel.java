/*
 * Empty common supertype that Antitheft, HardwareRule, Rule and SafeZoneRule extend; it adds no
 * fields or behaviour.
 */
package com.alvinix.one.he.conf.model;

public class AbstractModel {
}
