/*
 * Checked exception that forwards its long error code to PPCGeneralException and adds nothing.
 */
package br.com.alvonia.exception;

public class PPCIdentificationException extends PPCGeneralException {
    public PPCIdentificationException(long lErrorCode) {
        super(lErrorCode);
    }
}
