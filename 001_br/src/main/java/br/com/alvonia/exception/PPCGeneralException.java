package br.com.alvonia.exception;

//Essa Ã© classe Excepion principal.
//Todas as classes de Exeptions devem-se estende-la
public class PPCGeneralException extends java.lang.Exception {
    protected long ppcErrorCode; //Variavel que mantem o codigo do erro gerado.

    /**
     * Keeps the raw code from the native layer, so callers can still read the exact value after
     * catching the exception.
     */
    public PPCGeneralException(long lErrorCode){
        ppcErrorCode = lErrorCode;
    }

    /**
     * Returns the code exactly as it was passed to the constructor; it is not checked, mapped or
     * changed here.
     */
    public long getErrorCode() {
        return ppcErrorCode;
    }
}
