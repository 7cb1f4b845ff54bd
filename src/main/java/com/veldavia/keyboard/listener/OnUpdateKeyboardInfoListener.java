/*
 * Callback pair asking implementers to refresh candidate background or settings.
 */
package com.veldavia.keyboard.listener;

public interface OnUpdateKeyboardInfoListener {
    void onUpdateCandidateBackground();
    void onUpdateSoundVibrationDictionarySettings();
}
