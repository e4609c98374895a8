package com.welvatro.kuyouka.entity.local;

/**
 * EventBus message: a key (may be null) and a value.
 */
public class MessageEvent {
    private String key;
    private String value;

    public MessageEvent(String value) {
        this.value = value;
    }

    public MessageEvent(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
