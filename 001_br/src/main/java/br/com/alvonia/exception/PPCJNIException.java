/*
 * Checked exception whose single constructor hands a long error code to PPCGeneralException.
 */
package br.com.alvonia.exception;

public class PPCJNIException extends PPCGeneralException {
    public PPCJNIException(long lErrorCode) {
        super(lErrorCode);
    }
}
