/*
 * Constructing an instance registers it with the given GPPNative through RegisterEventFunction.
 * Its two private handlers decode their input bytes as UTF-8 and return 0, and MenuCallback also
 * writes a fixed one-byte reply.
 */
package br.com.alvonia.pinpad;

import java.nio.charset.Charset;

public class GPPCallbacks {
    public GPPCallbacks(GPPNative gppNative) {
        // Registrar os callbacks no GPPNative
        gppNative.RegisterEventFunction(this);
    }

    private long DspCallback(int nEventMessage, int nSizeIn, byte[] pbtMessageIn) {
        String pszMessage = new String(pbtMessageIn, Charset.forName("UTF-8")); // Não usa o Size

        return 0;
    }

    private long MenuCallback(int nEventMessage, int nSizeIn, byte[] pbtMessageIn, int[] pcbSizeOut, byte[] pbtMessageOut) {
        String pszMessage = new String(pbtMessageIn, Charset.forName("UTF-8")); // Não usa o Size

        // Both out arrays need at least one element, or these writes throw
        // ArrayIndexOutOfBoundsException.
        pcbSizeOut[0] = 1;
        pbtMessageOut[ 0 ] = 1;
        return 0;
    }
}
