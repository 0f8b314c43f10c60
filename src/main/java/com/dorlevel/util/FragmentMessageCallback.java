/*
 * Handler callback that passes every message on to the fragment's handleMessage.
 */
package com.dorlevel.util;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.fragment.CzBaseFragment;

public class FragmentMessageCallback implements Handler.Callback {
    final CzBaseFragment fragment;

    public FragmentMessageCallback(CzBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        fragment.handleMessage(msg);
        // Returning false lets the Handler's own handleMessage run after the fragment has seen the
        // message.
        return false;
    }
}
