package br.com.alvonia.pinpad;

import android.util.Log;

import java.nio.charset.Charset;

public class GPPLog {
    private static final String TAG = "GPPLog";

    /**
     * Registration happens inside the constructor, as in GPPCallbacks.
     */
    public GPPLog(GPPNative gppNative) {
        gppNative.RegisterLogEvent(this);
    }

    /**
     * Private and reached only by name from native code; nPriority is an android.util.Log priority.
     */
    private void LogCallback(int nPriority, byte[] pbtMessageIn) {
        // Message bytes are decoded as UTF-8, and malformed sequences become replacement
        // characters instead of failing the callback.
        Log.println(nPriority, TAG, new String(pbtMessageIn, Charset.forName("UTF-8")));
    }
}
