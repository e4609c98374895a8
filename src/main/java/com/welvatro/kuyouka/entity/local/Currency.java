/*
 * Mutable key and value string pair with public fields and an optional two-argument constructor.
 */
package com.welvatro.kuyouka.entity.local;

public class Currency {
    public String key;
    public String value;
    public Currency() {
    }

    public Currency(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
