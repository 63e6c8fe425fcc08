/*
 * Lets a listener supply only onTextChanged by giving the other two TextWatcher callbacks empty
 * bodies.
 */
package com.alvinix.one.he.utils;

import android.text.Editable;
import android.text.TextWatcher;

/** TextWatcher that ignores #beforeTextChanged and #afterTextChanged methods */
public abstract class TextWatcherOnTextChanged implements TextWatcher {
    public TextWatcherOnTextChanged() {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Called when count characters starting at start have just replaced before old characters.
     */
    @Override
    public abstract void onTextChanged(CharSequence s, int start, int before, int count);
}
