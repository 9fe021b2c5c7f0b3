/*
 * Checked exception holding just a long error code, passed straight to PPCGeneralException.
 */
package br.com.alvonia.exception;

public class PPCCommunicationException extends PPCGeneralException {
    public PPCCommunicationException(long lErrorCode) {
        super(lErrorCode);
    }
}
