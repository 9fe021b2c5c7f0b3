/*
 * Checked exception that carries a long error code through PPCGeneralException and nothing else.
 */
package br.com.alvonia.exception;

public class PPCGSerPortException extends PPCGeneralException {
    public PPCGSerPortException(long lErrorCode) {
        super(lErrorCode);
    }
}
