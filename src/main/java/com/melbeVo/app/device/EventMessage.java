/*
 * Holds an event name and an optional payload for EventBus; the name-only constructor leaves data
 * null.
 */
package com.melbeVo.app.device;

public class EventMessage {
    private String name;

    public EventMessage(String name, Object data) {
        this.name = name;
        this.data = data;

    }

    public String getName() {
        return name;
    }

    public Object getData() {
        return data;
    }

    private Object data;
    public EventMessage(String name){
        this.name = name;
    }


}
