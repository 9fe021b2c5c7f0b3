/*
 * Checked exception whose only data is the long error code stored by PPCGeneralException.
 */
package br.com.alvonia.exception;

public class PPCSerialPortException extends PPCGeneralException {
    public PPCSerialPortException(long lErrorCode) {
        super(lErrorCode);
    }
}
