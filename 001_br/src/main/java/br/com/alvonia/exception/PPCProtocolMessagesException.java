/*
 * Checked exception that passes its long error code to PPCGeneralException and holds nothing else.
 */
package br.com.alvonia.exception;

public class PPCProtocolMessagesException extends PPCGeneralException {
    public PPCProtocolMessagesException(long lErrorCode) {
        super(lErrorCode);
    }
}
