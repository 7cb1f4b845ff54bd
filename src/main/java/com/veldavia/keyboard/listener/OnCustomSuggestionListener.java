/*
 * Callback interface delivering a selected suggestion as one string.
 */
package com.veldavia.keyboard.listener;

public interface OnCustomSuggestionListener {
    void onSelectSuggestion(String append);
}
