/*
 * Checked exception whose only state is the long error code given to PPCGeneralException.
 */
package br.com.alvonia.exception;

public class PPCEMVException extends PPCGeneralException {
    public PPCEMVException(long lErrorCode) {
        super(lErrorCode);
    }
}
