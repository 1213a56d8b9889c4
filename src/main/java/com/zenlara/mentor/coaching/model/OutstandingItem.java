/*
 * Read-only pair of a pin string and an outstanding count, with no setters or constructor
 * arguments.
 */
package com.zenlara.mentor.coaching.model;

import java.io.Serializable;

public class OutstandingItem implements Serializable {
    private String pin;
    private int outstanding;

    public String getPin() {
        return pin;
    }

    public int getOutstanding() {
        return outstanding;
    }
}
