/*
 * Mutable holder for a request's label, description and integer priority, each exposed through a
 * getter and setter.
 */
package com.talvirio.sdk;

public class RequestInfo {

    private String label;
    private String description;
    /**
     * Defaults to 0 until setPriority is called; the strings start as null.
     */
    private int priority = 0;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
