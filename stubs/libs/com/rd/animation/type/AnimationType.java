// Small working replacement for the page indicator's animation kinds (the replacement draws the selection without animating).
package com.rd.animation.type;

public enum AnimationType {
    WORM
}
