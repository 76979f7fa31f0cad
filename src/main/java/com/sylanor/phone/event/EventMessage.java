/*
 * Pairs an EventKeys value with a payload of any type, both set in the constructor and replaceable
 * later through the setters. The payload comes back as Object, so callers cast it.
 */
package com.sylanor.phone.event;

public class EventMessage {


    private Enum<EventKeys> mKeysEnum;
    private Object mMessage;


    public EventMessage(Enum<EventKeys> keysEnum, Object message) {
        mKeysEnum = keysEnum;
        mMessage = message;
    }

    public Enum<EventKeys> getKeysEnum() {
        return mKeysEnum;
    }

    public void setKeysEnum(Enum<EventKeys> keysEnum) {
        mKeysEnum = keysEnum;
    }


    public Object getMessage() {
        return mMessage;
    }

    public void setMessage(Object message) {
        mMessage = message;
    }
}
