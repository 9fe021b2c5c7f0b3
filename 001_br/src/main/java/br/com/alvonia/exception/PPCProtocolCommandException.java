/*
 * Checked exception that adds no state beyond PPCGeneralException's long error code.
 */
package br.com.alvonia.exception;

public class PPCProtocolCommandException extends PPCGeneralException {
    public PPCProtocolCommandException(long lErrorCode) {
        super(lErrorCode);
    }
}
