/*
 * Checked exception with no state beyond the long error code stored by PPCGeneralException.
 */
package br.com.alvonia.exception;

public class PPCHandleException extends PPCGeneralException {
    public PPCHandleException(long lErrorCode) {
        super(lErrorCode);
    }
}
