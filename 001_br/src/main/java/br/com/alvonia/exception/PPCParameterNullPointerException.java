/*
 * Checked exception carrying only the long error code kept by PPCGeneralException.
 */
package br.com.alvonia.exception;

public class PPCParameterNullPointerException extends PPCGeneralException {
    public PPCParameterNullPointerException(long lErrorCode) {
        super(lErrorCode);
    }
}
