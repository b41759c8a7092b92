/*
 * Carries a message name fixed at construction, plus a text and a number the sender may set before
 * posting. An unset number reads as 0 and an unset text as null.
 */
package com.eb.baselibrary.bean;

/**
 * EventBus payload: a message name, with an optional text and number.
 */
public class MessageEvent {

    private final String message;
    private String text;
    private int parameter;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getParameter() {
        return parameter;
    }

    public void setParameter(int parameter) {
        this.parameter = parameter;
    }
}
