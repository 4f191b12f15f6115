/*
 * A small stand-in for the com.bigkoo.pickerview library, written for this project: only the members the app
 * calls.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Gets the picker's own layout once it is inflated, to wire its buttons. */
public interface CustomListener {

    void customLayout(View v);
}
