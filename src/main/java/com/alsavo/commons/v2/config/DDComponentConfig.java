/*
 * Holds a component's id, which callers set through the public field.
 */
package com.alsavo.commons.v2.config;

public class DDComponentConfig {
    public String id;
}
