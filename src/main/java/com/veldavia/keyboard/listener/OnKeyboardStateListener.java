/*
 * Callback pair signalling that the keyboard has opened or closed.
 */
package com.veldavia.keyboard.listener;

public interface OnKeyboardStateListener {
    void keyboardOpen();
    void keyboardClose();
}
