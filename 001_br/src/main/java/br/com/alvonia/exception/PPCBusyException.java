/*
 * Checked exception that only carries a numeric error code, kept by PPCGeneralException.
 */
package br.com.alvonia.exception;

public class PPCBusyException extends PPCGeneralException {
    public PPCBusyException(long lErrorCode) {
        super(lErrorCode);
    }
}
