/*
 * Single no-argument callback, onEnd, that signals completion to its implementer.
 */
package com.qf.mika.interfaceutil;

public interface onAnimatorEnd {
    void onEnd();
}
