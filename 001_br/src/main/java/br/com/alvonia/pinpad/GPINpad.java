/*
 * Wraps a native PIN pad library: most PPC_ methods turn Java arguments into the arrays the
 * gppNative bridge takes, make one bridge call and return results through StringBuffer,
 * AtomicInteger and AtomicLong holders. Usually a null argument gives code 8050 and a negative
 * timeout or size gives 9000, strings go out as windows-1252 with a trailing zero byte, outputs
 * are copied only on codes 0 or 2000, and CheckReturnCode then maps the code to a typed exception.
 * The Abecs methods return the raw code instead. One GPPNative is shared with three helpers, and
 * the transport is picked through static GPPSerialCOMM setters.
 */
package br.com.alvonia.pinpad;

import android.content.Context;
import android.hardware.usb.UsbManager;
import android.os.Handler;

import br.com.alvonia.exception.PPCBusyException;
import br.com.alvonia.exception.PPCCommunicationException;
import br.com.alvonia.exception.PPCEMVException;
import br.com.alvonia.exception.PPCGSerPortException;
import br.com.alvonia.exception.PPCGeneralException;
import br.com.alvonia.exception.PPCHandleException;
import br.com.alvonia.exception.PPCIdentificationException;
import br.com.alvonia.exception.PPCJNIException;
import br.com.alvonia.exception.PPCParameterNullPointerException;
import br.com.alvonia.exception.PPCProtocolCommandException;
import br.com.alvonia.exception.PPCProtocolMessagesException;
import br.com.alvonia.exception.PPCSerialPortException;

import com.lib.android.bluetooth.BluetoothService;
import com.lib.android.usbserial.driver.UsbSerialDriver;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Apart from the four helper references set once in the constructor, the class keeps no fields. No
 * Java state here records whether a port is open, which transport was chosen or which multi-step
 * operation is under way, so each public method is a single, self-contained round trip to the
 * bridge.
 */
public class GPINpad{

    /**
     * Null arguments are reported through this code rather than a Java NullPointerException.
     * CheckReturnCode places 8050 in its 8050–8090 band and throws
     * PPCParameterNullPointerException. PPC_FS_Write adds 1 to it for its second argument, and
     * 8051 lands in the same band, so only the number tells the two cases apart.
     */
    public static final long ERROR_NULL_POINTER_EXCEPTION = 8050;

    /**
     * Every device operation in this class goes through this one bridge object. The constructor
     * builds it first and hands the same instance to the serial, callback and log helpers, so they
     * all share it.
     */
    private GPPNative gppNative;
    private GPPSerialCOMM gppSerialCOMM;
    private GPPCallbacks eventCallback;
    private GPPLog logCallback;

    /**
     * Takes an Android Context only to build GPPNative. IOException is declared on the
     * constructor, so if building any helper fails the exception reaches the caller and no partly
     * built instance is handed out.
     */
    public GPINpad(Context context) throws IOException {

    	// Must come first: the next three statements pass gppNative to their helpers, and moving
    	// this line below them would hand them a null reference.
    	gppNative = new GPPNative(context);
        gppSerialCOMM = new GPPSerialCOMM(gppNative);

    	/* Initializes callbacks */
    	eventCallback = new GPPCallbacks(gppNative);

    	/* Init log callbacks... */
    	logCallback = new GPPLog(gppNative);
   }

    /**
     * Returns a fixed literal describing this Java layer. It makes no bridge call and cannot
     * throw, and its value is independent of the numbers PPC_LibVersion reads from the native
     * library, so the two are not interchangeable.
     */
    public String PPC_GetVersion(){
        return "2.7.12";
    }



    /**
     * Turns a bridge result code into either a normal return or one typed exception. Only 0, 2000
     * and 20000 return; every other value ends in a throw, so code after this call can assume
     * success. The bands are tested top to bottom and the first match wins; codes in the gaps
     * between bands, such as 4, 121 or 9000, all fall to PPCGeneralException.
     */
    private void CheckReturnCode (long lReturnCode) throws PPCBusyException, PPCCommunicationException, PPCEMVException,
            PPCGeneralException, PPCGSerPortException, PPCHandleException, PPCIdentificationException, PPCJNIException,
            PPCProtocolCommandException, PPCProtocolMessagesException, PPCSerialPortException {

        /* Códigos que não indicam erro */
		if ((lReturnCode == 0) || (lReturnCode == 2000) || (lReturnCode == 20000))
            return;

        /* Busy */
        if (lReturnCode <= 3) {
            // The test is only an upper bound, and 0 has already returned, so 1, 2 and 3 land here
            // together with every negative code: -1 and -500 both give PPCBusyException.
            throw new PPCBusyException(lReturnCode);
        }

        /* Serial port */
        else if ( (lReturnCode >= 101) && (lReturnCode <= 120)) {
            // Codes 121 to 149 sit between this band and the next one and therefore end as
            // PPCGeneralException.
            throw new PPCSerialPortException(lReturnCode);
        }

        /* Handle */
        else if ((lReturnCode >= 150) && (lReturnCode <= 152)) {
            // Only three codes form this band; 153 to 200 fall through to the general case at the
            // end.
            throw new PPCHandleException(lReturnCode);
        }

        /* Protocol messages */
        else if ((lReturnCode >= 201) && (lReturnCode <= 204)) {
            throw new PPCProtocolMessagesException(lReturnCode);
        }

        /* Protocol commands */
        else if ((lReturnCode >= 211) && (lReturnCode <= 214)) {
            throw new PPCProtocolCommandException(lReturnCode);
        }

        /* GSerPort */
        else if (((lReturnCode >= 701) && (lReturnCode <= 706)) || (lReturnCode == 5)) {
            // Code 5 is caught here apart from its band, while 4 and 6 to 100 still fall through
            // to PPCGeneralException, so moving this test would change which exception 5 produces.
            throw new PPCGSerPortException(lReturnCode);
        }

        /* Communication */
        else if ((lReturnCode >= 1001) && (lReturnCode <= 1002)) {
            throw new PPCCommunicationException(lReturnCode);
        }

        /* Identification */
        else if ((lReturnCode >= 1003) && (lReturnCode <= 1306)) {
            // This wide band also covers codes the class raises itself: 1075 for an unknown
            // interface in the open methods or a null Bluetooth service or USB driver, 1076 for a
            // null handler or USB manager, and 1052 in PPC_EncryptData. All of those surface as
            // PPCIdentificationException.
            throw new PPCIdentificationException(lReturnCode);
        }

        /* EMV */
        else if ((lReturnCode >= 2001) && (lReturnCode <= 2111)) {
            // The band starts at 2001 because 2000 already returned at the top as a success code;
            // 2112 up to 8000 falls to the general case.
            throw new PPCEMVException(lReturnCode);
        }

        /* JNI */
        else if ((lReturnCode >= 8001) && (lReturnCode <= 8005)) {
            // Only five codes; 8006 to 8049 become general errors.
            throw new PPCJNIException(lReturnCode);
        }

		/* Parâmetro nulo */
        else if ((lReturnCode >= 8050) && (lReturnCode <= 8090)) {
            // Unlike the other exception types thrown here, this one is not listed in the throws
            // clause. The class's own null-argument codes, 8050 and 8051, both map here.
            throw new PPCParameterNullPointerException(lReturnCode);
        }

        /* General */
		else {
            // Besides the gaps between bands this catches 9000, which the class uses for negative
            // timeouts, sizes and flags, and 11000, which PPC_KBD_FunctionalTest_Get treats as
            // carrying a status before handing it here.
            throw new PPCGeneralException(lReturnCode);
        }
    }


    /**
     * Returns a new array of newSize bytes holding as many leading bytes of original as fit, with
     * the rest left zero: {1,2,3} resized to 5 gives {1,2,3,0,0}, and to 2 gives {1,2}. Callers
     * rely on that zero fill to get a terminator byte at the new end. A null original throws on
     * the length read and a negative newSize throws at allocation, before anything is copied.
     */
    private static byte[] resizeArray (byte[] original, int newSize) {
        int sourceLength = original.length;
        // Create the new array
        // to copy bytes to
        byte[] destination = new byte[newSize];

        // Copy as many bytes as fit in the new array
        int preserveLength = Math.min(sourceLength, newSize);
        // With an empty original or a newSize of 0 there is nothing to copy, so the copy is
        // skipped and the zeroed array is returned as it is.
        if (preserveLength > 0) {
            System.arraycopy(original, 0, destination, 0, preserveLength);
        }

        return destination;
    }

    /* 
	Descrição: Inicializa a comunicação com o PINPAD.
	Parâmetros:
	    bInterface         - Código da interface (0x01, 0x02 ou 0x03); outro valor gera o erro 1075.
	*/     
	public void PPC_Open (byte bInterface) 
            throws  NullPointerException, PPCBusyException, PPCCommunicationException,
            PPCEMVException, PPCGSerPortException, PPCHandleException, PPCIdentificationException,
            PPCJNIException, PPCProtocolCommandException, PPCProtocolMessagesException,
            PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // Bytes 1, 2 and 3 are passed on unchanged; the chain only filters the argument, so a new
        // interface value has to be added here and in the two other open methods alike.
        // setInterface is called on the class, not through the gppSerialCOMM field.
        if (bInterface == 0x01) GPPSerialCOMM.setInterface ((byte) 0x01);
        else if (bInterface == 0x02) GPPSerialCOMM.setInterface ((byte) 0x02);
        else if (bInterface == 0x03) GPPSerialCOMM.setInterface ((byte) 0x03);
        else {
            // 1075 falls in CheckReturnCode's identification band, so this throws
            // PPCIdentificationException before the port is touched; the return only matters if
            // that mapping ever changes.
            lReturnCode = 1075;
            CheckReturnCode(lReturnCode);
            return;
        }

        // Whatever interface was chosen above, the bridge always receives the literal port name
        // COM1.
        String sPort = "COM1";
        byte[] bpPort = new byte[sPort.length()];
        bpPort = sPort.getBytes(Charset.forName("windows-1252"));


	    // Arrays.copyOf pads with zero, so the four bytes of COM1 go out as five ending in 0. If
	    // the bridge then reports an error, the interface set above stays set, since nothing here
	    // resets it.
	    lReturnCode = gppNative.OpenSerial (Arrays.copyOf(bpPort, bpPort.length +1));
        CheckReturnCode(lReturnCode);

    }


    /* 
	Descrição: Inicializa a comunicação com o PINPAD usando um handle seguro.
	Parâmetros:
        bInterface         - Código da interface (0x01, 0x02 ou 0x03); outro valor gera o erro 1075.
        sInput             - Dado de entrada repassado à biblioteca;
        sKprv              - Chave privada;
        bsMode             - Modo da comunicação.
	*/
    public void PPC_OpenSecHandle(byte bInterface, String sInput, String sKprv, byte[]bsMode)
            throws NullPointerException, PPCBusyException, PPCCommunicationException,
            PPCEMVException, PPCGSerPortException, PPCHandleException, PPCIdentificationException,
            PPCJNIException, PPCProtocolCommandException, PPCProtocolMessagesException,
            PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // Same interface filter as PPC_Open, with 1075 raised for any other value before any
        // string is encoded.
        if (bInterface == 0x01) GPPSerialCOMM.setInterface ((byte) 0x01);
        else if (bInterface == 0x02) GPPSerialCOMM.setInterface ((byte) 0x02);
        else if (bInterface == 0x03) GPPSerialCOMM.setInterface ((byte) 0x03);
        else {
            lReturnCode = 1075;
            CheckReturnCode(lReturnCode);
            return;
        }

        String sPort = "COM1";
        byte[] bpPort = new byte[sPort.length()];
        bpPort = sPort.getBytes(Charset.forName("windows-1252"));

        byte[] bInput = new byte[sPort.length()];
        // sInput and sKprv are not null-checked, so a null one throws a plain NullPointerException
        // from getBytes rather than code 8050; the throws clause lists that type.
        bInput = sInput.getBytes(Charset.forName("windows-1252"));

        byte[] bKprv = new byte[sPort.length()];
        bKprv = sKprv.getBytes(Charset.forName("windows-1252"));

        // Only the three string arguments gain a zero terminator; bsMode is passed exactly as the
        // caller built it, including its length.
        lReturnCode = gppNative.OpenSecHandle (Arrays.copyOf(bpPort, bpPort.length +1),
                Arrays.copyOf(bInput, bInput.length +1),
                Arrays.copyOf(bKprv, bKprv.length +1),
                bsMode);
        CheckReturnCode(lReturnCode);

    }


    /* 
	Descrição: Inicializa a comunicação segura com o PINPAD.
	Parâmetros:
	    bInterface         - Código da interface (0x01, 0x02 ou 0x03); outro valor gera o erro 1075.
	    sInput             - Dado de entrada repassado à biblioteca;
	    sKprv              - Chave privada;
	    bsMode             - Modo da comunicação.
	*/     
	private void PPC_OpenSec (byte bInterface, String sInput, String sKprv, byte[]bsMode)
            throws  NullPointerException, PPCBusyException, PPCCommunicationException,
            PPCEMVException, PPCGSerPortException, PPCHandleException, PPCIdentificationException,
            PPCJNIException, PPCProtocolCommandException, PPCProtocolMessagesException,
            PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // Private twin of PPC_OpenSecHandle with the same interface filter and encoding, ending in
        // the bridge's OpenSec entry instead of OpenSecHandle.
        if (bInterface == 0x01) GPPSerialCOMM.setInterface ((byte) 0x01);
        else if (bInterface == 0x02) GPPSerialCOMM.setInterface ((byte) 0x02);
        else if (bInterface == 0x03) GPPSerialCOMM.setInterface ((byte) 0x03);
        else {
            lReturnCode = 1075;
            CheckReturnCode(lReturnCode);
            return;
        }

        String sPort = "COM1";
        byte[] bpPort = new byte[sPort.length()];
        bpPort = sPort.getBytes(Charset.forName("windows-1252"));

        byte[] bInput = new byte[sPort.length()];
        bInput = sInput.getBytes(Charset.forName("windows-1252"));

        byte[] bKprv = new byte[sPort.length()];
        bKprv = sKprv.getBytes(Charset.forName("windows-1252"));

        // Argument order matches PPC_OpenSecHandle: port, input and key, each zero-terminated,
        // then bsMode untouched.
        lReturnCode = gppNative.OpenSec (Arrays.copyOf(bpPort, bpPort.length +1),
                                        Arrays.copyOf(bInput, bInput.length +1),
                                        Arrays.copyOf(bKprv, bKprv.length +1),
                                        bsMode);

        CheckReturnCode(lReturnCode);


    }

    /*
        Descrição:
        Inicia um comando ABECS no Pinpad.
        Parâmetros:
            bCmdId			-   ID do comando;
        Valor de retorno:
            Código de retorno da biblioteca (não gera exceção).
    */
    public long AbecsStartCmd (byte[] bCmdId)
            throws PPCBusyException, PPCCommunicationException, PPCEMVException,
            PPCGSerPortException, PPCHandleException, PPCIdentificationException, PPCJNIException,
            PPCProtocolCommandException, PPCProtocolMessagesException,
            PPCSerialPortException, PPCGeneralException {

        // Returns the bridge code as it is and never calls CheckReturnCode, so none of the listed
        // exceptions arises here and the caller must judge the number itself; CheckReturnCode's
        // rule would count 0, 2000 and 20000 as success.
        long lReturnCode = 0;

        // bCmdId goes out exactly as given, with no terminator appended, unlike the string-based
        // methods in this class.
        lReturnCode = gppNative.AbecsStartCmd (bCmdId);

        return lReturnCode;
    }

    /*
        Descrição:
        Seta um parâmetro para ser utilizado na execução de um comando.
        Parâmetros:
            paramId			-   ID do parâmetro;
            iLen			-   Tamanho em bytes do parâmetro;
            bParam			-   Array contendo o parâmetro;
        Valor de retorno:
            Código de retorno da biblioteca (não gera exceção).
    */

    public long AbecsSetParam (int paramId, int iLen, byte[] bParam)
            throws PPCBusyException, PPCCommunicationException, PPCEMVException,
            PPCGSerPortException, PPCHandleException, PPCIdentificationException, PPCJNIException,
            PPCProtocolCommandException, PPCProtocolMessagesException,
            PPCSerialPortException, PPCGeneralException {

        long lReturnCode = 0;

        // iLen is not compared with bParam.length here, so keeping the two consistent rests with
        // the caller.
        lReturnCode = gppNative.AbecsSetParam (paramId, iLen, bParam);

        return lReturnCode;

    }

    /*
        Descrição:
        Inicia a execução do comando preparado.
        Valor de retorno:
            Código de retorno da biblioteca (não gera exceção).
    */

    public long AbecsStartExec ()
            throws PPCBusyException, PPCCommunicationException, PPCEMVException,
            PPCGSerPortException, PPCHandleException, PPCIdentificationException, PPCJNIException,
            PPCProtocolCommandException, PPCProtocolMessagesException,
            PPCSerialPortException, PPCGeneralException {

        long lReturnCode = 0;

        // The Abecs wrappers keep no state in this class, so the Java side enforces no order
        // between starting a command, setting parameters, executing and reading responses; a call
        // made out of turn simply returns whatever code the bridge gives.
        lReturnCode = gppNative.AbecsStartExec ();


        return lReturnCode;
    }

    /*
        Descrição:
        Finaliza a execução do comando e obtém a resposta.
        Parâmetros:
            bResponse			-   Array que recebe a resposta;
        Valor de retorno:
            Código de retorno da biblioteca (não gera exceção).
    */

    public long AbecsFinishExec (byte[] bResponse)
            throws PPCBusyException, PPCCommunicationException, PPCEMVException,
            PPCGSerPortException, PPCHandleException, PPCIdentificationException, PPCJNIException,
            PPCProtocolCommandException, PPCProtocolMessagesException,
            PPCSerialPortException, PPCGeneralException {

        long lReturnCode = 0;

        // bResponse is handed over as it is, so its length is all the room the caller grants; the
        // array is not copied, trimmed or decoded on return.
        lReturnCode = gppNative.AbecsFinishExec (bResponse);

        return lReturnCode;
    }

    /*
        Descrição:
            Executa o comando ABECS de forma não bloqueante.
        Valor de retorno:
            Código de retorno da biblioteca (não gera exceção).
    */


    public long AbecsExecNBlk ()
            throws PPCBusyException, PPCCommunicationException, PPCEMVException,
            PPCGSerPortException, PPCHandleException, PPCIdentificationException, PPCJNIException,
            PPCProtocolCommandException, PPCProtocolMessagesException,
            PPCSerialPortException, PPCGeneralException {

        long lReturnCode = 0;

        byte[] bResponse = new byte[1000];

        // Takes no arguments and passes none to the bridge; only the code comes back to the
        // caller.
        lReturnCode = gppNative.AbecsExecNBlk ();

        return lReturnCode;
    }

    /*
        Descrição:
        Lê um item da resposta a um comando ABECS pela posição.
        Parâmetros:
            idx			    -   Índice do item;
            maxLen		    -   Tamanho máximo que pode ser retornado;
            piRspDatId 	    -   ID do item retornado;
            piLen			-   Tamanho do item retornado;
            bResponse		-   Array contendo o dado retornado;
        Valor de retorno:
            Código de retorno da biblioteca (não gera exceção).
    */

    public long AbecsLookResp (int idx, int maxLen, int[] piRspDatId, int[] piLen, byte[] bResponse)
            throws PPCBusyException, PPCCommunicationException, PPCEMVException,
            PPCGSerPortException, PPCHandleException, PPCIdentificationException, PPCJNIException,
            PPCProtocolCommandException, PPCProtocolMessagesException,
            PPCSerialPortException, PPCGeneralException {

        long lReturnCode = 0;

        // piRspDatId and piLen are arrays so that values can come back through them, and the
        // caller reads element 0 after the call. maxLen is passed as given, not derived from
        // bResponse.length.
        lReturnCode = gppNative.AbecsLookResp (idx, maxLen, piRspDatId, piLen, bResponse);

        return lReturnCode;

    }

    /*
        Descrição:
        Lê um item da resposta a um comando ABECS pelo ID.
        Parâmetros:
            respDatId		-   ID do item;
            maxLen		    -   Tamanho máximo que pode ser retornado;
            piLen			-   Tamanho do item retornado;
            bResponse		-   Array contendo o dado retornado;
        Valor de retorno:
            Código de retorno da biblioteca (não gera exceção).
    */

    public long AbecsGetResp (int respDatId, int maxLen, int[] piLen, byte[] bResponse)
            throws PPCBusyException, PPCCommunicationException, PPCEMVException,
            PPCGSerPortException, PPCHandleException, PPCIdentificationException, PPCJNIException,
            PPCProtocolCommandException, PPCProtocolMessagesException,
            PPCSerialPortException, PPCGeneralException {

        long lReturnCode = 0;

        // Selects the item by its ID rather than by position as AbecsLookResp does; piLen and
        // bResponse are passed through the same way.
        lReturnCode = gppNative.AbecsGetResp (respDatId, maxLen, piLen, bResponse);

        return lReturnCode;
    }



	/*
	Descrição: Fecha a comunicação com o PINPAD.
	*/   
	public void PPC_Close( ) 
            throws  PPCBusyException, PPCCommunicationException, PPCEMVException, PPCGSerPortException,
            PPCHandleException, PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        // Only the bridge is asked to close; the interface, Bluetooth and USB settings given to
        // GPPSerialCOMM are not cleared here, so a later open reuses them unless they are set
        // again.
        long lReturnCode = gppNative.CloseSerial();
        CheckReturnCode(lReturnCode);

    }
    
    /*
	Descrição: Limpa os buffers de entrada e saída da comunicação.
	*/   
	public void PPC_Purge( ) 
            throws  PPCBusyException, PPCCommunicationException, PPCEMVException, PPCGSerPortException,
            PPCHandleException, PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        // No arguments and no output; success is signalled only by the absence of an exception.
        long lReturnCode = gppNative.PurgeSerial();
        CheckReturnCode(lReturnCode);

    }
    
    /* 
	Descrição: Lê um byte da comunicação.
	Parâmetros:
	    lTimeout           - Timeout; valor negativo gera o erro 9000.
        aiGetByte          - Byte obtido.
	*/     
    public void PPC_GetByteSerial (long lTimeout, AtomicInteger aiGetByte) 
            throws  PPCBusyException, PPCCommunicationException, PPCEMVException, PPCGSerPortException,
            PPCHandleException, PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // Zero passes this test; only negative timeouts are refused, and 9000 maps to
        // PPCGeneralException without the bridge being called.
        if (lTimeout < 0) {
            lReturnCode = 9000;
            CheckReturnCode(lReturnCode);
            return;
        }

	    // One-byte buffer read back after the call. aiGetByte is not null-checked, so a null
	    // holder throws at set only after a successful read has consumed the byte.
	    byte[] bpGetByte = new byte[1];

        lReturnCode = gppNative.GetByteSerial(lTimeout, bpGetByte);

        // The byte is stored unsigned, so a received 0xFF is 255.
        // Under code 20000 nothing is stored, although no exception is thrown either.
        if ( (lReturnCode == 0) || (lReturnCode == 2000))
            aiGetByte.set(bpGetByte[0] & 0xFF);
        
        CheckReturnCode(lReturnCode);

    }

    /*
	Descrição: Faz um teste de conexão com o dispositivo.
	*/
	public void PPC_AliveTest( ) throws  PPCBusyException,
            PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
            PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // The method has no output, so a normal return is the whole answer: the bridge code was 0,
        // 2000 or 20000.
        lReturnCode = gppNative.AliveTest();
        CheckReturnCode(lReturnCode);

    }
    
    /*
     * Recupera o serial number.
     * Parâmetros:
     * sbSerNum - recebe o número de série
     */
  	public void PPC_GetSerialNumber(StringBuffer sbSerNum ) throws  NullPointerException, PPCBusyException,
            PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
            PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // A null buffer becomes code 8050 here, so the caller gets
        // PPCParameterNullPointerException before anything is sent to the device.
        if (sbSerNum == null) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        // 17 bytes leave room for up to 16 characters before a zero byte.
        byte[] bpSerNum = new byte[17];

        lReturnCode = gppNative.GetSerialNumber(bpSerNum);

        // The buffer is decoded with the platform default charset and cut at its first zero byte,
        // then inserted at index 0, so text already in sbSerNum stays behind it: reading ABC into
        // a buffer holding x leaves ABCx. Pass an empty buffer to get the value alone.
        if ( (lReturnCode == 0) || (lReturnCode == 2000))
            sbSerNum.insert(0, (new String(bpSerNum).substring(0, (new String(bpSerNum).indexOf('\0')))));

        CheckReturnCode(lReturnCode);

    }


    
    /*
     * Recupera as informações de firmware.
     * Parâmetros:
     * sSN - número de série
     * sDevName - nome do dispositivo
     * sFWVer - versão do firmware
     * sFWDate - data do firmware
     */  
  	public void PPC_GetFWInfo( StringBuffer sSN, StringBuffer sDevName,
            StringBuffer sFWVer, StringBuffer sFWDate ) throws  NullPointerException, PPCBusyException,
            PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
            PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // All four holders are checked before any buffer is allocated, so one null stops the call
        // without reaching the device.
        if ((sSN == null) || (sDevName == null) || (sFWVer == null) || (sFWDate == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        // Sizes 17, 16, 6 and 7 allow at most 16, 15, 5 and 6 characters before the terminator in
        // the four fields.
        byte[] bpSN = new byte[17];
        byte[] bpDevName = new byte[16];
        byte[] bpFWVer = new byte[6];
        byte[] bpFWDate = new byte[7];


        lReturnCode = gppNative.GetFWInfo(bpSN, bpDevName, bpFWVer, bpFWDate);

        // Each field is prefixed to its own buffer. With code 20000 none is touched even though
        // CheckReturnCode then returns normally, so the buffers can stay empty after a call that
        // did not throw.
        if ( (lReturnCode == 0) || (lReturnCode == 2000)) {
            sSN.insert(0, (new String(bpSN).substring(0, (new String(bpSN).indexOf('\0')))));
            sDevName.insert(0, (new String(bpDevName).substring(0, (new String(bpDevName).indexOf('\0')))));
            sFWVer.insert(0, (new String(bpFWVer).substring(0, (new String(bpFWVer).indexOf('\0')))));
            sFWDate.insert(0, (new String(bpFWDate).substring(0, (new String(bpFWDate).indexOf('\0')))));
        }

        CheckReturnCode(lReturnCode);

    }
    
    /*
     * Recupera as informações estendidas de firmware.
     * Parâmetros:
     * sModName - nome do módulo
     * sVerInfo - informação de versão
     * sExtraData - dados adicionais
     */
    
    
  	public void PPC_GetFWInfoEx( StringBuffer sModName, StringBuffer sVerInfo,
            StringBuffer sExtraData ) throws  NullPointerException, PPCBusyException,
            PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
            PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // One null among the three buffers stops the call with 8050 before any bridge call.
        if ((sModName == null) || (sVerInfo == null) || (sExtraData == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        // All three fields use 17 bytes, up to 16 characters each, decoded and cut at the first
        // zero byte like the other text results.
        byte[] bpModName = new byte[17];
        byte[] bpVerInfo = new byte[17];
        byte[] bpExtraData = new byte[17];


        lReturnCode = gppNative.GetFWInfoEx(bpModName, bpVerInfo, bpExtraData);

        if ( (lReturnCode == 0) || (lReturnCode == 2000)) {
            sModName.insert(0, (new String(bpModName).substring(0, (new String(bpModName).indexOf('\0')))));
            sVerInfo.insert(0, (new String(bpVerInfo).substring(0, (new String(bpVerInfo).indexOf('\0')))));
            sExtraData.insert(0, (new String(bpExtraData).substring(0, (new String(bpExtraData).indexOf('\0')))));
        }

        CheckReturnCode(lReturnCode);

    }
    
    /*
     * Recupera o mapa de teclas.
     * Parâmetros:
     * sKeyMap - recebe o mapa de teclas
     */
    
   public void PPC_GetKeyMap( StringBuffer sKeyMap ) throws  NullPointerException, PPCBusyException,
           PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
           PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
           PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

       long lReturnCode;

       if (sKeyMap == null) {
           lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
           CheckReturnCode(lReturnCode);
           return;
       }

       // The key map is read as text only up to its first zero byte, so any bytes after a zero
       // inside the 256 are dropped.
       byte[] bpKeyMap = new byte[256];

       lReturnCode = gppNative.GetKeyMap(bpKeyMap);

       if ( (lReturnCode == 0) || (lReturnCode == 2000))
           sKeyMap.insert(0, (new String(bpKeyMap).substring(0, (new String(bpKeyMap).indexOf('\0')))));

       CheckReturnCode(lReturnCode);

    }
    
    /*
     * Recupera o KSN da chave desejada.
     * Parâmetros:
     * bType - tipo da chave
     * bIndex - índice da chave
     * sKeyKSN - recebe o KSN
     */
    
    public void PPC_GetKeyKSN( byte bType, byte bIndex, StringBuffer sKeyKSN ) throws  NullPointerException,
            PPCBusyException, PPCCommunicationException, PPCEMVException, PPCGSerPortException,
            PPCHandleException, PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        if (sKeyKSN == null) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        // 21 bytes hold up to 20 characters of key serial text; bType and bIndex are forwarded
        // with no range check.
        byte[] bpKeyKSN = new byte[21];

        lReturnCode = gppNative.GetKeyKSN(bType, bIndex, bpKeyKSN);

        if ( (lReturnCode == 0) || (lReturnCode == 2000))
            sKeyKSN.insert(0, (new String(bpKeyKSN).substring(0, (new String(bpKeyKSN).indexOf('\0')))));

        CheckReturnCode(lReturnCode);

    }
    
    /*
     * Recupera a data e hora do relógio do PINPAD.
     * aiStatus - status retornado
     * sTimeString - data e hora
     */
    public void PPC_GetRTC(AtomicInteger aiStatus, StringBuffer sTimeString ) throws  NullPointerException,
            PPCBusyException, PPCCommunicationException, PPCEMVException, PPCGSerPortException,
            PPCHandleException, PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        if ((aiStatus == null) || (sTimeString == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpStatus = new byte[1];
        byte[] bpTimeString = new byte[20];

        // The bridge takes the time buffer first and the status buffer second, the reverse of this
        // method's parameter order, so keep that in mind when editing the call.
        lReturnCode = gppNative.GetRTC(bpTimeString, bpStatus);

        if ( (lReturnCode == 0) || (lReturnCode == 2000)) {
            // The status byte is stored without masking, so values from 0x80 upward arrive
            // negative: 0xC8 becomes -56.
            aiStatus.set(bpStatus[0]);
            sTimeString.insert(0, (new String(bpTimeString).substring(0, (new String(bpTimeString).indexOf('\0')))));
        }

        CheckReturnCode(lReturnCode);

    }
    
    /*
		Descrição: Emite um som no PINPAD.
		Parâmetros:
			uiFrequency             - Frequência
            uiDuration              - Duração
            Valores negativos geram o erro 9000.
*/     
    public void PPC_Sound(int uiFrequency, int uiDuration) throws PPCBusyException,
            PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
            PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // Either value below zero stops the call with 9000; zero is allowed for both and reaches
        // the bridge.
        if ( (uiFrequency < 0) || (uiDuration < 0) ) {
            lReturnCode = 9000;
            CheckReturnCode(lReturnCode);
            return;
        }

        lReturnCode = gppNative.Sound(uiFrequency, uiDuration);
        CheckReturnCode(lReturnCode);

    }

    /*
        Descrição: Trava o PINPAD exibindo uma mensagem.
        Parâmetros:
            bLED, bBacklight, bBeepType - configuração de LED, backlight e beep;
            lLockTimeout - tempo de travamento; valor negativo gera o erro 9000;
            sMessage     - mensagem a exibir.
    */
    public void PPC_LockDown(byte bLED, byte bBacklight, byte bBeepType,
                                     long lLockTimeout, String sMessage) throws PPCBusyException,
            PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
            PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // The message is checked before the timeout, so a null message together with a negative
        // timeout reports 8050, not 9000.
        if (sMessage == null) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        if (lLockTimeout < 0) {
            lReturnCode = 9000;
            CheckReturnCode(lReturnCode);
            return;
        }


        byte[] bpMessage = new byte[sMessage.length()];
        // windows-1252 encodes one byte per character, so the array length equals
        // sMessage.length(); characters outside that set are replaced by the encoder's substitute
        // byte rather than widened.
        bpMessage = sMessage.getBytes(Charset.forName("windows-1252"));

        // The three option bytes are passed unchecked; only the message gains a zero terminator.
        lReturnCode = gppNative.LockDown (bLED, bBacklight, bBeepType, lLockTimeout,
                                            Arrays.copyOf(bpMessage, bpMessage.length+1));


        CheckReturnCode(lReturnCode);

    }


    
    /*
		Descrição: Seleciona o modo de performance padrão do PINPAD.
		Parâmetros:
			bMode          - Modo de performance
    */
	public void PPC_SelStdPerfMode(byte bMode) throws PPCBusyException,
            PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
            PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // bMode is forwarded with no range check in this class.
        lReturnCode = gppNative.SelStdPerfMode(bMode);
        CheckReturnCode(lReturnCode);

    }

    /*
		Descrição: Executa um reset de energia.
    */	
  	public void PPC_PowerReset( ) throws PPCBusyException,
            PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
            PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // No arguments; the call reports only through its code.
        lReturnCode = gppNative.PowerReset();
        CheckReturnCode(lReturnCode);

    }

    /*
        aiMode  -  Modo de operação em que se encontra o PINPAD.
    */
    public void PPC_OperationMode_Get(AtomicInteger aiMode) throws PPCBusyException,
            PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
            PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // There is no null check on aiMode, unlike most getters, so a null holder throws
        // NullPointerException at set, after the bridge call has already succeeded.
        byte[] bpGetByte = new byte[1];

        lReturnCode = gppNative.OperationMode_Get(bpGetByte);

        if ( (lReturnCode == 0) || (lReturnCode == 2000))
            aiMode.set(bpGetByte[0]);

        CheckReturnCode(lReturnCode);

    }
    
    /*
        Limpa o display do PINPAD.
    */
    
  	public void PPC_ClearDisplay() throws PPCBusyException,
            PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
            PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // No arguments; compare PPC_LCD_Clear, which calls a different bridge entry.
        lReturnCode = gppNative.ClearDisplay();
        CheckReturnCode(lReturnCode);

    }   
    
    /*
        sPrompt1 - linha superior
        sPrompt2 - linha inferior
        Altera o prompt que é mostrado pelo PINPAD em espera.
    */
    public void PPC_SetIdlePrompt(String sPrompt1, String sPrompt2) throws NullPointerException, 
									PPCBusyException, PPCCommunicationException, PPCEMVException,
									PPCGSerPortException, PPCHandleException, PPCIdentificationException,
									PPCJNIException, PPCProtocolCommandException, PPCProtocolMessagesException,
									PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

		// Both prompts are required; to leave one line blank pass an empty string, which goes out
		// as a single zero byte.
		if ((sPrompt1 == null) || (sPrompt2 == null)) {
			lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
			CheckReturnCode(lReturnCode);
			return;
		}

        byte[] bpPrompt1 = new byte[sPrompt1.length()];
        byte[] bpPrompt2 = new byte[sPrompt2.length()];
        bpPrompt1 = sPrompt1.getBytes(Charset.forName("windows-1252"));
        bpPrompt2 = sPrompt2.getBytes(Charset.forName("windows-1252"));

        // Each prompt is terminated separately: AB and an empty string go out as {A,B,0} and {0}.
        lReturnCode = gppNative.SetIdlePrompt(Arrays.copyOf(bpPrompt1, bpPrompt1.length + 1),
                Arrays.copyOf(bpPrompt2, bpPrompt2.length + 1));
        CheckReturnCode(lReturnCode);

    }
	
	/*
        sPrompt 	-   	prompt de processamento.
        Altera o prompt de processamento mostrado pelo PINPAD.
*/
   
   public void PPC_SetProcessPrompt(String sPrompt) throws NullPointerException, 
									PPCBusyException, PPCCommunicationException, PPCEMVException,
									PPCGSerPortException, PPCHandleException, PPCIdentificationException,
									PPCJNIException, PPCProtocolCommandException, PPCProtocolMessagesException,
									PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // A null prompt stops the call with 8050 before anything is encoded.
        if (sPrompt == null) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpPrompt = new byte[sPrompt.length()];
        bpPrompt = sPrompt.getBytes(Charset.forName("windows-1252"));

	   // The prompt text is sent with one trailing zero byte and no separate length argument.
	   lReturnCode = gppNative.SetProcessPrompt(Arrays.copyOf(bpPrompt, bpPrompt.length + 1));
        CheckReturnCode(lReturnCode);

	  }

/*
        bLine 		-   	Número da linha a ser mostrada;
        sString 	-   	Texto a ser exibido.
*/
   public void PPC_DisplayString(byte bLine, String sString) throws NullPointerException, 
                                        PPCBusyException, PPCCommunicationException, PPCEMVException,
                                        PPCGSerPortException, PPCHandleException, PPCIdentificationException,
                                        PPCJNIException, PPCProtocolCommandException, PPCProtocolMessagesException,
                                        PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        if (sString == null) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpString = new byte[sString.length()];
        bpString = sString.getBytes(Charset.forName("windows-1252"));

	    // bLine is passed without a range check; the text gets a zero terminator, so OK goes out
	    // as three bytes, O, K and 0.
	    lReturnCode = gppNative.DisplayString(bLine, Arrays.copyOf(bpString, bpString.length +1));

        CheckReturnCode(lReturnCode);


    }
    
    /*
        Params:
        iTimeout      -  Tempo de exibição; valor negativo gera o erro 9000.
        sStringLine1..4 - texto de cada linha.
    */
  	public void PPC_DisplayString_4Lines(int iTimeout, String sStringLine1, String sStringLine2, 
                                                String sStringLine3, String sStringLine4) throws NullPointerException,
                                                PPCBusyException, PPCCommunicationException, PPCEMVException,
                                                PPCGSerPortException, PPCHandleException, PPCIdentificationException,
                                                PPCJNIException, PPCProtocolCommandException, PPCProtocolMessagesException,
                                                PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // All four lines are checked before the timeout, so a null line wins over a negative
        // timeout and reports 8050.
        if ((sStringLine1 == null) || (sStringLine2 == null) || (sStringLine3== null) || (sStringLine4 == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        if (iTimeout < 0) {
            lReturnCode = 9000;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpStringLine1 = new byte[sStringLine1.length()];
        byte[] bpStringLine2 = new byte[sStringLine2.length()];
        byte[] bpStringLine3 = new byte[sStringLine3.length()];
        byte[] bpStringLine4 = new byte[sStringLine4.length()];

        bpStringLine1 = sStringLine1.getBytes(Charset.forName("windows-1252"));
        bpStringLine2 = sStringLine2.getBytes(Charset.forName("windows-1252"));
        bpStringLine3 = sStringLine3.getBytes(Charset.forName("windows-1252"));
        bpStringLine4 = sStringLine4.getBytes(Charset.forName("windows-1252"));

	    // Each line is terminated separately; a timeout of 0 passed the check above and reaches
	    // the bridge.
	    lReturnCode = gppNative.DisplayString_4Lines (iTimeout,  Arrays.copyOf(bpStringLine1, bpStringLine1.length +1),
                                                Arrays.copyOf(bpStringLine2, bpStringLine2.length +1),
                                                Arrays.copyOf(bpStringLine3, bpStringLine3.length +1),
                                                Arrays.copyOf(bpStringLine4, bpStringLine4.length +1));

        CheckReturnCode(lReturnCode);

	 }
	
	/*
        Descrição:	Exibe um texto formatado.

        Parametros:		bClearScreen - se o display deve ser limpo antes da exibição
						bLine        - linha inicial
						bColumn      - coluna inicial
						sFormattedText - texto formatado
	*/

	public void PPC_DisplayFormattedText(byte bClearScreen, byte bLine, byte bColumn, String sFormattedText) throws NullPointerException, 
									PPCBusyException, PPCCommunicationException, PPCEMVException,
									PPCGSerPortException, PPCHandleException, PPCIdentificationException,
									PPCJNIException, PPCProtocolCommandException, PPCProtocolMessagesException,
									PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        if (sFormattedText == null) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpFormattedText = new byte[sFormattedText.length()];
        bpFormattedText = sFormattedText.getBytes(Charset.forName("windows-1252"));

	    // bClearScreen, bLine and bColumn are passed as given; the text is a single
	    // zero-terminated buffer, so any formatting lives inside that one string.
	    lReturnCode = gppNative.DisplayFormattedText (bClearScreen, bLine, bColumn, Arrays.copyOf(bpFormattedText, bpFormattedText.length +1));

        CheckReturnCode(lReturnCode);

	 }


   /*
        bNumItems - Número de itens;
        sItem#    - texto de cada item;
    */
    
   public void PPC_DisplayRotating(byte bNumItems, String sItem1, String sItem2,
                                             String sItem3, String sItem4, String sItem5,
                                             String sItem6, String sItem7, String sItem8) throws NullPointerException,
                                             PPCBusyException, PPCCommunicationException, PPCEMVException,
                                             PPCGSerPortException, PPCHandleException, PPCIdentificationException,
                                             PPCJNIException, PPCProtocolCommandException, PPCProtocolMessagesException,
                                             PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // All eight items must be non-null even when bNumItems is smaller; unused slots can be
        // empty strings, each sent as one zero byte.
        if ((sItem1 == null) || (sItem2 == null) || (sItem3 == null)|| (sItem4 == null)
                || (sItem5 == null)|| (sItem6 == null)|| (sItem7 == null)|| (sItem8 == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpItem1 = new byte[sItem1.length()];
        byte[] bpItem2 = new byte[sItem2.length()];
        byte[] bpItem3 = new byte[sItem3.length()];
        byte[] bpItem4 = new byte[sItem4.length()];
        byte[] bpItem5 = new byte[sItem5.length()];
        byte[] bpItem6 = new byte[sItem6.length()];
        byte[] bpItem7 = new byte[sItem7.length()];
        byte[] bpItem8 = new byte[sItem8.length()];

        bpItem1 = sItem1.getBytes(Charset.forName("windows-1252"));
        bpItem2 = sItem2.getBytes(Charset.forName("windows-1252"));
        bpItem3 = sItem3.getBytes(Charset.forName("windows-1252"));
        bpItem4 = sItem4.getBytes(Charset.forName("windows-1252"));
        bpItem5 = sItem5.getBytes(Charset.forName("windows-1252"));
        bpItem6 = sItem6.getBytes(Charset.forName("windows-1252"));
        bpItem7 = sItem7.getBytes(Charset.forName("windows-1252"));
        bpItem8 = sItem8.getBytes(Charset.forName("windows-1252"));

	    // bNumItems is not compared with the eight items here; all eight buffers are always sent.
	    lReturnCode = gppNative.DisplayRotating (bNumItems,
                                                    Arrays.copyOf(bpItem1, bpItem1.length +1),
                                                        Arrays.copyOf(bpItem2, bpItem2.length +1),
                                                        Arrays.copyOf(bpItem3, bpItem3.length +1),
                                                        Arrays.copyOf(bpItem4, bpItem4.length +1),
                                                        Arrays.copyOf(bpItem5, bpItem5.length +1),
                                                        Arrays.copyOf(bpItem6, bpItem6.length +1),
                                                        Arrays.copyOf(bpItem7, bpItem7.length +1),
                                                        Arrays.copyOf(bpItem8, bpItem8.length +1));

        CheckReturnCode(lReturnCode);

    }

	/*
        Descrição: Gera um menu e aguarda a escolha de um item;
        Parâmetros:
            sTitle 	    - Título;
			bNumItems	- Total de itens;
			bUseNumKeys	- Estilo de seleção dos itens;
			sItem1..9	- Texto de cada item;
			aiSelItem 	- Recebe o item escolhido.
    */
    public void PPC_IntelligentMenuGen(String sTitle, byte bNumItems, byte bUseNumKeys,
                                           String sItem1, String sItem2, String sItem3, String sItem4, String sItem5,
                                           String sItem6, String sItem7, String sItem8, String sItem9,
                                           AtomicInteger aiSelItem) throws NullPointerException, PPCBusyException,
                                           PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
                                           PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
                                           PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // The title and all nine items are required even when bNumItems is lower. aiSelItem is not
        // checked, so a null holder throws only after a successful menu call.
        if ((sTitle == null) || (sItem1 == null) || (sItem2 == null) || (sItem3 == null) || (sItem4 == null) || (sItem5 == null) ||
                (sItem6 == null) || (sItem7 == null) || (sItem8 == null) || (sItem9 == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpTitle = new byte[sTitle.length()];
        byte[] bpItem1 = new byte[sItem1.length()];
        byte[] bpItem2 = new byte[sItem2.length()];
        byte[] bpItem3 = new byte[sItem3.length()];
        byte[] bpItem4 = new byte[sItem4.length()];
        byte[] bpItem5 = new byte[sItem5.length()];
        byte[] bpItem6 = new byte[sItem6.length()];
        byte[] bpItem7 = new byte[sItem7.length()];
        byte[] bpItem8 = new byte[sItem8.length()];
        byte[] bpItem9 = new byte[sItem9.length()];
        // One byte receives the chosen item, copied to aiSelItem without masking.
        byte[] bpSelItem = new byte[1];

        bpTitle = sTitle.getBytes(Charset.forName("windows-1252"));
        bpItem1 = sItem1.getBytes(Charset.forName("windows-1252"));
        bpItem2 = sItem2.getBytes(Charset.forName("windows-1252"));
        bpItem3 = sItem3.getBytes(Charset.forName("windows-1252"));
        bpItem4 = sItem4.getBytes(Charset.forName("windows-1252"));
        bpItem5 = sItem5.getBytes(Charset.forName("windows-1252"));
        bpItem6 = sItem6.getBytes(Charset.forName("windows-1252"));
        bpItem7 = sItem7.getBytes(Charset.forName("windows-1252"));
        bpItem8 = sItem8.getBytes(Charset.forName("windows-1252"));
        bpItem9 = sItem9.getBytes(Charset.forName("windows-1252"));


        // The title comes first, then the two option bytes, then the nine items in order, each
        // zero-terminated.
        lReturnCode = gppNative.IntelligentMenuGen (Arrays.copyOf(bpTitle, bpTitle.length +1),
                bNumItems, bUseNumKeys,
                Arrays.copyOf(bpItem1, bpItem1.length +1),
                Arrays.copyOf(bpItem2, bpItem2.length +1),
                Arrays.copyOf(bpItem3, bpItem3.length +1),
                Arrays.copyOf(bpItem4, bpItem4.length +1),
                Arrays.copyOf(bpItem5, bpItem5.length +1),
                Arrays.copyOf(bpItem6, bpItem6.length +1),
                Arrays.copyOf(bpItem7, bpItem7.length +1),
                Arrays.copyOf(bpItem8, bpItem8.length +1),
                Arrays.copyOf(bpItem9, bpItem9.length +1),
                bpSelItem);

        if ( (lReturnCode == 0) || (lReturnCode == 2000))
            aiSelItem.set(bpSelItem[0]);

        CheckReturnCode(lReturnCode);

    }

    /*
        Descrição: Notifica que a transação foi finalizada.
    */
    public void PPC_TransactionCompleted() throws PPCBusyException,
            PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
            PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // No arguments; the call reports only through its code.
        lReturnCode = gppNative.TransactionCompleted ();

        CheckReturnCode(lReturnCode);

    }


    /*
        Descrição:
            Liga ou desliga o backlight do display do PINPAD.
        Parâmetros:
            bOnOff 	- Estado do backlight
    */
    public void PPC_LCDBacklight (byte bOnOff) throws PPCBusyException,
            PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
            PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // bOnOff goes through as given; no mapping of on and off values happens here.
        lReturnCode = gppNative.LCDBacklight (bOnOff);

        CheckReturnCode(lReturnCode);

    }


    /*
        Descrição:
            Acende ou apaga o LED do PINPAD.
        Parâmetros:
            bOnOff 	- Estado do LED
    */
    public void PPC_SetLED(byte bOnOff) throws PPCBusyException,
            PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
            PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // Same shape as PPC_LCDBacklight: one byte forwarded, then the code mapped.
        lReturnCode = gppNative.SetLED (bOnOff);

        CheckReturnCode(lReturnCode);

    }
    /*
    	bLED     -  Indicador do LED
    	bOnOff   -  Estado do LED
    */
    public void PPC_SetLED_Opt(byte bLED, byte bOnOff) throws PPCBusyException,
            PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
            PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // Both bytes are forwarded unchanged, the LED selector first.
        lReturnCode = gppNative.SetLED_Opt (bLED, bOnOff);

        CheckReturnCode(lReturnCode);

    }
    
    /*
    	Limpa o display gráfico do PINPAD.
    */
    public void PPC_LCD_Clear() throws PPCBusyException,
            PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
            PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // No arguments; compare PPC_ClearDisplay, which calls a different bridge entry.
        lReturnCode = gppNative.LCD_Clear ();

        CheckReturnCode(lReturnCode);

    }

    /*
        Exibe um texto no display gráfico.
        Parâmetros:
            shXStart, shYStart - posição inicial;
            bFontSize          - tamanho da fonte;
            sString            - texto.
    */
    public void PPC_LCD_DisplayString(short shXStart, short shYStart, byte bFontSize, String sString) throws NullPointerException,
            PPCBusyException, PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
            PPCIdentificationException, PPCJNIException, PPCProtocolCommandException, PPCProtocolMessagesException,
            PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        if (sString == null) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpString = new byte[sString.length()];
        bpString = sString.getBytes(Charset.forName("windows-1252"));

        // The coordinates are shorts passed without a range check, unlike PPC_IMG_Display, which
        // refuses negatives.
        lReturnCode = gppNative.LCD_DisplayString(shXStart, shYStart, bFontSize, Arrays.copyOf(bpString, bpString.length +1 ));

        CheckReturnCode(lReturnCode);

    }
/*
    Exibe uma imagem no display gráfico. Valores negativos geram o erro 9000.
*/
    public void PPC_IMG_Display(short usXStart, short usYStart, short usImageWidth, String sImage, short usImageSize) throws
                                        PPCBusyException, PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
                                        PPCIdentificationException, PPCJNIException, PPCProtocolCommandException, PPCProtocolMessagesException,
                                        PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        if (sImage == null) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        // Each short is tested on its own, so any one negative among the four gives 9000; this
        // runs after the null check, so a null image reports 8050 first.
        if ((usXStart < 0) || (usYStart < 0) || (usImageWidth < 0) || (usImageSize < 0)) {
            lReturnCode = 9000;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpImage = new byte[sImage.length()];
        bpImage = sImage.getBytes(Charset.forName("windows-1252"));

        // usImageSize is forwarded separately from the encoded image, which carries one extra zero
        // byte; nothing here relates the two.
        lReturnCode = gppNative.IMG_Display(usXStart, usYStart, usImageWidth, Arrays.copyOf(bpImage, bpImage.length + 1 ), usImageSize);

        CheckReturnCode(lReturnCode);

    }

    /*
        Ativa o leitor de cartão.
        bCardReaderFlag - máscara de configuração do leitor.
    */
        public void PPC_ActivateCardReader( byte bCardReaderFlag ) throws PPCBusyException,
            PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
            PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // bCardReaderFlag is forwarded as given, with no check of its bits.
        lReturnCode = gppNative.ActivateCardReader(bCardReaderFlag);

        CheckReturnCode(lReturnCode);
    }


     /*
         Exibe a mensagem para passar o cartão.
     */
     
     public void PPC_DisplaySwipeCard() throws PPCBusyException,
             PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
             PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
             PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

         long lReturnCode;

         // No arguments; only the code is checked.
         lReturnCode = gppNative.DisplaySwipeCard();

         CheckReturnCode(lReturnCode);

     }

  //  sTrack1, sTrack2, sTrack3 recebem as trilhas lidas (buffers de 256 bytes)
     public void PPC_ReadMagCard (byte bTimeout, StringBuffer sTrack1, StringBuffer sTrack2, StringBuffer sTrack3) throws NullPointerException,
                                                                    PPCBusyException, PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
                                                                    PPCIdentificationException, PPCJNIException, PPCProtocolCommandException, PPCProtocolMessagesException,
                                                                    PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // All three track buffers are required even if the caller wants only one track.
        if ((sTrack1 == null) || (sTrack2 == null) || (sTrack3 == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }


        // 256 bytes per track, read back as text up to the first zero byte.
        byte[] bpTrack1 = new byte[256];
        byte[] bpTrack2 = new byte[256];
        byte[] bpTrack3 = new byte[256];


        // bTimeout is a byte, so values above 127 passed as casts are negative in Java; unlike the
        // int and long timeouts elsewhere it is not sign-checked.
        lReturnCode = gppNative.ReadMagCard(bTimeout, bpTrack1, bpTrack2, bpTrack3);


        // Tracks are prefixed to the caller's buffers, so reusing a buffer across reads leaves
        // earlier text after the new track.
        if ((lReturnCode == 0) || (lReturnCode == 2000)) {
            sTrack1.insert(0, (new String(bpTrack1).substring(0, (new String(bpTrack1).indexOf('\0')))));
            sTrack2.insert(0, (new String(bpTrack2).substring(0, (new String(bpTrack2).indexOf('\0')))));
            sTrack3.insert(0, (new String(bpTrack3).substring(0, (new String(bpTrack3).indexOf('\0')))));
        }

        CheckReturnCode(lReturnCode);

    }


    /*
        Inicia a leitura do cartão magnético.
        bTimeout - tempo de espera pela leitura
    */
     public void PPC_ReadMagCard_Start(byte bTimeout) throws PPCBusyException,
             PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
             PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
             PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

         long lReturnCode;

         // Start, Get and Stop keep no flag in this class, so nothing here prevents Get from
         // running before Start; the outcome is whatever code the bridge returns.
         lReturnCode = gppNative.ReadMagCard_Start(bTimeout);
         CheckReturnCode(lReturnCode);

     }
  //  sTrack1, sTrack2, sTrack3 recebem as trilhas lidas (buffers de 256 bytes)
 public void PPC_ReadMagCard_Get (StringBuffer sTrack1,  StringBuffer sTrack2,  StringBuffer sTrack3 ) throws
                                                                            PPCBusyException, PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
                                                                            PPCIdentificationException, PPCJNIException, PPCProtocolCommandException, PPCProtocolMessagesException,
                                                                            PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        if ((sTrack1 == null) || (sTrack2 == null) || (sTrack3 == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

         byte[] bpTrack1 = new byte[256];
         byte[] bpTrack2 = new byte[256];
         byte[] bpTrack3 = new byte[256];


        // Same unpacking as PPC_ReadMagCard, but with no timeout argument.
        lReturnCode = gppNative.ReadMagCard_Get(bpTrack1, bpTrack2, bpTrack3);


        if ((lReturnCode == 0) || (lReturnCode == 2000)) {
            sTrack1.insert(0, (new String(bpTrack1).substring(0, (new String(bpTrack1).indexOf('\0')))));
            sTrack2.insert(0, (new String(bpTrack2).substring(0, (new String(bpTrack2).indexOf('\0')))));
            sTrack3.insert(0, (new String(bpTrack3).substring(0, (new String(bpTrack3).indexOf('\0')))));
        }

        CheckReturnCode(lReturnCode);


    }
     
     
     /*
        Encerra a leitura do cartão magnético.
     */
      public void PPC_ReadMagCard_Stop() throws PPCBusyException,
            PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
            PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // No arguments; only the code is checked.
        lReturnCode = gppNative.ReadMagCard_Stop();
        CheckReturnCode(lReturnCode);

    }
      
      /*
        lTimeoutms – tempo de espera; valor negativo gera o erro 9000.
      */
      public void PPC_MSC_Read_Start(long lTimeoutms) throws PPCBusyException,
             PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
             PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
             PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

          long lReturnCode;

          // Being a long, the timeout is refused only when negative; 0 is sent.
          if (lTimeoutms < 0) {
             lReturnCode = 9000;
             CheckReturnCode(lReturnCode);
             return;
         }

          lReturnCode = gppNative.MSC_Read_Start(lTimeoutms);
          CheckReturnCode(lReturnCode);

      }

 //  sTrack1, sTrack2, sTrack3 recebem as trilhas lidas (buffers de 256 bytes)
 public void PPC_MSC_Read_Get (StringBuffer sTrack1,  StringBuffer sTrack2,  StringBuffer sTrack3 ) throws
             PPCBusyException, PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
             PPCIdentificationException, PPCJNIException, PPCProtocolCommandException, PPCProtocolMessagesException,
             PPCSerialPortException, PPCGeneralException {

         long lReturnCode;

         if ((sTrack1 == null) || (sTrack2 == null) || (sTrack3 == null)) {
             lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
             CheckReturnCode(lReturnCode);
             return;
         }

         byte[] bpTrack1 = new byte[256];
         byte[] bpTrack2 = new byte[256];
         byte[] bpTrack3 = new byte[256];


         // Same three 256-byte track buffers and prefix-on-success rule as the magnetic card
         // getters above.
         lReturnCode = gppNative.MSC_Read_Get(bpTrack1, bpTrack2, bpTrack3);


         if ((lReturnCode == 0) || (lReturnCode == 2000)) {
             sTrack1.insert(0, (new String(bpTrack1).substring(0, (new String(bpTrack1).indexOf('\0')))));
             sTrack2.insert(0, (new String(bpTrack2).substring(0, (new String(bpTrack2).indexOf('\0')))));
             sTrack3.insert(0, (new String(bpTrack3).substring(0, (new String(bpTrack3).indexOf('\0')))));
         }

         CheckReturnCode(lReturnCode);


     }
  
 	/**
 	 * Forwards to the bridge's MSC_Read_Stop and maps its code; this class keeps no record of
 	 * whether a read was started.
 	 */
 	public void PPC_MSC_Read_Stop()  throws PPCBusyException,
             PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
             PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
             PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

         long lReturnCode;

         lReturnCode = gppNative.MSC_Read_Stop();
         CheckReturnCode(lReturnCode);

     }
    
    /*
        Inicia a leitura de trilhas criptografadas.
        iTimeout - tempo de espera; valor negativo gera o erro 9000.
        sEncWKey - chave de trabalho criptografada.
	*/
    public void PPC_CARD_Tracks_Encrypted_Start(int iTimeout, byte bCardOption, byte bAlgorithm, byte bMode,
                                                    byte bPAD, byte bIndex, byte bKeyOpt, String sEncWKey) throws NullPointerException,
                                                    PPCBusyException, PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
                                                    PPCIdentificationException, PPCJNIException, PPCProtocolCommandException, PPCProtocolMessagesException,
                                                    PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // The key is checked before the timeout, so a null key with a negative timeout reports
        // 8050.
        if (sEncWKey == null) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        if (iTimeout < 0) {
            lReturnCode = 9000;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpEncWKey = new byte[sEncWKey.length()];
        // The key is encoded as text, one byte per character, so a key written as hex digits
        // travels as those characters.
        bpEncWKey = sEncWKey.getBytes(Charset.forName("windows-1252"));

        // The six option bytes are passed unchanged; only the key gains a terminator.
        lReturnCode = gppNative.CARD_Tracks_Encrypted_Start (iTimeout, bCardOption, bAlgorithm, bMode, bPAD,
                                                            bIndex, bKeyOpt, Arrays.copyOf(bpEncWKey, bpEncWKey.length+ 1));

        CheckReturnCode(lReturnCode);

    }
 // sTrack1, sTrack2, sTrack3 recebem as trilhas criptografadas (buffers de 256 bytes)
     public void PPC_CARD_Tracks_Encrypted_Get(StringBuffer sTrack1, StringBuffer sTrack2,
                                                   StringBuffer sTrack3 ) throws NullPointerException,
                                                                            PPCBusyException, PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
                                                                            PPCIdentificationException, PPCJNIException, PPCProtocolCommandException, PPCProtocolMessagesException,
                                                                            PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        if ((sTrack1 == null) || (sTrack2 == null) || (sTrack3 == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpTrack1 = new byte[256];
        byte[] bpTrack2 = new byte[256];
        byte[] bpTrack3 = new byte[256];


        // Three 256-byte buffers, decoded and prefixed only on codes 0 or 2000.
        lReturnCode = gppNative.CARD_Tracks_Encrypted_Get(bpTrack1, bpTrack2, bpTrack3);

        if ((lReturnCode == 0) || (lReturnCode == 2000)) {
            sTrack1.insert(0, (new String(bpTrack1).substring(0, (new String(bpTrack1).indexOf('\0')))));
            sTrack2.insert(0, (new String(bpTrack2).substring(0, (new String(bpTrack2).indexOf('\0')))));
            sTrack3.insert(0, (new String(bpTrack3).substring(0, (new String(bpTrack3).indexOf('\0')))));
        }

        CheckReturnCode(lReturnCode);

    }


    /**
     * Forwards to the bridge's CARD_Tracks_Encrypted_Stop and maps its code; like the other stop
     * calls it takes no arguments and tracks no state.
     */
    public void PPC_CARD_Tracks_Encrypted_Stop() throws PPCBusyException,
             PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
             PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
             PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        lReturnCode = gppNative.CARD_Tracks_Encrypted_Stop();
        CheckReturnCode(lReturnCode);


     }

    /*
        Descrição:
            Faz com que o leitor ignore a passagem de cartão.
    */
    public void PPC_IgnoreCardSwipe() throws PPCBusyException,
            PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
            PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // No arguments; only the code is checked.
        lReturnCode = gppNative.IgnoreCardSwipe ();

        CheckReturnCode(lReturnCode);
    }

    /*
        Inicializa o cartão com chip no leitor indicado.
        aiResult - resultado da inicialização.
    */
    public void PPC_InitSMC(byte bReader, AtomicInteger aiResult) throws PPCBusyException,
            PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
            PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // There is no null check on aiResult, so a null holder throws only after a successful
        // call.
        byte[] bpResult = new byte[1];

        lReturnCode = gppNative.InitSMC(bReader, bpResult);

        if ((lReturnCode == 0) || (lReturnCode == 2000))
            aiResult.set(bpResult[0]);

        CheckReturnCode(lReturnCode);

    }

    /*
        Verifica o cartão com chip no leitor indicado.
        aiStatus - status retornado.
    */
    public void PPC_CheckSMC(byte bReader, AtomicInteger aiStatus) throws PPCBusyException,
            PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
            PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // Unlike PPC_InitSMC, the status holder is checked before the bridge is called.
        if (aiStatus == null) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpStatus = new byte[1];

        lReturnCode = gppNative.CheckSMC(bReader, bpStatus);

        if ((lReturnCode == 0) || (lReturnCode == 2000))
            aiStatus.set(bpStatus[0]);

        CheckReturnCode(lReturnCode);

    }

    /*
        Reseta o cartão com chip no leitor indicado.
        aiStatus  - status retornado;
        sCardHist - bytes históricos;
        sCardProt - protocolo do cartão.
    */
    public void PPC_ResetSMC(byte bReader, AtomicInteger aiStatus, StringBuffer sCardHist, StringBuffer sCardProt) throws PPCBusyException,
            PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
            PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        if ((aiStatus == null) || (sCardHist == null) || (sCardProt == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpStatus = new byte[1];
        // 64 bytes each for the historical bytes and the protocol text, each cut at its first
        // zero.
        byte[] bpCardHist = new byte[64];
        byte[] bpCardProt = new byte[64];

        lReturnCode = gppNative.ResetSMC(bReader, bpStatus, bpCardHist, bpCardProt);

        if ((lReturnCode == 0) || (lReturnCode == 2000)) {
            aiStatus.set(bpStatus[0]);
            sCardHist.insert(0, (new String(bpCardHist).substring(0, (new String(bpCardHist).indexOf('\0')))));
            sCardProt.insert(0, (new String(bpCardProt).substring(0, (new String(bpCardProt).indexOf('\0')))));
        }

        CheckReturnCode(lReturnCode);

    }

    /*
        Envia um comando ao cartão com chip.
        sCmd     - comando;
        sCmdResp - resposta do cartão.
    */
    public void PPC_SendSMCDataCmd(byte bReader, String sCmd, AtomicInteger aiStatus, AtomicInteger aiCardInfo1,
                                   AtomicInteger aiCardInfo2, StringBuffer sCmdResp) throws NullPointerException,
            PPCBusyException, PPCCommunicationException, PPCEMVException, PPCGSerPortException,
            PPCHandleException, PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // aiCardInfo1 and aiCardInfo2 are absent from this check; a null one throws at its set
        // call, after aiStatus has already been updated.
        if ((aiStatus == null) || (sCmd == null) || (sCmdResp == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpStatus = new byte[1];
        byte[] bpCardInfo1 = new byte[1];
        byte[] bpCardInfo2 = new byte[1];
        // The response comes back in 1024 bytes; the command goes out as zero-terminated text.
        byte[] bpCmdResp = new byte[1024];
        byte[] bpCmd = new byte[sCmd.length()];
        bpCmd = sCmd.getBytes(Charset.forName("windows-1252"));

        lReturnCode = gppNative.SendSMCDataCmd(bReader, Arrays.copyOf(bpCmd, bpCmd.length +1), bpStatus, bpCardInfo1,
                                               bpCardInfo2, bpCmdResp);

        if ((lReturnCode == 0) || (lReturnCode == 2000)) {
            aiStatus.set(bpStatus[0]);
            // The cast keeps sign extension: a byte 0x90 becomes -112.
            aiCardInfo1.set((int) bpCardInfo1[0]);
            aiCardInfo2.set((int) bpCardInfo2[0]);
            sCmdResp.insert(0, (new String(bpCmdResp).substring(0, (new String(bpCmdResp).indexOf('\0')))));
        }

        CheckReturnCode(lReturnCode);

    }

    /*
        Lê as trilhas do cartão com chip.
        sMsgInsert, sMsgProcessing - mensagens exibidas;
        sTrack1, sTrack2           - trilhas lidas.
    */
    public void PPC_SMC_ReadTracks(byte bReader, String sMsgInsert, String sMsgProcessing, AtomicInteger aiStatus,
                                   StringBuffer sTrack1, StringBuffer sTrack2) throws NullPointerException,
            PPCBusyException, PPCCommunicationException, PPCEMVException, PPCGSerPortException,
            PPCHandleException, PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // Both messages, both track buffers and aiStatus are required; only two tracks come back
        // here, against three in the magnetic readers.
        if ((sMsgInsert == null) || (sMsgProcessing == null) || (aiStatus == null) || (sTrack1 == null) || (sTrack2 == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpStatus = new byte[1];
        byte[] bpMsgInsert = new byte[sMsgInsert.length()];
        byte[] bpMsgProcessing = new byte[sMsgProcessing.length()];
        byte[] bpTrack1 = new byte[256];
        byte[] bpTrack2 = new byte[256];

        bpMsgInsert = sMsgInsert.getBytes(Charset.forName("windows-1252"));
        bpMsgProcessing = sMsgProcessing.getBytes(Charset.forName("windows-1252"));

        // The two messages go out zero-terminated ahead of the status and track buffers.
        lReturnCode = gppNative.SMC_ReadTracks(bReader, Arrays.copyOf(bpMsgInsert, bpMsgInsert.length +1),
                                               Arrays.copyOf(bpMsgProcessing, bpMsgProcessing.length +1), bpStatus, bpTrack1, bpTrack2);

        if ((lReturnCode == 0) || (lReturnCode == 2000)) {
            aiStatus.set(bpStatus[0]);
            sTrack1.insert(0, (new String(bpTrack1).substring(0, (new String(bpTrack1).indexOf('\0')))));
            sTrack2.insert(0, (new String(bpTrack2).substring(0, (new String(bpTrack2).indexOf('\0')))));
        }

        CheckReturnCode(lReturnCode);

    }

    /*
        Obtém tags EMV do cartão com chip.
        sTags     - lista de tags;
        sAID      - AID da aplicação;
        sTagsData - dados das tags.
    */
    public void PPC_SMC_EMV_TagsGet(byte bReader, String sTags, String sAID, AtomicInteger aiStatus,
                                    StringBuffer sTagsData) throws NullPointerException,
            PPCBusyException, PPCCommunicationException, PPCEMVException, PPCGSerPortException,
            PPCHandleException, PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // sTags and sAID go out as text; the tag data comes back in 1024 bytes, cut at its first
        // zero.
        if ((sTags == null) || (sAID == null) || (aiStatus == null) || (sTagsData == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpStatus = new byte[1];
        byte[] bpTags = new byte[sTags.length()];
        byte[] bpAID = new byte[sAID.length()];
        byte[] bpTagsData = new byte[1024];

        bpTags = sTags.getBytes(Charset.forName("windows-1252"));
        bpAID = sAID.getBytes(Charset.forName("windows-1252"));

        lReturnCode = gppNative.SMC_EMV_TagsGet(bReader, Arrays.copyOf(bpTags, bpTags.length +1),
                                                Arrays.copyOf(bpAID, bpAID.length +1), bpStatus, bpTagsData);

        if ((lReturnCode == 0) || (lReturnCode == 2000)) {
            aiStatus.set(bpStatus[0]);
            sTagsData.insert(0, (new String(bpTagsData).substring(0, (new String(bpTagsData).indexOf('\0')))));
        }

        CheckReturnCode(lReturnCode);

    }

    /*
        Obtém a lista de AIDs do cartão com chip.
        sAIDList - lista de AIDs.
    */
    public void PPC_SMC_EMV_AIDGet(byte bReader, AtomicInteger aiStatus, StringBuffer sAIDList) throws NullPointerException,
            PPCBusyException, PPCCommunicationException, PPCEMVException, PPCGSerPortException,
            PPCHandleException, PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        if ((aiStatus == null) || (sAIDList == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpStatus = new byte[1];
        byte[] bpAIDList = new byte[256];

        // The AID list is read back in 256 bytes along with a signed status byte.
        lReturnCode = gppNative.SMC_EMV_AIDGet(bReader, bpStatus, bpAIDList);

        if ((lReturnCode == 0) || (lReturnCode == 2000)) {
            aiStatus.set(bpStatus[0]);
            sAIDList.insert(0, (new String(bpAIDList).substring(0, (new String(bpAIDList).indexOf('\0')))));
        }

        CheckReturnCode(lReturnCode);

    }

    /*
        Solicita uma entrada pelo teclado do PINPAD.
        sKbdEntry - valor digitado.
    */
    public void PPC_RequestKBDEntry(byte bTimeout, StringBuffer sKbdEntry) throws NullPointerException,
            PPCBusyException, PPCCommunicationException, PPCEMVException, PPCGSerPortException,
            PPCHandleException, PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        if (sKbdEntry == null) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        // 32 bytes hold at most 31 characters of the entry; bTimeout is a byte forwarded without a
        // sign check.
        byte[] bpKbdEntry = new byte[32];

        lReturnCode = gppNative.RequestKBDEntry(bTimeout, bpKbdEntry);

        if ((lReturnCode == 0) || (lReturnCode == 2000))
            sKbdEntry.insert(0, (new String(bpKbdEntry).substring(0, (new String(bpKbdEntry).indexOf('\0')))));

        CheckReturnCode(lReturnCode);

    }

    /*
        Define o arquivo de tabelas EMV.
        sFile - nome do arquivo.
    */
    public void PPC_SetEMVTableFile(String sFile) throws NullPointerException,
            PPCBusyException, PPCCommunicationException, PPCEMVException, PPCGSerPortException,
            PPCHandleException, PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        if (sFile == null) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpString = new byte[sFile.length()];
        bpString = sFile.getBytes(Charset.forName("windows-1252"));

        // The file name is sent as zero-terminated windows-1252 text.
        lReturnCode = gppNative.SetEMVTableFile(Arrays.copyOf(bpString, bpString.length +1));
        CheckReturnCode(lReturnCode);

    }

    /*
        Carrega as tabelas EMV a partir de listas.
        Cada lista é enviada como uma sequência de strings terminadas em nulo,
        com um nulo adicional no final.
    */
    public void PPC_EMVTableLoad_Buffer(String sTimeStamp, List<String> AIDList, List<String> PBKList,
                                        List<String> REVList) throws NullPointerException,
            PPCBusyException, PPCCommunicationException, PPCEMVException, PPCGSerPortException,
            PPCHandleException, PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        if ((sTimeStamp == null) || (AIDList == null) || (PBKList == null) || (REVList == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        // Each list starts as two zero bytes; an empty list is sent in that form, since the loop
        // and the closing step below both skip it.
        byte[] bpAID = new byte[2];
        byte[] bpPBK = new byte[2];
        byte[] bpREV = new byte[2];

        // Rede "00" terminada em nulo
        byte[] bpNetwork = new byte[3];
        bpNetwork[0] = 48;
        bpNetwork[1] = 48;
        bpNetwork[2] = 0;

        byte[] bpTimeStamp = sTimeStamp.getBytes(Charset.forName("windows-1252"));
        // Grows the encoded timestamp by one zero byte; the index uses the character count, which
        // matches the byte count because windows-1252 is single-byte.
        bpTimeStamp = resizeArray(bpTimeStamp, sTimeStamp.length() + 1);
        bpTimeStamp[sTimeStamp.length()] = 0;

        int iPos = 0;
        Iterator<String> aidIterator = AIDList.iterator();

        // For an AIDList of AB and CDE: the first pass resizes to 3 and copies AB at 0, iPos
        // becomes 3; the second resizes to 7 and copies CDE at 3, iPos becomes 7. The closing step
        // grows to 8, giving A B 0 C D E 0 0.
        while (aidIterator.hasNext()) {
            String item = aidIterator.next();
            // Each resize leaves the new last byte zero, and iPos then skips past it, so that byte
            // becomes this item's terminator.
            bpAID = resizeArray(bpAID, iPos + 1 + item.length());
            // item.length() serves as the byte count, which holds because every character maps to
            // one byte in this charset.
            System.arraycopy(item.getBytes(Charset.forName("windows-1252")), 0, bpAID, iPos, item.length());
            iPos += item.length() + 1;
        }

        // The extra zero closes the list after the last item's own terminator; an empty list keeps
        // the two-byte starting array instead.
        if (!AIDList.isEmpty()) {
            bpAID = resizeArray(bpAID, iPos + 1);
            bpAID[iPos] = 0;
        }

        iPos = 0;
        Iterator<String> pbkIterator = PBKList.iterator();

        // Same packing for the second list, restarting at position 0 in its own array.
        while (pbkIterator.hasNext()) {
            String item = pbkIterator.next();
            bpPBK = resizeArray(bpPBK, iPos + 1 + item.length());
            System.arraycopy(item.getBytes(Charset.forName("windows-1252")), 0, bpPBK, iPos, item.length());
            iPos += item.length() + 1;
        }

        if (!PBKList.isEmpty()) {
            bpPBK = resizeArray(bpPBK, iPos + 1);
            bpPBK[iPos] = 0;
        }

        iPos = 0;
        Iterator<String> revIterator = REVList.iterator();

        // And again for the third list, with the same terminator rules.
        while (revIterator.hasNext()) {
            String item = revIterator.next();
            bpREV = resizeArray(bpREV, iPos + 1 + item.length());
            System.arraycopy(item.getBytes(Charset.forName("windows-1252")), 0, bpREV, iPos, item.length());
            iPos += item.length() + 1;
        }

        if (!REVList.isEmpty()) {
            bpREV = resizeArray(bpREV, iPos + 1);
            bpREV[iPos] = 0;
        }

        // The network field is fixed, so the caller controls only the timestamp and the three
        // lists.
        lReturnCode = gppNative.EMVTableLoad_Buffer(bpNetwork, bpTimeStamp, bpAID, bpPBK, bpREV);
        CheckReturnCode(lReturnCode);

    }

    /*
        Criptografa um buffer.
        bKeyType - tipo da chave;
        bIndex   - índice da chave;
        sEncWKey - chave de trabalho criptografada;
        sData    - dados a criptografar;
        sOutput  - dados criptografados.
	*/
    public void PPC_EMVEncryptBuffer(byte bKeyType, byte bIndex, String sEncWKey,
                                             String sData, StringBuffer sOutput ) throws NullPointerException,
                                             PPCBusyException, PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
                                             PPCIdentificationException, PPCJNIException, PPCProtocolCommandException, PPCProtocolMessagesException,
                                             PPCSerialPortException, PPCGeneralException {



        long lReturnCode;



        // All three string arguments are required; bKeyType and bIndex are bytes and need no
        // check.
        if ((sEncWKey == null) || (sData == null) || (sOutput == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpEncWKey = new byte[sEncWKey.length()];
        bpEncWKey = sEncWKey.getBytes(Charset.forName("windows-1252"));

        byte[] bpData= new byte[sData.length()];
        bpData = sData.getBytes(Charset.forName("windows-1252"));

        // 17 bytes: at most 16 characters of encrypted output come back.
        byte[] bpOutput = new byte[17];



        lReturnCode = gppNative.EMVEncryptBuffer(bKeyType, bIndex, Arrays.copyOf(bpEncWKey, bpEncWKey.length+ 1), Arrays.copyOf(bpData, bpData.length+ 1), bpOutput);


        if ((lReturnCode == 0) || (lReturnCode == 2000)) {
            sOutput.insert(0, (new String(bpOutput).substring(0, (new String(bpOutput).indexOf('\0')))));
        }

        CheckReturnCode(lReturnCode);

    }

    /* Params
    sString 	- Mensagem a ser exibida durante o processamento EMV.
    */
    public void PPC_EMVDisplayString(String sString) throws NullPointerException, PPCBusyException,
            PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
            PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        if (sString == null) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpString = new byte[sString.length()];
        bpString = sString.getBytes(Charset.forName("windows-1252"));

        // The message is sent with one trailing zero byte.
        lReturnCode = gppNative.EMVDisplayString(Arrays.copyOf(bpString, bpString.length+1));
        CheckReturnCode(lReturnCode);

    }

    /*
        bAction
        		= 0x00	: lê o timestamp para sbTimeStampValue
        		= 0x01	: grava o timestamp de sbTimeStampValue
    */
    public void PPC_EMVTimeStampConfig( byte bAction, StringBuffer sbTimeStampValue) throws NullPointerException, PPCBusyException,
            PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
            PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // The buffer is required for both actions, even though only reading fills it.
        if (sbTimeStampValue == null) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        // Default of 11 zero bytes, room for a 10-character value plus terminator when reading;
        // for action 0x01 it is replaced below by the value to write.
        byte[] bpTimeStampValue = new byte[10+1];

        // Only 0x01 sends the caller's text; any other action, including 0x00, sends the 11 zero
        // bytes.
        if (bAction == 0x01) {
            bpTimeStampValue = sbTimeStampValue.toString().getBytes(Charset.forName("windows-1252"));

            // Appends one zero byte after the encoded value: a 10-character value becomes 11 bytes
            // ending in 0.
            bpTimeStampValue = resizeArray(bpTimeStampValue, sbTimeStampValue.length() + 1);
            bpTimeStampValue[sbTimeStampValue.length()] = 0;

        }


        lReturnCode = gppNative.EMVTimeStampConfig(bAction, bpTimeStampValue);


        if ((lReturnCode == 0) || (lReturnCode == 2000)) {
            // Only action 0x00 copies back; writing leaves sbTimeStampValue as it was, and actions
            // other than 0 and 1 copy nothing.
            if (bAction == 0x00) sbTimeStampValue.insert(0, (new String(bpTimeStampValue).substring(0, (new String(bpTimeStampValue).indexOf('\0')))));
        }

        CheckReturnCode(lReturnCode);


    }

/*
  Cancela a tarefa EMV em andamento, aguardando antes e depois do cancelamento.
*/

 public void PPC_CancelEMVTask() throws NullPointerException,
                                 PPCBusyException, PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
                                 PPCIdentificationException, PPCJNIException, PPCProtocolCommandException, PPCProtocolMessagesException,
                                 PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

         // The call waits 1.3 s before and 1.3 s after the cancel. An interrupt during either wait
         // ends it, and the thread's interrupted flag is set again for the caller.
         try { Thread.sleep(1300);} catch (InterruptedException e) { Thread.currentThread().interrupt(); }

         // The bridge code is held across the second wait, so any exception for it surfaces only
         // after both pauses, at least 2.6 seconds after the call began.
         lReturnCode = gppNative.CancelEMVTask();

         try { Thread.sleep(1300);} catch (InterruptedException e) { Thread.currentThread().interrupt(); }

        CheckReturnCode(lReturnCode);


    }

    /*
    Inicia, de forma não bloqueante, a leitura do cartão EMV.
    bTimeout             - tempo de espera;
    bAllowedNetworkMask  - máscara de redes permitidas;
    bAppTypeToSelect     - tipo de aplicação a selecionar;
    sIniAmount, sDate, sHour, sTimeStamp - dados da transação.
*/
    public void PPC_StartGetEMVCard_NB(byte bTimeout, byte bAllowedNetworkMask, byte bAppTypeToSelect,
                                   String sIniAmount, String sDate, String sHour, String sTimeStamp) throws PPCBusyException,
                                           PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
                                           PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
                                           PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // Only the four strings are checked; this start call has no output holders.
        if ((sIniAmount == null) || (sDate == null) || (sHour == null) || (sTimeStamp == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpIniAmount = new byte[sIniAmount.length()];
        byte[] bpDate = new byte[sDate.length()];
        byte[] bpHour = new byte[sHour.length()];
        byte[] bpTimeStamp = new byte[sTimeStamp.length()];

        bpIniAmount = sIniAmount.getBytes(Charset.forName("windows-1252"));
        bpDate = sDate.getBytes(Charset.forName("windows-1252"));
        bpHour = sHour.getBytes(Charset.forName("windows-1252"));
        bpTimeStamp = sTimeStamp.getBytes(Charset.forName("windows-1252"));

        // The three option bytes come first, then the four strings, each zero-terminated.
        lReturnCode = gppNative.StartGetEMVCard_NB (bTimeout, bAllowedNetworkMask, bAppTypeToSelect,
                                                    Arrays.copyOf(bpIniAmount, bpIniAmount.length +1),
                                                    Arrays.copyOf(bpDate, bpDate.length +1),
                                                    Arrays.copyOf(bpHour, bpHour.length +1),
                                                    Arrays.copyOf(bpTimeStamp, bpTimeStamp.length +1));

        CheckReturnCode(lReturnCode);

    }

    /*
        Obtém o resultado da leitura do cartão EMV iniciada por PPC_StartGetEMVCard_NB.
    */
    public void PPC_GetEMVCard_NB( AtomicInteger aiCardType, AtomicInteger aiChipLastStatus,
                                        AtomicInteger aiAppTypeSelected, AtomicInteger aiNetworkSelected, AtomicInteger aiAIDIdx,
                                        StringBuffer sTrk1, StringBuffer sTrk2, StringBuffer sTrk3,
                                        StringBuffer sPAN, AtomicInteger aiPANSeq,
                                        StringBuffer sAppLabel, AtomicInteger aiServCode, StringBuffer sCardHolder,StringBuffer sApplExpir,
                                        AtomicInteger bCardExtNum, StringBuffer sBalance,
                                        AtomicLong alIssuerCode, StringBuffer sAcquirerData) throws PPCBusyException,
                                        PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
                                        PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
                                        PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // Only the StringBuffer holders are checked; a null AtomicInteger or AtomicLong throws at
        // its set call after a successful read, once the holders before it have been updated.
        if ((sTrk1 == null) || (sTrk2 == null) || (sTrk3 == null) || (sPAN == null) || (sAppLabel == null) ||
            (sCardHolder == null) || (sApplExpir == null) || (sBalance == null) || (sAcquirerData == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpCardType = new byte[1];
        byte[] bpChipLastStatus = new byte[1];
        byte[] bpAppTypeSelected = new byte[1];
        byte[] bpNetworkSelected = new byte[1];
        byte[] bpAIDIdx = new byte[1];

        byte[] bpTrk1 = new byte[256];
        byte[] bpTrk2 = new byte[256];
        byte[] bpTrk3 = new byte[256];

        // PAN 20 bytes, with the label at 32, card holder 64, expiry 10, balance 16 and acquirer
        // data 1024; each field is read as text up to its first zero.
        byte[] bpPAN = new byte[20];
        byte[] bpPANSeq = new byte[1];

        byte[] bpAppLabel = new byte[32];
        byte[] bpServCode = new byte[1];
        byte[] bpCardHolder = new byte[64];
        byte[] bpApplExpir = new byte[10];

        // Two bytes are reserved, but only the first reaches bCardExtNum.
        byte[] bpCardExtNum = new byte[2];
        byte[] bpBalance = new byte[16];

        long[] lpIssuerCode = new long[1];
        byte[] bpAcquirerData = new byte[1024];


        lReturnCode = gppNative.GetEMVCard_NB (bpCardType, bpChipLastStatus, bpAppTypeSelected, bpNetworkSelected, bpAIDIdx,
                                                bpTrk1, bpTrk2, bpTrk3, bpPAN, bpPANSeq,  bpAppLabel, bpServCode, bpCardHolder,
                                                bpApplExpir, bpCardExtNum,  bpBalance, lpIssuerCode, bpAcquirerData);

        if ((lReturnCode == 0) || (lReturnCode == 2000)) {
            // Single-byte results are stored signed, except the service code, which is masked
            // below.
            aiCardType.set(bpCardType[0]);
            aiChipLastStatus.set(bpChipLastStatus[0]);
            aiAppTypeSelected.set(bpAppTypeSelected[0]);
            aiNetworkSelected.set(bpNetworkSelected[0]);
            aiAIDIdx.set(bpAIDIdx[0]);
            aiPANSeq.set(bpPANSeq[0]);
            // Masking with 0x00FF keeps the value unsigned: byte 0xFF gives 255, not -1.
            aiServCode.set(bpServCode[0] & 0x00FF);
            bCardExtNum.set(bpCardExtNum[0]);
            // Only the low 32 bits are kept: a returned -1L becomes 4294967295.
            alIssuerCode.set(lpIssuerCode[0] & 0xFFFFFFFFL);

            sTrk1.insert(0, (new String(bpTrk1).substring(0, (new String(bpTrk1).indexOf('\0')))));
            sTrk2.insert(0, (new String(bpTrk2).substring(0, (new String(bpTrk2).indexOf('\0')))));
            sTrk3.insert(0, (new String(bpTrk3).substring(0, (new String(bpTrk3).indexOf('\0')))));

            sPAN.insert(0, (new String(bpPAN).substring(0, (new String(bpPAN).indexOf('\0')))));
            sAppLabel.insert(0, (new String(bpAppLabel).substring(0, (new String(bpAppLabel).indexOf('\0')))));
            sCardHolder.insert(0, (new String(bpCardHolder).substring(0, (new String(bpCardHolder).indexOf('\0')))));
            sApplExpir.insert(0, (new String(bpApplExpir).substring(0, (new String(bpApplExpir).indexOf('\0')))));

            sBalance.insert(0, (new String(bpBalance).substring(0, (new String(bpBalance).indexOf('\0')))));
            sAcquirerData.insert(0, (new String(bpAcquirerData).substring(0, (new String(bpAcquirerData).indexOf('\0')))));
        }
        CheckReturnCode(lReturnCode);

    }

    /**
     * Same checks, encoding and argument order as PPC_StartGetEMVCard_NB; only the bridge entry
     * differs, and it has no output holders.
     */
    public void PPC_RestartGetEMVCard_NB(byte bTimeout, byte bAllowedNetworkMask, byte bAppTypeToSelect, String sIniAmount, String sDate, String sHour, String sTimeStamp) throws PPCBusyException, PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException, PPCIdentificationException, PPCJNIException, PPCProtocolCommandException, PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        if ((sIniAmount == null) || (sDate == null) || (sHour == null) || (sTimeStamp == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpIniAmount = new byte[sIniAmount.length()];
        byte[] bpDate = new byte[sDate.length()];
        byte[] bpHour = new byte[sHour.length()];
        byte[] bpTimeStamp = new byte[sTimeStamp.length()];

        bpIniAmount = sIniAmount.getBytes(Charset.forName("windows-1252"));
        bpDate = sDate.getBytes(Charset.forName("windows-1252"));
        bpHour = sHour.getBytes(Charset.forName("windows-1252"));
        bpTimeStamp = sTimeStamp.getBytes(Charset.forName("windows-1252"));

        lReturnCode = gppNative.RestartGetEMVCard_NB (bTimeout, bAllowedNetworkMask, bAppTypeToSelect,
                                                    Arrays.copyOf(bpIniAmount, bpIniAmount.length +1),
                                                    Arrays.copyOf(bpDate, bpDate.length +1),
                                                    Arrays.copyOf(bpHour, bpHour.length +1),
                                                    Arrays.copyOf(bpTimeStamp, bpTimeStamp.length +1));

        CheckReturnCode(lReturnCode);

    }


    /*
        Lê o cartão EMV de forma bloqueante e retorna os dados do cartão.
    */
	public void PPC_GetEMVCard (byte bTimeout, byte bAllowedNetworkMask, byte bAppTypeToSelect, String sIniAmount, String sDate, String sHour, String sTimeStamp,
                                AtomicInteger aiCardType, AtomicInteger aiChipLastStatus, AtomicInteger aiAppTypeSelected, AtomicInteger aiNetworkSelected,
                                AtomicInteger aiAIDIdx, StringBuffer sTrk1, StringBuffer sTrk2, StringBuffer sTrk3, StringBuffer sPAN, AtomicInteger aiPANSeq,
                                StringBuffer sAppLabel, AtomicInteger aiServCode, StringBuffer sCardHolder,StringBuffer sApplExpir, AtomicInteger bCardExtNum,
                                StringBuffer sBalance, AtomicLong alIssuerCode, StringBuffer sAcquirerData) throws NullPointerException, PPCBusyException,
                                PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException, PPCIdentificationException,
                                PPCJNIException, PPCProtocolCommandException, PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // All thirteen string inputs and text holders are checked; the AtomicInteger and
        // AtomicLong holders are not.
        if ((sIniAmount == null) || (sDate == null) || (sHour == null) || (sTimeStamp == null) ||
            (sTrk1 == null) || (sTrk2 == null) || (sTrk3 == null) || (sPAN == null) || (sAppLabel == null) ||
            (sCardHolder == null) || (sApplExpir == null) || (sBalance == null) || (sAcquirerData == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpIniAmount = new byte[sIniAmount.length()];
        byte[] bpDate = new byte[sDate.length()];
        byte[] bpHour = new byte[sHour.length()];
        byte[] bpTimeStamp = new byte[sTimeStamp.length()];

        bpIniAmount = sIniAmount.getBytes(Charset.forName("windows-1252"));
        bpDate = sDate.getBytes(Charset.forName("windows-1252"));
        bpHour = sHour.getBytes(Charset.forName("windows-1252"));
        bpTimeStamp = sTimeStamp.getBytes(Charset.forName("windows-1252"));

        byte[] bpCardType = new byte[1];
        byte[] bpChipLastStatus = new byte[1];
        byte[] bpAppTypeSelected = new byte[1];
        byte[] bpNetworkSelected = new byte[1];
        byte[] bpPANSeq = new byte[1];
        byte[] bpServCode = new byte[1];
        byte[] bpAIDIdx = new byte[1];
        long[] lpIssuerCode = new long[1];

        byte[] bpTrk1 = new byte[256];
        byte[] bpTrk2 = new byte[256];
        byte[] bpTrk3 = new byte[256];

        byte[] bpPAN = new byte[20];
        // The label buffer is 20 bytes here against 32 in PPC_GetEMVCard_NB; the other output
        // sizes match.
        byte[] bpAppLabel = new byte[20];
        byte[] bpCardHolder = new byte[64];
        byte[] bpApplExpir = new byte[10];

        byte[] bpCardExtNum = new byte[2];
        byte[] bpBalance = new byte[16];
        byte[] bpAcquirerData = new byte[1024];

        // One call combines the start inputs and the result outputs of the non-blocking pair.
        lReturnCode = gppNative.GetEMVCard (bTimeout, bAllowedNetworkMask, bAppTypeToSelect,
                                        Arrays.copyOf(bpIniAmount, bpIniAmount.length +1),
                                        Arrays.copyOf(bpDate, bpDate.length +1),
                                        Arrays.copyOf(bpHour, bpHour.length +1),
                                        Arrays.copyOf(bpTimeStamp, bpTimeStamp.length +1),
                                        bpCardType, bpChipLastStatus, bpAppTypeSelected, bpNetworkSelected, bpAIDIdx,
                                        bpTrk1, bpTrk2, bpTrk3, bpPAN,  bpPANSeq,  bpAppLabel, bpServCode, bpCardHolder,
                                        bpApplExpir, bpCardExtNum,  bpBalance, lpIssuerCode, bpAcquirerData);

        if ((lReturnCode == 0) || (lReturnCode == 2000)) {
            aiCardType.set(bpCardType[0]);
            aiChipLastStatus.set(bpChipLastStatus[0]);
            aiAppTypeSelected.set(bpAppTypeSelected[0]);
            aiNetworkSelected.set(bpNetworkSelected[0]);
            aiPANSeq.set(bpPANSeq[0]);
            aiServCode.set(bpServCode[0] & 0x00FF);
            aiAIDIdx.set(bpAIDIdx[0]);
            bCardExtNum.set(bpCardExtNum[0]);
            // Same 32-bit mask as in PPC_GetEMVCard_NB.
            alIssuerCode.set(lpIssuerCode[0] & 0xFFFFFFFFL);

            sTrk1.insert(0, (new String(bpTrk1).substring(0, (new String(bpTrk1).indexOf('\0')))));
            sTrk2.insert(0, (new String(bpTrk2).substring(0, (new String(bpTrk2).indexOf('\0')))));
            sTrk3.insert(0, (new String(bpTrk3).substring(0, (new String(bpTrk3).indexOf('\0')))));

            sPAN.insert(0, (new String(bpPAN).substring(0, (new String(bpPAN).indexOf('\0')))));
            sAppLabel.insert(0, (new String(bpAppLabel).substring(0, (new String(bpAppLabel).indexOf('\0')))));
            sCardHolder.insert(0, (new String(bpCardHolder).substring(0, (new String(bpCardHolder).indexOf('\0')))));
            sApplExpir.insert(0, (new String(bpApplExpir).substring(0, (new String(bpApplExpir).indexOf('\0')))));

            sBalance.insert(0, (new String(bpBalance).substring(0, (new String(bpBalance).indexOf('\0')))));
            sAcquirerData.insert(0, (new String(bpAcquirerData).substring(0, (new String(bpAcquirerData).indexOf('\0')))));
        }

        CheckReturnCode(lReturnCode);

    }

    /*
    	Processa o cartão EMV e obtém a decisão e os dados da transação.
	*/

    	
    public void PPC_CheckEMVCard( byte bTimeout, String sFinalAmount, String sCashBackAmount, byte bExceptList,
                                    byte bAlwaysOnLine, byte bPINReq, byte bEncMode, byte bIndex, String sEncWK, byte bEMVRisk,
                                    String sFloorLimit, byte bTargetPerc, String sThresValue, byte bMaxTargetPerc,
                                    String sAcquirerParam, String sInTags, String sOptTags, AtomicInteger aiDecision,
                                    AtomicInteger aiPaperSign, AtomicInteger aiPINVerifOffLine, AtomicInteger aiPINErrors,
                                    AtomicInteger aiOffLinePINBlocked, AtomicInteger aiOnLinePINCapture,
                                    StringBuffer sEncPIN, StringBuffer sKeySN, StringBuffer sData) throws PPCBusyException,
                                    PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException, PPCIdentificationException,
                                    PPCJNIException, PPCProtocolCommandException, PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // Eleven string arguments and text holders are checked; the six AtomicInteger outputs are
        // not, so a null one throws only after a successful call.
        if ((sFinalAmount == null) || (sCashBackAmount == null) || (sEncWK == null) || (sFloorLimit == null) || (sThresValue == null) ||
            (sAcquirerParam == null) || (sInTags == null) || (sOptTags == null) || (sEncPIN == null) || (sKeySN == null) || (sData == null))  {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpFinalAmount = new byte[sFinalAmount.length()];
        byte[] bpCashBackAmount = new byte[sCashBackAmount.length()];
        byte[] bpEncWK = new byte[sEncWK.length()];
        byte[] bpFloorLimit = new byte[sFloorLimit.length()];
        byte[] bpThresValue = new byte[sThresValue.length()];
        byte[] bpAcquirerParam = new byte[sAcquirerParam.length()];
        byte[] bpInTags = new byte[sInTags.length()];
        byte[] bpOptTags = new byte[sOptTags.length()];

        // Amounts, limits and threshold values travel as text, so their digit format is whatever
        // the caller builds; nothing is parsed here.
        bpFinalAmount = sFinalAmount.getBytes(Charset.forName("windows-1252"));
        bpCashBackAmount = sCashBackAmount.getBytes(Charset.forName("windows-1252"));
        bpEncWK = sEncWK.getBytes(Charset.forName("windows-1252"));
        bpFloorLimit = sFloorLimit.getBytes(Charset.forName("windows-1252"));
        bpThresValue = sThresValue.getBytes(Charset.forName("windows-1252"));
        bpAcquirerParam = sAcquirerParam.getBytes(Charset.forName("windows-1252"));
        bpInTags = sInTags.getBytes(Charset.forName("windows-1252"));
        bpOptTags = sOptTags.getBytes(Charset.forName("windows-1252"));

        byte[] bpDecision = new byte[1];
        byte[] bpPaperSign = new byte[1];
        byte[] bpPINVerifOffLine = new byte[1];
        byte[] bpPINErrors = new byte[1];
        byte[] bpOffLinePINBlocked = new byte[1];
        byte[] bpOnLinePINCapture = new byte[1];
        // Encrypted PIN 17 bytes and key serial 21, the same sizes PPC_CapturePINBlock and
        // PPC_GetPINBlock use; data 1024.
        byte[] bpEncPIN = new byte[17];
        byte[] bpKeySN = new byte[21];
        byte[] bpData = new byte[1024];

        // Strings and option bytes interleave in the bridge's order, which mirrors this method's
        // signature; adding or moving a parameter means keeping both orders in step.
        lReturnCode = gppNative.CheckEMVCard (bTimeout, Arrays.copyOf(bpFinalAmount, bpFinalAmount.length +1),
                                        Arrays.copyOf(bpCashBackAmount, bpCashBackAmount.length +1),
                                        bExceptList, bAlwaysOnLine, bPINReq, bEncMode, bIndex,
                                        Arrays.copyOf(bpEncWK, bpEncWK.length +1), bEMVRisk,
                                        Arrays.copyOf(bpFloorLimit, bpFloorLimit.length +1), bTargetPerc,
                                        Arrays.copyOf(bpThresValue, bpThresValue.length +1),
                                        bMaxTargetPerc, Arrays.copyOf(bpAcquirerParam, bpAcquirerParam.length +1),
                                        Arrays.copyOf(bpInTags, bpInTags.length +1),
                                        Arrays.copyOf(bpOptTags, bpOptTags.length +1),
                                        bpDecision, bpPaperSign, bpPINVerifOffLine, bpPINErrors,
                                        bpOffLinePINBlocked, bpOnLinePINCapture,
                                        bpEncPIN, bpKeySN, bpData);

        // The six result bytes are copied signed, without masking.
        if ((lReturnCode == 0) || (lReturnCode == 2000)) {
            aiDecision.set(bpDecision[0]);
            aiPaperSign.set(bpPaperSign[0]);
            aiPINVerifOffLine.set(bpPINVerifOffLine[0]);
            aiPINErrors.set(bpPINErrors[0]);
            aiOffLinePINBlocked.set(bpOffLinePINBlocked[0]);
            aiOnLinePINCapture.set(bpOnLinePINCapture[0]);

            sEncPIN.insert(0, (new String(bpEncPIN).substring(0, (new String(bpEncPIN).indexOf('\0')))));
            sKeySN.insert(0, (new String(bpKeySN).substring(0, (new String(bpKeySN).indexOf('\0')))));
            sData.insert(0, (new String(bpData).substring(0, (new String(bpData).indexOf('\0')))));
        }

        CheckReturnCode(lReturnCode);

    }

    /**
     * Sends the key, PAN, length limits and two message lines, each string zero-terminated, to the
     * bridge's EMVGetPIN and reads back two text results. bPINMin and bPINMax are not compared
     * with each other here, and both holders are checked before the call.
     */
    public void PPC_EMVGetPIN(byte bMode, byte bKeyIndex, String sEncWKey, String sPAN,
                                  byte bPINMin, byte bPINMax, String sMsgLine1, String sMsgLine2,
                                  StringBuffer szPINBlock, StringBuffer szKeyKSN) throws PPCBusyException,
                                  PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
                                  PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
                                  PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        if ((sEncWKey == null) || (sPAN == null) || (sMsgLine1 == null) || (sMsgLine2 == null) ||
            (szPINBlock == null) || (szKeyKSN == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bEncWKey = new byte[sEncWKey.length()];
        byte[] bPAN = new byte[sPAN.length()];
        byte[] bMsgLine1 = new byte[sMsgLine1.length()];
        byte[] bMsgLine2 = new byte[sMsgLine2.length()];

        bEncWKey = sEncWKey.getBytes(Charset.forName("windows-1252"));
        bPAN = sPAN.getBytes(Charset.forName("windows-1252"));
        bMsgLine1 = sMsgLine1.getBytes(Charset.forName("windows-1252"));
        bMsgLine2 = sMsgLine2.getBytes(Charset.forName("windows-1252"));

        // 33 bytes for the PIN block text, up to 32 characters, and 21 for the key serial.
        byte[] bPINBlock = new byte[33];
        byte[] bKeyKSN = new byte[21];

        lReturnCode = gppNative.EMVGetPIN(bMode, bKeyIndex, Arrays.copyOf(bEncWKey, bEncWKey.length +1),
                                          Arrays.copyOf(bPAN, bPAN.length +1), bPINMin, bPINMax,
                                          Arrays.copyOf(bMsgLine1, bMsgLine1.length +1),
                                          Arrays.copyOf(bMsgLine2, bMsgLine2.length +1),
                                          bPINBlock, bKeyKSN);

        // The constants sit on the left here, but this is the same 0 or 2000 success test as
        // elsewhere.
        if ((0 == lReturnCode) || (2000 == lReturnCode)) {
            szPINBlock.insert(0, (new String(bPINBlock).substring(0, (new String(bPINBlock).indexOf('\0')))));
            szKeyKSN.insert(0, (new String(bKeyKSN).substring(0, (new String(bKeyKSN).indexOf('\0')))));
        }

        CheckReturnCode(lReturnCode);

    }

    /*
        Finaliza o processamento do cartão EMV com o resultado do host.
    	bHostComm       - resultado da comunicação com o host;
	    bGradeIssuer    - resultado do emissor;
		bAuthRespCode   - código de resposta da autorização;
		sRecvData       - dados recebidos;
		sInTags         - tags de entrada;
	    aiDecision      - decisão final;
    	sFinalData      - dados finais;
    	sScriptsResults - resultado dos scripts.
    */
    
    public void PPC_FinishEMVCard( byte bHostComm, byte bGradeIssuer, byte bAuthRespCode, String sRecvData, String sInTags,
                                    AtomicInteger aiDecision, StringBuffer sFinalData, StringBuffer sScriptsResults) throws PPCBusyException,
                                    PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException, PPCIdentificationException,
                                    PPCJNIException, PPCProtocolCommandException, PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException  {

        long lReturnCode;

        // aiDecision is not in this check; the two strings and the two text holders are.
        if ((sRecvData == null) || (sInTags == null) || (sFinalData == null) || (sScriptsResults == null)) {
           lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
           CheckReturnCode(lReturnCode);
           return;
        }

        byte[] bpRecvData = new byte[sRecvData.length()];
        byte[] bpInTags = new byte[sInTags.length()];
        byte[] bpDecision = new byte[1];
        // Final data and script results each get 256 bytes.
        byte[] bpFinalData = new byte[256];
        byte[] bpScriptsResults = new byte[256];

        bpRecvData = sRecvData.getBytes(Charset.forName("windows-1252"));
        bpInTags = sInTags.getBytes(Charset.forName("windows-1252"));

        // The three option bytes come first, then the received data and tags, each
        // zero-terminated, then the output buffers.
        lReturnCode = gppNative.FinishEMVCard(bHostComm, bGradeIssuer, bAuthRespCode, Arrays.copyOf(bpRecvData, bpRecvData.length+ 1),
                                              Arrays.copyOf(bpInTags, bpInTags.length+1),  bpDecision, bpFinalData, bpScriptsResults);

        if ((lReturnCode == 0) || (lReturnCode == 2000)) {
            aiDecision.set(bpDecision[0]);
            sFinalData.insert(0, (new String(bpFinalData).substring(0, (new String(bpFinalData).indexOf('\0')))));
            sScriptsResults.insert(0, (new String(bpScriptsResults).substring(0, (new String(bpScriptsResults).indexOf('\0')))));
        }

        CheckReturnCode(lReturnCode);


    }

    /*
        Descrição:
            Solicita e aguarda a remoção do cartão.
        Parâmetros:
            bTimeout 	- tempo de espera pela remoção;
            sMsg 		- mensagem exibida.
    */
    public void PPC_RemoveCard( byte bTimeout, String sMsg) throws NullPointerException,
                                PPCBusyException, PPCCommunicationException, PPCEMVException,
                                PPCGSerPortException, PPCHandleException, PPCIdentificationException,
                                PPCJNIException, PPCProtocolCommandException, PPCProtocolMessagesException,
                                PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // The message is required; bTimeout is a byte forwarded without a sign check.
        if (sMsg == null) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpMsg = new byte[sMsg.length()];
        bpMsg = sMsg.getBytes(Charset.forName("windows-1252"));

        lReturnCode = gppNative.RemoveCard(bTimeout, Arrays.copyOf(bpMsg, bpMsg.length+ 1));
        CheckReturnCode(lReturnCode);
    }

    /*
        Inicia a troca de senha do cartão EMV.
        sAppAID  - AID da aplicação;
        sTagList - lista de tags;
        sData    - dados retornados.
    */


    public void PPC_ChangeEMVCardPasswordStart( String sAppAID, String sTagList, StringBuffer sData) throws PPCBusyException,
                                                PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
                                                PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
                                                PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {


        long lReturnCode;

        // Start, Finish and Stop keep no shared state in this class, so each is an independent
        // bridge call on the Java side.
        if ((sAppAID == null) || (sTagList == null) || (sData == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpAppAID = new byte[sAppAID.length()];
        byte[] bpTagList = new byte[sTagList.length()];
        // Data comes back in 1024 bytes, cut at its first zero.
        byte[] bpData = new byte[1024];

        bpAppAID = sAppAID.getBytes(Charset.forName("windows-1252"));
        bpTagList = sTagList.getBytes(Charset.forName("windows-1252"));

        lReturnCode = gppNative.ChangeEMVCardPasswordStart(Arrays.copyOf(bpAppAID, bpAppAID.length+ 1),
                                                            Arrays.copyOf(bpTagList, bpTagList.length+1), bpData);


        if ((lReturnCode == 0) || (lReturnCode == 2000))
            sData.insert(0, (new String(bpData).substring(0, (new String(bpData).indexOf('\0')))));

        CheckReturnCode(lReturnCode);


    }


/*
        Conclui a troca de senha do cartão EMV.
        lFlags       - opções; valor negativo gera o erro 9000;
        sNewEncPIN   - nova senha criptografada;
        sUnblockMAC  - MAC de desbloqueio.
*/
    public void PPC_ChangeEMVCardPasswordFinish(long lFlags, String sNewEncPIN, String sUnblockMAC) throws NullPointerException,
                                                PPCBusyException, PPCCommunicationException, PPCEMVException, PPCGSerPortException,
                                                PPCHandleException, PPCIdentificationException, PPCJNIException,
                                                PPCProtocolCommandException, PPCProtocolMessagesException, PPCSerialPortException,
                                                PPCGeneralException {

        long lReturnCode;

        // Strings are checked before the flags, so nulls with a negative lFlags report 8050.
        if ((sNewEncPIN == null) || (sUnblockMAC == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        if (lFlags < 0) {
            lReturnCode = 9000;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpNewEncPIN = new byte[sNewEncPIN.length()];
        byte[] bpUnblockMAC = new byte[sUnblockMAC.length()];

        bpNewEncPIN = sNewEncPIN.getBytes(Charset.forName("windows-1252"));
        bpUnblockMAC = sUnblockMAC.getBytes(Charset.forName("windows-1252"));

        lReturnCode = gppNative.ChangeEMVCardPasswordFinish(lFlags, Arrays.copyOf(bpNewEncPIN, bpNewEncPIN.length +1),
                                                            Arrays.copyOf(bpUnblockMAC, bpUnblockMAC.length +1));
        CheckReturnCode(lReturnCode);

    }

    /*
        Descrição:
            Encerra a troca de senha do cartão EMV.
    */

    public void PPC_ChangeEMVCardPasswordStop() throws PPCBusyException,
            PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
            PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // No arguments; only the code is checked.
        lReturnCode = gppNative.ChangeEMVCardPasswordStop();
        CheckReturnCode(lReturnCode);

    }
    
    /*
        Captura a senha e retorna o PIN block criptografado.
        iTimeout    - tempo de espera; valor negativo gera o erro 9000;
        sEncDataBlk - PIN block criptografado;
        sKeyKSN     - KSN da chave.
    */
  	
    public void PPC_CapturePINBlock(byte bMin, byte bMax, byte bOnlineKeyPressed, byte bShowKeyMask, int iTimeout,  				
                                    byte bAsteriskColor, byte bMsgPinLine, byte bTxtAColor, String sMsgLine1, byte bTxtBColor, 
                                    String sMsgLine2,  byte bTxtCColor, String sMsgLine3, byte bTxtDColor, String sMsgLine4, 
                                    byte bKeyDerivationMode, byte bIdxKey, byte bGroupKey, String sEncWKey, byte bFormatPIN, byte bPaddedPIN, 
                                    byte bDisableBypass, String sPAN, byte bBackgroud, byte bAbortColor, byte bAbortLine, String sAbortLine1, 
                                    byte bAbortTextB, String sAbortLine2, AtomicInteger aiPINStatus, AtomicInteger aiPINLen, StringBuffer sEncDataBlk,
                                    StringBuffer sKeyKSN) throws PPCBusyException, PPCCommunicationException, PPCEMVException, 
                                    PPCGSerPortException, PPCHandleException, PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
                                    PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // Ten arguments are checked here; aiPINStatus and aiPINLen are not, so a null one throws
        // only after a successful capture.
        if ((sMsgLine1 == null) || (sMsgLine2 == null) || (sMsgLine3 == null) || (sMsgLine4 == null) || (sEncWKey == null) ||
            (sPAN == null) || (sAbortLine1 == null) || (sAbortLine2 == null) || (sEncDataBlk == null) || (sKeyKSN == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        // iTimeout 0 passes; only negatives give 9000.
        if (iTimeout < 0) {
            lReturnCode = 9000;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpMsgLine1 = new byte[sMsgLine1.length()];
        byte[] bpMsgLine2 = new byte[sMsgLine2.length()];
        byte[] bpMsgLine3 = new byte[sMsgLine3.length()];
        byte[] bpMsgLine4 = new byte[sMsgLine4.length()];
        byte[] bpEncWKey = new byte[sEncWKey.length()];
        byte[] bpPAN = new byte[sPAN.length()];
        byte[] bpMsgLine1A = new byte[sAbortLine1.length()];
        byte[] bpMsgLine2A = new byte[sAbortLine2.length()];

        // The two abort lines are encoded into bpMsgLine1A and bpMsgLine2A; keep them apart from
        // the four message lines when editing the call below.
        bpMsgLine1 = sMsgLine1.getBytes(Charset.forName("windows-1252"));
        bpMsgLine2 = sMsgLine2.getBytes(Charset.forName("windows-1252"));
        bpMsgLine3 = sMsgLine3.getBytes(Charset.forName("windows-1252"));
        bpMsgLine4 = sMsgLine4.getBytes(Charset.forName("windows-1252"));
        bpEncWKey = sEncWKey.getBytes(Charset.forName("windows-1252"));
        bpPAN = sPAN.getBytes(Charset.forName("windows-1252"));
        bpMsgLine1A = sAbortLine1.getBytes(Charset.forName("windows-1252"));
        bpMsgLine2A = sAbortLine2.getBytes(Charset.forName("windows-1252"));

        byte[] bpPINStatus = new byte[1];
        byte[] bpPINLen = new byte[1];
        byte[] bpEncDataBlk = new byte[17];
        byte[] bpKeyKSN = new byte[21];

        // Each text line travels right after its colour byte, mirroring the order of the
        // signature.
        lReturnCode = gppNative.CapturePINBlock(bMin, bMax, bOnlineKeyPressed, bShowKeyMask, iTimeout,
                                                bAsteriskColor, bMsgPinLine, bTxtAColor,
                                                Arrays.copyOf(bpMsgLine1, bpMsgLine1.length +1), bTxtBColor,
                                                Arrays.copyOf(bpMsgLine2, bpMsgLine2.length +1), bTxtCColor,
                                                Arrays.copyOf(bpMsgLine3, bpMsgLine3.length +1), bTxtDColor,
                                                Arrays.copyOf(bpMsgLine4, bpMsgLine4.length +1), bKeyDerivationMode,
                                                bIdxKey, bGroupKey, Arrays.copyOf(bpEncWKey, bpEncWKey.length +1), bFormatPIN, bPaddedPIN,
                                                bDisableBypass, Arrays.copyOf(bpPAN, bpPAN.length +1), bBackgroud, bAbortColor, bAbortLine,
                                                Arrays.copyOf(bpMsgLine1A, bpMsgLine1A.length +1), bAbortTextB,
                                                Arrays.copyOf(bpMsgLine2A, bpMsgLine2A.length +1), bpPINStatus, bpPINLen,
                                                bpEncDataBlk, bpKeyKSN);

        if ((lReturnCode == 0) || (lReturnCode == 2000)) {
            aiPINStatus.set(bpPINStatus[0]);
            // The PIN length byte is copied signed, like the status.
            aiPINLen.set(bpPINLen[0]);
            sEncDataBlk.insert(0, (new String(bpEncDataBlk).substring(0, (new String(bpEncDataBlk).indexOf('\0')))));
            sKeyKSN.insert(0, (new String(bpKeyKSN).substring(0, (new String(bpKeyKSN).indexOf('\0')))));
        }

        CheckReturnCode(lReturnCode);
    }
    
    
    /* 
        Inicia a captura da senha.
        iTimeout    - tempo de espera; valor negativo gera o erro 9000;
        aiPinStatus - status da captura.
    */


  	public void PPC_StartPINBlock(byte bMin, byte bMax, byte bOnlineKeyPressed, byte bShowKeyMask, int iTimeout,
									byte bAsteriskColor, byte bMsgPinLine, byte bTxtAColor, String sMsgLine1, byte bTxtBColor,
									String sMsgLine2, byte bTxtCColor, String sMsgLine3, byte bTxtDColor, String sMsgLine4,
									AtomicInteger aiPinStatus) throws PPCBusyException, PPCCommunicationException, PPCEMVException,
									PPCGSerPortException, PPCHandleException, PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
									PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // Only the four message lines are checked; the status holder is written only on success.
        if ((sMsgLine1 == null) || (sMsgLine2 == null) || (sMsgLine3 == null) || (sMsgLine4 == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        if (iTimeout < 0) {
            lReturnCode = 9000;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpMsgLine1 = new byte[sMsgLine1.length()];
        byte[] bpMsgLine2 = new byte[sMsgLine2.length()];
        byte[] bpMsgLine3 = new byte[sMsgLine3.length()];
        byte[] bpMsgLine4 = new byte[sMsgLine4.length()];
        byte[] bpPinStatus = new byte[1];

        bpMsgLine1 = sMsgLine1.getBytes(Charset.forName("windows-1252"));
        bpMsgLine2 = sMsgLine2.getBytes(Charset.forName("windows-1252"));
        bpMsgLine3 = sMsgLine3.getBytes(Charset.forName("windows-1252"));
        bpMsgLine4 = sMsgLine4.getBytes(Charset.forName("windows-1252"));
	    // No key or PAN goes out here, unlike PPC_CapturePINBlock, and only a status byte comes
	    // back.
	    lReturnCode = gppNative.StartPINBlock (bMin, bMax, bOnlineKeyPressed, bShowKeyMask, iTimeout, bAsteriskColor, bMsgPinLine, bTxtAColor, 
                                                Arrays.copyOf(bpMsgLine1, bpMsgLine1.length +1), bTxtBColor,
                                                Arrays.copyOf(bpMsgLine2, bpMsgLine2.length +1), bTxtCColor,
                                                Arrays.copyOf(bpMsgLine3, bpMsgLine3.length +1), bTxtDColor,
                                                Arrays.copyOf(bpMsgLine4, bpMsgLine4.length +1),
                                                bpPinStatus);

        if ((lReturnCode == 0) || (lReturnCode == 2000))
            aiPinStatus.set(bpPinStatus[0]);

        CheckReturnCode(lReturnCode);

    }


    /**
     * Sends key selection, PAN and two text lines with their row bytes to the bridge's
     * GetPINBlock, and reads back the status, length, encrypted block in 17 bytes and key serial
     * in 21. The four strings and two text holders are checked; the two AtomicInteger holders are
     * not.
     */
    public void PPC_GetPINBlock(byte ubKeyDerivationMode, byte ubIdxKey, byte ubGroupKey, String psEncWKey, byte bFormatPIN,
                                    byte bPaddedPIN, byte bDisableBypass, String psPAN, byte bBackgroud, byte bRowStars1, byte bRowStars2 ,
                                    String strLine1, byte bRowText1, String strLine2, AtomicInteger aiPINStatus, AtomicInteger aiPINLen,
                                    StringBuffer sEncDataBlk, StringBuffer sKeyKSN) throws PPCBusyException,
                                    PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
                                    PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
                                    PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        if ((psEncWKey == null) || (psPAN == null) || (strLine1 == null) || (strLine2 == null) ||
            (sEncDataBlk == null) || (sKeyKSN == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        // Key, PAN and both text lines are encoded as zero-terminated windows-1252 text.
        byte[] bpEncWKey = new byte[psEncWKey.length()];
        byte[] bpPAN = new byte[psPAN.length()];
        byte[] bpMsgLine1 = new byte[strLine1.length()];
        byte[] bpMsgLine2 = new byte[strLine2.length()];

        bpEncWKey = psEncWKey.getBytes(Charset.forName("windows-1252"));
        bpPAN = psPAN.getBytes(Charset.forName("windows-1252"));
        bpMsgLine1 = strLine1.getBytes(Charset.forName("windows-1252"));
        bpMsgLine2 = strLine2.getBytes(Charset.forName("windows-1252"));

        byte[] bpPINStatus = new byte[1];
        byte[] bpPINLen = new byte[1];
        byte[] bpEncDataBlk = new byte[17];
        byte[] bpKeyKSN = new byte[21];

        lReturnCode = gppNative.GetPINBlock(ubKeyDerivationMode, ubIdxKey, ubGroupKey, Arrays.copyOf(bpEncWKey, bpEncWKey.length +1),
                                            bFormatPIN, bPaddedPIN, bDisableBypass, Arrays.copyOf(bpPAN, bpPAN.length +1), bBackgroud,
                                            bRowStars1, bRowStars2, Arrays.copyOf(bpMsgLine1, bpMsgLine1.length +1), bRowText1,
                                            Arrays.copyOf(bpMsgLine2, bpMsgLine2.length +1), bpPINStatus, bpPINLen,
                                            bpEncDataBlk, bpKeyKSN);

        if ((lReturnCode == 0) || (lReturnCode == 2000)) {
            aiPINStatus.set(bpPINStatus[0]);
            aiPINLen.set(bpPINLen[0]);
            sEncDataBlk.insert(0, (new String(bpEncDataBlk).substring(0, (new String(bpEncDataBlk).indexOf('\0')))));
            sKeyKSN.insert(0, (new String(bpKeyKSN).substring(0, (new String(bpKeyKSN).indexOf('\0')))));
        }

        CheckReturnCode(lReturnCode);

    }


	/*
		Limpa a senha digitada.
    */
  	public void PPC_ClearPINBlock( ) throws PPCBusyException,
            PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
            PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

  		// No arguments; compare PPC_StopPINBlock, which calls a different bridge entry.
  		lReturnCode = gppNative.ClearPINBlock();
        CheckReturnCode(lReturnCode);

    }
  	
  	/*
  		descrição: Para a espera por uma senha 
	*/					
  	public void PPC_StopPINBlock() throws PPCBusyException,
            PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
            PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

  		// No arguments; only the code is checked.
  		lReturnCode = gppNative.StopPINBlock();
        CheckReturnCode(lReturnCode);

	}

    /*
        Decifra um PIN block com chave mestre/sessão.
        aiPINLen  - tamanho da senha;
        sPassword - senha decifrada.
    */
    public void PPC_Decrypt_PINBlock_ANSI0(String sPAN, String sPINBlock, String sEncWorkingKey, String sMasterKey,
                                           AtomicInteger aiPINLen, StringBuffer sPassword) throws PPCBusyException,
            PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
            PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // aiPINLen is not in this check, so a null holder throws only after a successful call.
        if ((sPAN == null) || (sPINBlock == null) || (sEncWorkingKey == null) || (sMasterKey == null) || (sPassword == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpPAN = new byte[sPAN.length()];
        byte[] bpPINBlock = new byte[sPINBlock.length()];
        byte[] bpEncWorkingKey = new byte[sEncWorkingKey.length()];
        byte[] bpMasterKey = new byte[sMasterKey.length()];

        bpPAN = sPAN.getBytes(Charset.forName("windows-1252"));
        bpPINBlock = sPINBlock.getBytes(Charset.forName("windows-1252"));
        bpEncWorkingKey = sEncWorkingKey.getBytes(Charset.forName("windows-1252"));
        bpMasterKey = sMasterKey.getBytes(Charset.forName("windows-1252"));

        byte[] bpPINLen = new byte[1];
        // The clear PIN comes back in 16 bytes, at most 15 characters.
        byte[] bpPassword = new byte[16];

        lReturnCode = gppNative.Decrypt_PINBlock_ANSI0(Arrays.copyOf(bpPAN, bpPAN.length +1),
                                                       Arrays.copyOf(bpPINBlock, bpPINBlock.length +1),
                                                       Arrays.copyOf(bpEncWorkingKey, bpEncWorkingKey.length +1),
                                                       Arrays.copyOf(bpMasterKey, bpMasterKey.length +1), bpPINLen, bpPassword);

        if ((lReturnCode == 0) || (lReturnCode == 2000)) {
            aiPINLen.set(bpPINLen[0]);
            sPassword.insert(0, (new String(bpPassword).substring(0, (new String(bpPassword).indexOf('\0')))));
        }

        CheckReturnCode(lReturnCode);

    }

    /*
        Decifra um PIN block DUKPT.
        aiPINLen  - tamanho da senha;
        sPassword - senha decifrada.
    */
    public void PPC_Decrypt_PINBlock_DUKPT(String sPAN, String sPINBlock, byte bKeyType, String sKSN, String sBDK,
                                           AtomicInteger aiPINLen, StringBuffer sPassword) throws PPCBusyException,
            PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
            PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // bKeyType is a byte and needs no check; the four strings and sPassword are checked, while
        // aiPINLen is not.
        if ((sPAN == null) || (sPINBlock == null) || (sKSN == null) || (sBDK == null) || (sPassword == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpPAN = new byte[sPAN.length()];
        byte[] bpPINBlock = new byte[sPINBlock.length()];
        byte[] bpKSN = new byte[sKSN.length()];
        byte[] bpBDK = new byte[sBDK.length()];

        bpPAN = sPAN.getBytes(Charset.forName("windows-1252"));
        bpPINBlock = sPINBlock.getBytes(Charset.forName("windows-1252"));
        bpKSN = sKSN.getBytes(Charset.forName("windows-1252"));
        bpBDK = sBDK.getBytes(Charset.forName("windows-1252"));

        byte[] bpPINLen = new byte[1];
        // Same 16-byte output as PPC_Decrypt_PINBlock_ANSI0.
        byte[] bpPassword = new byte[16];

        lReturnCode = gppNative.Decrypt_PINBlock_DUKPT(Arrays.copyOf(bpPAN, bpPAN.length +1),
                                                       Arrays.copyOf(bpPINBlock, bpPINBlock.length +1), bKeyType,
                                                       Arrays.copyOf(bpKSN, bpKSN.length +1),
                                                       Arrays.copyOf(bpBDK, bpBDK.length +1), bpPINLen, bpPassword);

        if ((lReturnCode == 0) || (lReturnCode == 2000)) {
            aiPINLen.set(bpPINLen[0]);
            sPassword.insert(0, (new String(bpPassword).substring(0, (new String(bpPassword).indexOf('\0')))));
        }

        CheckReturnCode(lReturnCode);

    }

    /*
        Decifra as trilhas do cartão magnético.
        sTrack1..3 - na entrada, as trilhas criptografadas; o resultado é inserido no início.
    */
    public void PPC_Decrypt_MSR_ANSI0(byte bMode, String sEncWorkingKey, String sMasterKey, StringBuffer sTrack1,
                                      StringBuffer sTrack2, StringBuffer sTrack3) throws PPCBusyException,
            PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
            PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // Both keys and all three track buffers are required, since the tracks are both input and
        // output.
        if ((sEncWorkingKey == null) || (sMasterKey == null) || (sTrack1 == null) || (sTrack2 == null) || (sTrack3 == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpEncWorkingKey = new byte[sEncWorkingKey.length()];
        byte[] bpMasterKey = new byte[sMasterKey.length()];

        bpEncWorkingKey = sEncWorkingKey.getBytes(Charset.forName("windows-1252"));
        bpMasterKey = sMasterKey.getBytes(Charset.forName("windows-1252"));

        byte[] bpTrack1 = new byte[256];
        byte[] bpTrack2 = new byte[256];
        byte[] bpTrack3 = new byte[256];

        // String.valueOf gives each buffer's current text, which getBytes() encodes with the
        // platform default charset, not the windows-1252 used for the keys.
        bpTrack1 = String.valueOf(sTrack1).getBytes();
        bpTrack2 = String.valueOf(sTrack2).getBytes();
        bpTrack3 = String.valueOf(sTrack3).getBytes();

        // Each track gains a zero terminator; the results are read back from these same arrays, so
        // their room is the input length plus one.
        bpTrack1 = Arrays.copyOf(bpTrack1, bpTrack1.length +1);
        bpTrack2 = Arrays.copyOf(bpTrack2, bpTrack2.length +1);
        bpTrack3 = Arrays.copyOf(bpTrack3, bpTrack3.length +1);

        // bMode first, then both keys, then the three track arrays.
        lReturnCode = gppNative.Decrypt_MSR_ANSI0(bMode, bpEncWorkingKey, bpMasterKey, bpTrack1, bpTrack2, bpTrack3);

        // Each decrypted track replaces the encrypted text in the caller's buffer.
        if ((lReturnCode == 0) || (lReturnCode == 2000)) {
            sTrack1.replace(0, sTrack1.length(), (new String(bpTrack1).substring(0, (new String(bpTrack1).indexOf('\0')))));
            sTrack2.replace(0, sTrack2.length(), (new String(bpTrack2).substring(0, (new String(bpTrack2).indexOf('\0')))));
            sTrack3.replace(0, sTrack3.length(), (new String(bpTrack3).substring(0, (new String(bpTrack3).indexOf('\0')))));
        }

        CheckReturnCode(lReturnCode);

    }

    /*
        Obtém o espaço livre para log.
    */
  	public void PPC_LOG_FreeSpace_Get(AtomicLong alFreeSpace) throws PPCBusyException,
            PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
            PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // alFreeSpace is not null-checked, and the value is stored without the 32-bit mask
        // PPC_LibVersion applies.
        long[] lpFreeSpace = new long[1];

        lReturnCode = gppNative.LOG_FreeSpace_Get(lpFreeSpace);

        if ((lReturnCode == 0) || (lReturnCode == 2000))
            alFreeSpace.set(lpFreeSpace[0]);

        CheckReturnCode(lReturnCode);

    }
  	

  	/**
  	 * Sends bFileNum, sData as zero-terminated windows-1252 text and usDataSize to the bridge's
  	 * LOG_Write. sData must be non-null and usDataSize not negative; nothing compares usDataSize
  	 * with the encoded length.
  	 */
  	public void PPC_LOG_Write (byte bFileNum, String sData, long usDataSize) throws PPCBusyException,
            PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
            PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        if (sData == null) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        if (usDataSize < 0) {
            lReturnCode = 9000;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpData = new byte[1024];

        bpData = sData.getBytes(Charset.forName("windows-1252"));
        // The text gains one zero byte; usDataSize travels beside it unchanged.
        lReturnCode = gppNative.LOG_Write(bFileNum, Arrays.copyOf(bpData, bpData.length+1), usDataSize);
        CheckReturnCode(lReturnCode);

    }

    /*
        Retorna a mensagem de depuração para um código de erro.
    */
    public void PPC_Error_Message_Debug(long lErrorCode, StringBuffer sErrorMsg) throws  NullPointerException,
                                                                                        PPCBusyException,
                                                                                        PPCCommunicationException,
                                                                                        PPCEMVException,
                                                                                        PPCGSerPortException,
                                                                                        PPCHandleException,
                                                                                        PPCIdentificationException,
                                                                                        PPCJNIException,
                                                                                        PPCProtocolCommandException,
                                                                                        PPCProtocolMessagesException,
                                                                                        PPCSerialPortException,
                                                                                        PPCGeneralException {

        long lReturnCode;

		// Only a null buffer can throw; the error code itself is never passed to CheckReturnCode.
		if (sErrorMsg == null) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
			return;
		}

        // Any lErrorCode is accepted, including codes CheckReturnCode would throw for; the
        // bridge's answer is prefixed to sErrorMsg.
        sErrorMsg.insert(0, gppNative.Error_Message_Debug(lErrorCode));

    }

	/* 
	Habilita o modo owner.
	Parâmetros:
	iIdx    - Índice da chave pública RSA
	iModLen - Tamanho do módulo 
    sMod    - Módulo
	iExpLen - Tamanho do expoente
    sExp    - Expoente
*/
  	public void PPC_OWNER_ModeEnable( int iIdx, int iModLen, String sMod, int iExpLen, String sExp) throws PPCBusyException,
									PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
									PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
									PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // Only the two strings are checked; iIdx, iModLen and iExpLen go out as given.
        if ((sMod == null) || (sExp == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpMod = new byte[sMod.length()];
        byte[] bpExp = new byte[sExp.length()];

        bpMod = sMod.getBytes(Charset.forName("windows-1252"));
        bpExp = sExp.getBytes(Charset.forName("windows-1252"));

	    // Modulus and exponent are sent as zero-terminated text next to their lengths, which are
	    // not compared with the encoded sizes.
	    lReturnCode = gppNative.OWNER_ModeEnable(iIdx, iModLen, Arrays.copyOf(bpMod, bpMod.length+1), iExpLen, Arrays.copyOf(bpExp, bpExp.length+1));
        CheckReturnCode(lReturnCode);

    }

  /*
    aiIdx - Índice da chave pública RSA
    sRandom - valor aleatório
    sCurrDate - data atual
    sExpDate - data de expiração
  */
  	public void PPC_OWNER_ChallengeGet( AtomicInteger aiIdx, StringBuffer sRandom, 
  											StringBuffer sCurrDate, StringBuffer sExpDate) throws PPCBusyException, PPCCommunicationException, PPCEMVException,
													PPCGSerPortException, PPCHandleException, PPCIdentificationException, PPCJNIException,
													PPCProtocolCommandException, PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // aiIdx is not in this check, so a null holder throws only after a successful call.
        if ((sRandom == null) || (sCurrDate == null) || (sExpDate == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        // The index comes back through an int array, so it needs no unsigned mask.
        int[] bpIdx = new int[1];
        // 17 bytes for the random value and 13 for each date: up to 16 and 12 characters.
        byte[] bpRandom = new byte[17];
        byte[] bpCurrDate = new byte[13];
        byte[] bpExpDate = new byte[13];

        lReturnCode = gppNative.OWNER_ChallengeGet(bpIdx, bpRandom, bpCurrDate, bpExpDate);

        if ((lReturnCode == 0) || (lReturnCode == 2000)) {
            aiIdx.set(bpIdx[0]);
            sRandom.insert(0, (new String(bpRandom).substring(0, (new String(bpRandom).indexOf('\0')))));
            sCurrDate.insert(0, (new String(bpCurrDate).substring(0, (new String(bpCurrDate).indexOf('\0')))));
            sExpDate.insert(0, (new String(bpExpDate).substring(0, (new String(bpExpDate).indexOf('\0')))));
        }

        CheckReturnCode(lReturnCode);

    }

    /*
	Ativa o modo owner.
	Parâmetros:
	iCertLen - Tamanho do certificado
	sCert    - Certificado 
*/
    public void PPC_OWNER_Activate( int iCertLen, String sCert) throws PPCBusyException,
                                                        PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
                                                        PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
                                                        PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // iCertLen is forwarded separately; the certificate text gains one zero byte.
        if (sCert == null) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpCert = new byte[sCert.length()];
        bpCert = sCert.getBytes(Charset.forName("windows-1252"));

        lReturnCode = gppNative.OWNER_Activate(iCertLen, Arrays.copyOf(bpCert, bpCert.length+ 1));
        CheckReturnCode(lReturnCode);

    }

    /*
        Criptografa dados.
        Para bKeyType 0x02 ou 0x03 a chave de trabalho deve estar vazia; caso contrário gera o erro 1052.
        dwDataLen - tamanho do buffer de saída.
    */
    public void PPC_EncryptData(byte bKeyType, byte bIndex, String sEncWKey, byte bEncMode, long dwDataLen,
                                       String sData, StringBuffer sDataEnc, StringBuffer sKSN) throws
                                       PPCBusyException, PPCCommunicationException, PPCEMVException, PPCGSerPortException,
                                       PPCHandleException, PPCIdentificationException, PPCJNIException,
                                       PPCProtocolCommandException, PPCProtocolMessagesException, PPCSerialPortException,
                                       PPCGeneralException {

        long lReturnCode;

        // All four string arguments and holders are required.
        if ((sEncWKey == null) || (sData == null) || (sDataEnc == null) || (sKSN == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpEncWKey = new byte[sEncWKey.length()];
        byte[] bpData = new byte[sData.length()];
        bpEncWKey = sEncWKey.getBytes(Charset.forName("windows-1252"));
        bpData = sData.getBytes(Charset.forName("windows-1252"));

        // Output room is dwDataLen plus one for the terminator, narrowed to int: 32 gives a
        // 33-byte buffer.
        byte[] bpDataEnc  = new byte[(int) (dwDataLen + 1)];
        byte[] bpKSN = new byte[21];

        // Key types 0x02 and 0x03 must come with an empty sEncWKey; otherwise 1052 is raised,
        // which CheckReturnCode maps to PPCIdentificationException, before the bridge is called.
        if ((((bKeyType == 0x02) || (bKeyType == 0x03)) && (sEncWKey.length() != 0))) {
            lReturnCode = 1052;
            CheckReturnCode(lReturnCode);
            return;
        }

        lReturnCode = gppNative.EncryptData(bKeyType, bIndex, Arrays.copyOf(bpEncWKey, bpEncWKey.length+ 1), bEncMode, dwDataLen, Arrays.copyOf(bpData, bpData.length+ 1), bpDataEnc, bpKSN);


        if ((lReturnCode == 0) || (lReturnCode == 2000)) {
            sDataEnc.insert(0, (new String(bpDataEnc).substring(0, (new String(bpDataEnc).indexOf('\0')))));
            sKSN.insert(0, (new String(bpKSN).substring(0, (new String(bpKSN).indexOf('\0')))));
        }

        CheckReturnCode(lReturnCode);

    }

	/* 
	Seta o endereço do bluetooth pareado em modo exclusivo.
	Parâmetros:
	sMAC     - endereço MAC;
    aiStatus - resultado da operação.
*/
  	public void PPC_BT_PairExclusiveSet(String sMAC, AtomicInteger aiStatus) throws NullPointerException, PPCBusyException, PPCCommunicationException,
            PPCEMVException, PPCGSerPortException, PPCHandleException, PPCIdentificationException,
            PPCJNIException, PPCProtocolCommandException, PPCProtocolMessagesException,
            PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // Both the address and the status holder are required.
        if ((sMAC == null) || (aiStatus == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpMAC = new byte[sMAC.length()];
        byte[] bpStatus = new byte[1];
        bpMAC = sMAC.getBytes(Charset.forName("windows-1252"));

        // The address is sent as zero-terminated windows-1252 text.
        lReturnCode = gppNative.BT_PairExclusiveSet(Arrays.copyOf(bpMAC, bpMAC.length+1), bpStatus);

        if ((lReturnCode == 0) || (lReturnCode == 2000))
            aiStatus.set(bpStatus[0]);

        CheckReturnCode(lReturnCode);


    }

    /*
        sMAC 	 --   	endereço MAC pareado
        aiStatus --  resultado da operação
    */

  	public void PPC_BT_PairExclusiveGet( StringBuffer sMAC, AtomicInteger aiStatus) throws NullPointerException, PPCBusyException, PPCCommunicationException,
            PPCEMVException, PPCGSerPortException, PPCHandleException, PPCIdentificationException,
            PPCJNIException, PPCProtocolCommandException, PPCProtocolMessagesException,
            PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        if ((sMAC == null) || (aiStatus == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        // 13 bytes hold up to 12 characters of address text.
        byte[] bpMAC = new byte[13];
        byte[] bpStatus = new byte[1];

        lReturnCode = gppNative.BT_PairExclusiveGet(bpMAC, bpStatus);

        if ((lReturnCode == 0) || (lReturnCode == 2000)) {
            aiStatus.set(bpStatus[0]);
            sMAC.insert(0, (new String(bpMAC).substring(0, (new String(bpMAC).indexOf('\0')))));
        }

        CheckReturnCode(lReturnCode);

    }

    /*
        Descrição: Gerencia a energia do PINPAD.
        Parâmetros:
        bAction 	-   	ação a executar.
    */
    public void PPC_PowerManagement(byte bAction) throws NullPointerException, PPCBusyException,
            PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
            PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // bAction is forwarded with no range check.
        lReturnCode = gppNative.PowerManagement(bAction);
        CheckReturnCode(lReturnCode);

    }

	/* 
	descrição: Configura as interfaces de comunicação do PINPAD
	Param:	
		cConfig  - configuração
		aiStatus - resultado da operação
*/
  	public void PPC_InterfaceConfig( char cConfig, AtomicInteger aiStatus) throws NullPointerException, PPCBusyException, PPCCommunicationException, PPCEMVException,
													PPCGSerPortException, PPCHandleException, PPCIdentificationException, PPCJNIException,
													PPCProtocolCommandException, PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        if (aiStatus == null) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpStatus = new byte[1];

        // cConfig is a Java char, two bytes wide, passed straight to the bridge.
        lReturnCode = gppNative.InterfaceConfig(cConfig, bpStatus);

        if ((lReturnCode == 0) || (lReturnCode == 2000))
            aiStatus.set(bpStatus[0]);

        CheckReturnCode(lReturnCode);


    }

  	

	/* 
	descrição: Seta informações do bluetooth
	Param:	cSourceInfo, cTypeInfo - origem e tipo da informação
	        sValue                 - valor a gravar
	        aiStatus, szInfo       - resultado e informação retornada
	*/
  	public void PPC_BT_InformationSet (  char cSourceInfo, char cTypeInfo, String sValue, AtomicInteger aiStatus, StringBuffer szInfo) throws NullPointerException,
            PPCBusyException, PPCCommunicationException, PPCEMVException, PPCGSerPortException,
            PPCHandleException, PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        if ((sValue == null) || (aiStatus == null) || (szInfo == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpValue = new byte[sValue.length()];
        byte[] bpStatus = new byte[1];
        // The reply text comes back in 100 bytes, cut at its first zero.
        byte[] bpInfo = new byte[100];

        bpValue = sValue.getBytes(Charset.forName("windows-1252"));

	    lReturnCode = gppNative.BT_InformationSet(cSourceInfo, cTypeInfo, bpValue, bpStatus, bpInfo);

        if ( (lReturnCode == 0) || (lReturnCode == 2000)) {
            aiStatus.set(bpStatus[0]);
            szInfo.insert(0, (new String(bpInfo).substring(0, (new String(bpInfo).indexOf('\0')))));
        }

        CheckReturnCode(lReturnCode);

    }


    /* 
    descrição: Retorna informações do bluetooth
    Param:	cSourceInfo, cTypeInfo - origem e tipo da informação
            aiStatus, szInfo       - resultado e informação retornada
    */
    public void PPC_BT_InformationGet( char cSourceInfo, char cTypeInfo, AtomicInteger aiStatus, StringBuffer szInfo) throws NullPointerException,
            PPCBusyException, PPCCommunicationException, PPCEMVException, PPCGSerPortException,
            PPCHandleException, PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        if ((aiStatus == null) || (szInfo == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpStatus = new byte[1];
        byte[] bpInfo = new byte[100];

        // Same 100-byte reply and signed status as PPC_BT_InformationSet, without a value to send.
        lReturnCode = gppNative.BT_InformationGet(cSourceInfo, cTypeInfo, bpStatus, bpInfo);

        if ((lReturnCode == 0) || (lReturnCode == 2000)) {
            aiStatus.set(bpStatus[0]);
            szInfo.insert(0, (new String(bpInfo).substring(0, (new String(bpInfo).indexOf('\0')))));
        }

        CheckReturnCode(lReturnCode);

    }
    
    /*
	descrição: Informações da alimentação do PinPad.
	aiSource     = fonte de energia
	aiStatus     = status da energia
	aiPercentage = carga da bateria
	*/
  	public void PPC_PowerInfo(AtomicInteger aiSource, AtomicInteger aiStatus, AtomicInteger aiPercentage) throws NullPointerException, PPCBusyException, PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException, PPCIdentificationException, PPCJNIException, PPCProtocolCommandException, PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        if ((aiSource == null) || (aiStatus == null) || (aiPercentage == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpSource = new byte[1];
        byte[] bpStatus = new byte[1];
        byte[] bpPercentage = new byte[1];

        // Three one-byte results, each stored signed.
        lReturnCode = gppNative.PowerInfo(bpSource, bpStatus, bpPercentage);

        if ((lReturnCode == 0) || (lReturnCode == 2000)) {
            aiSource.set(bpSource[0]);
            aiStatus.set(bpStatus[0]);
            aiPercentage.set(bpPercentage[0]);
        }

        CheckReturnCode(lReturnCode);

    }

    /*
	* Descrição: Apaga a tabela.
    */
    public void PPC_EraseTable( ) throws PPCBusyException,
                                         PPCCommunicationException, PPCEMVException, PPCGSerPortException,
                                         PPCHandleException, PPCIdentificationException, PPCJNIException,
                                         PPCProtocolCommandException, PPCProtocolMessagesException, PPCSerialPortException,
                                         PPCGeneralException {

        long lReturnCode;

        // No arguments; only the code is checked.
        lReturnCode = gppNative.EraseTable();
        CheckReturnCode(lReturnCode);

    }

	/*
	Descrição: Fecha a comunicação com configuração personalizada da tela final.
	*/  															
  	public void PPC_CloseSerialCustom(byte bBacklight, byte bMSG, String sData, int iDataLen, int iLine, int iColumn, String sExtra) throws NullPointerException,
																												PPCBusyException, PPCCommunicationException, PPCEMVException,
																												PPCGSerPortException, PPCHandleException, PPCIdentificationException,
																												PPCJNIException, PPCProtocolCommandException, PPCProtocolMessagesException,
																												PPCSerialPortException, PPCGeneralException {
        long lReturnCode;

        if ((sData == null) || (sExtra == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpData = new byte[sData.length()];
        byte[] bpExtra = new byte[sExtra.length()];

        bpData = sData.getBytes(Charset.forName("windows-1252"));
        bpExtra = sExtra.getBytes(Charset.forName("windows-1252"));

        // iDataLen, iLine and iColumn go out as given; like PPC_Close, this leaves the
        // GPPSerialCOMM settings in place.
        lReturnCode = gppNative.CloseSerialCustom(bBacklight, bMSG, Arrays.copyOf(bpData, bpData.length+1), iDataLen, iLine, iColumn, Arrays.copyOf(bpExtra, bpExtra.length+1));
        CheckReturnCode(lReturnCode);


    }
	
/* 
	Descrição: Retorna a versão da biblioteca
	Parâmetros:
	alMajor   - major number
	alMinor   - minor number
	alRelease - release number
*/
  	public void PPC_LibVersion( AtomicLong alMajor, AtomicLong alMinor, AtomicLong alRelease) throws NullPointerException,
                                                                        PPCBusyException, PPCCommunicationException, PPCEMVException,
                                                                        PPCGSerPortException, PPCHandleException, PPCIdentificationException,
                                                                        PPCJNIException, PPCProtocolCommandException, PPCProtocolMessagesException,
                                                                        PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        if ( (alMajor == null) || (alMinor == null) || (alRelease == null) ) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        long[] lpMajor = new long[1];
        long[] lpMinor = new long[1];
        long[] lpRelease = new long[1];

        // Each part is masked to its low 32 bits, so a returned -1L reads as 4294967295.
        lReturnCode = gppNative.LibVersion(lpMajor, lpMinor, lpRelease);

        if ( (lReturnCode == 0) || (lReturnCode == 2000)) {
            alMajor.set(lpMajor[0] & 0xFFFFFFFFL);
            alMinor.set(lpMinor[0] & 0xFFFFFFFFL);
            alRelease.set(lpRelease[0] & 0xFFFFFFFFL);
        }

        CheckReturnCode(lReturnCode);

    }

    /*
    descrição – seleciona a tela do display
    bScreen - tela
*/
  	public void PPC_LCD_Screen(byte bScreen) throws NullPointerException, PPCBusyException, PPCCommunicationException, PPCEMVException,
                                                    PPCGSerPortException, PPCHandleException, PPCIdentificationException, PPCJNIException,
                                                    PPCProtocolCommandException, PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        // bScreen is forwarded with no range check.
        lReturnCode = gppNative.LCD_Screen(bScreen);
        CheckReturnCode(lReturnCode);

   	}
    
    /* 
    descrição – Gerencia a lista de pareamento bluetooth
    cTypeInf - tipo da operação
    aiStatus - resultado
    sInfo    - informação retornada
	*/
  	public void PPC_BT_PairListManagement (  char cTypeInf, AtomicInteger aiStatus, StringBuffer sInfo ) throws NullPointerException, PPCBusyException, PPCCommunicationException,
                                                                            PPCEMVException, PPCGSerPortException, PPCHandleException, PPCIdentificationException,
                                                                            PPCJNIException, PPCProtocolCommandException, PPCProtocolMessagesException,
                                                                            PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        if ((aiStatus == null) || (sInfo == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpStatus = new byte[1];
        byte[] bpInfo = new byte[100];

        // The reply comes back in 100 bytes with a signed status byte.
        lReturnCode = gppNative.BT_PairListManagement(cTypeInf, bpStatus, bpInfo);

        if ((lReturnCode == 0) || (lReturnCode == 2000)) {
            aiStatus.set(bpStatus[0]);
            sInfo.insert(0, (new String(bpInfo).substring(0, (new String(bpInfo).indexOf('\0')))));
        }

        CheckReturnCode(lReturnCode);


   	}
    /*
	descrição : recupera informação do firmware de um módulo
	bModule     = módulo desejado
	sModuleInfo = informações do módulo
	*/
    public void PPC_FWInfoGet( byte bModule,  StringBuffer sModuleInfo ) throws NullPointerException,
                                PPCBusyException, PPCCommunicationException, PPCEMVException, PPCGSerPortException,
                                PPCHandleException, PPCIdentificationException, PPCJNIException,
                                PPCProtocolCommandException, PPCProtocolMessagesException, PPCSerialPortException,
                                PPCGeneralException {

        long lReturnCode;

        if (sModuleInfo == null) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        // Module information comes back in 100 bytes, cut at its first zero.
        byte[] bpModuleInfo = new byte[100];

        lReturnCode = gppNative.FWInfoGet(bModule, bpModuleInfo);

        if ((lReturnCode == 0) || (lReturnCode == 2000))
            sModuleInfo.insert(0, (new String(bpModuleInfo).substring(0, (new String(bpModuleInfo).indexOf('\0')))));

        CheckReturnCode(lReturnCode);

    }

	/*
	descrição : obtém o valor de um RTC
	bRTC        = RTC desejado
	aiStatus    = status retornado
	sTimeString = data e hora
	*/
   	public void PPC_RTCGet( byte bRTC, AtomicInteger aiStatus, StringBuffer sTimeString ) throws NullPointerException,
                                            PPCBusyException, PPCCommunicationException, PPCEMVException, PPCGSerPortException,
                                            PPCHandleException, PPCIdentificationException, PPCJNIException,
                                            PPCProtocolCommandException, PPCProtocolMessagesException, PPCSerialPortException,
                                            PPCGeneralException {

        long lReturnCode;

        if ((aiStatus == null) || (sTimeString == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpStatus = new byte[1];
        byte[] bpTimeString = new byte[32];

        // Here the status buffer precedes the time buffer, the opposite of PPC_GetRTC, and the
        // time text gets 32 bytes instead of 20.
        lReturnCode = gppNative.RTCGet(bRTC, bpStatus, bpTimeString);

        if ((lReturnCode == 0) || (lReturnCode == 2000)) {
            sTimeString.insert(0, (new String(bpTimeString).substring(0, (new String(bpTimeString).indexOf('\0')))));
            aiStatus.set(bpStatus[0]);
        }

        CheckReturnCode(lReturnCode);

    }

    /*
		descrição : retorna a lista de estados do pinpad
		sStatusList = lista de estados
	*/
  	public void PPC_SYS_StatusGet( StringBuffer sStatusList) throws NullPointerException,
                                        PPCBusyException, PPCCommunicationException, PPCEMVException, PPCGSerPortException,
                                        PPCHandleException, PPCIdentificationException, PPCJNIException,
                                        PPCProtocolCommandException, PPCProtocolMessagesException, PPCSerialPortException,
                                        PPCGeneralException {

        long lReturnCode;

        if (sStatusList == null) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        // The status list comes back as text in 32 bytes, cut at its first zero.
        byte[] bpStatusList = new byte[32];

        lReturnCode = gppNative.SYS_StatusGet(bpStatusList);

        if ((lReturnCode == 0) || (lReturnCode == 2000))
            sStatusList.insert(0, (new String(bpStatusList).substring(0, (new String(bpStatusList).indexOf('\0')))));

        CheckReturnCode(lReturnCode);

    }
    
    /*
        Ativa o cartão Mifare.
        sSerialNumber - número de série do cartão;
        aiStatus      - status retornado.
    */
    
    public void PPC_MF_Activate( StringBuffer sSerialNumber, AtomicInteger aiStatus  ) throws NullPointerException,
                                    PPCBusyException, PPCCommunicationException, PPCEMVException, PPCGSerPortException,
                                    PPCHandleException, PPCIdentificationException, PPCJNIException,
                                    PPCProtocolCommandException, PPCProtocolMessagesException, PPCSerialPortException,
                                    PPCGeneralException {

        long lReturnCode;

        if ((sSerialNumber == null) || (aiStatus == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        // The serial number comes back in a 24-element char array, read up to the first zero char;
        // as chars, it needs no charset decoding.
        char[] cpSerialNumber = new char[24];
        byte[] bStatus = new byte[1];

        lReturnCode = gppNative.MF_Activate(cpSerialNumber, bStatus);

        if ((lReturnCode == 0 || lReturnCode == 2000)) {
           sSerialNumber.insert(0, (new String(cpSerialNumber).substring(0, (new String(cpSerialNumber).indexOf('\0')))));
           aiStatus.set(bStatus[0]);
        }

        CheckReturnCode(lReturnCode);

    }
    
    /**
     * Sends a block address, key type, key and serial number to the bridge's MF_Authenticate and
     * returns one status byte through aiStatus, set signed and only on codes 0 or 2000.
     */
    public void PPC_MF_Authenticate( short usBlockAddress, char cType, String sKey,
                               String sSerialNumber, AtomicInteger aiStatus  ) throws NullPointerException,
                                PPCBusyException, PPCCommunicationException, PPCEMVException, PPCGSerPortException,
                                PPCHandleException, PPCIdentificationException, PPCJNIException,
                                PPCProtocolCommandException, PPCProtocolMessagesException, PPCSerialPortException,
                                PPCGeneralException {

        long lReturnCode;

        if ((sKey == null) || (sSerialNumber == null) || (aiStatus == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        // Key and serial number go out as char arrays, each with a trailing zero char added by
        // Arrays.copyOf, rather than as encoded bytes.
        char[] cpKey = new char[sKey.length()];
        char[] cpSerialNumber = new char[sSerialNumber.length()];
        byte[] bStatus = new byte[1];
        cpKey = sKey.toCharArray();
        cpSerialNumber = sSerialNumber.toCharArray();

        lReturnCode = gppNative.MF_Authenticate (usBlockAddress, cType, Arrays.copyOf(cpKey, cpKey.length+1),
                                                    Arrays.copyOf(cpSerialNumber, cpSerialNumber.length+1), bStatus);

        if ((lReturnCode == 0) || (lReturnCode == 2000))
            aiStatus.set(bStatus[0]);

        CheckReturnCode(lReturnCode);

    }
    
    /*
    descrição: Lê os dados do cartão a partir do endereço do bloco
    aiDataLen - tamanho dos dados; o buffer de leitura tem o tamanho atual de sData.
*/
    public void PPC_MF_DataRead (short usBlockAddress, byte bBlockQty, AtomicLong aiDataLen, StringBuffer sData, AtomicInteger aiStatus ) throws NullPointerException,
                                        PPCBusyException, PPCCommunicationException, PPCEMVException, PPCGSerPortException,
                                        PPCHandleException, PPCIdentificationException, PPCJNIException,
                                        PPCProtocolCommandException, PPCProtocolMessagesException, PPCSerialPortException,
                                        PPCGeneralException {

        long lReturnCode;

        if ((aiDataLen == null) || (sData == null) || (aiStatus == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        long[] lDataLen = new long[1];
        // The read buffer's size comes from sData's current length, plus one for the terminator.
        // An empty sData gives a single char, so the caller must pre-fill sData to reserve space.
        char[] cpData =  new char[sData.length() + 1];
        byte[] bStatus = new byte[1];

        // aiDataLen is both in and out: its value goes in through lDataLen and the value left
        // there comes back out.
        lDataLen[0] = aiDataLen.get();

        // The native call writes into cpData, which the data is then read from.
        lReturnCode = gppNative.MF_DataRead(usBlockAddress, bBlockQty, lDataLen, cpData, bStatus);

        if ((lReturnCode == 0) || (lReturnCode == 2000)) {
            // Only the low 8 bits are kept: a returned 300 becomes 44.
            aiDataLen.set(lDataLen[0] & 0xFFL);
            // The data replaces the filler that reserved its space.
            sData.replace(0, sData.length(), (new String(cpData).substring(0, (new String(cpData).indexOf('\0')))));
            aiStatus.set(bStatus[0]);
        }

        CheckReturnCode(lReturnCode);


    }

    /**
     * Sends sData as a zero-terminated char array with the block address, block count and length
     * to the bridge's MF_DataWrite; the length and status come back through the holders only on
     * success.
     */
    public void PPC_MF_DataWrite(short usBlockAddress, byte bBlockQty, AtomicLong aiDataLen, String sData, AtomicInteger aiStatus) throws NullPointerException,
                                        PPCBusyException, PPCCommunicationException, PPCEMVException, PPCGSerPortException,
                                        PPCHandleException, PPCIdentificationException, PPCJNIException,
                                        PPCProtocolCommandException, PPCProtocolMessagesException, PPCSerialPortException,
                                        PPCGeneralException {

        long lReturnCode;

        if ((aiDataLen == null) || (sData == null) || (aiStatus == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        long[] lDataLen = new long[1];
        // Data goes out as a char array plus a terminator; lDataLen is in and out as in
        // PPC_MF_DataRead.
        char[] cpData =  new char[sData.length()];
        byte[] bStatus = new byte[1];

        lDataLen[0] = aiDataLen.get();
        cpData = sData.toCharArray();

        lReturnCode = gppNative.MF_DataWrite(usBlockAddress, bBlockQty, lDataLen, Arrays.copyOf(cpData, cpData.length+1), bStatus);

        if ((lReturnCode == 0) || (lReturnCode == 2000)) {
            // The same 8-bit mask as the read applies.
            aiDataLen.set(lDataLen[0] & 0xFFL);
            aiStatus.set(bStatus[0]);
        }

        CheckReturnCode(lReturnCode);

    }


    /*
    	descrição – Configura as chaves e flags de um bloco do cartão
	*/
  	public void PPC_MF_BlockConfigSet(short usBlockAddress, String psKeyA, String psKeyB,
                                        byte bConfigFlags, AtomicInteger aiStatus) throws NullPointerException,
                                        PPCBusyException, PPCCommunicationException, PPCEMVException, PPCGSerPortException,
                                        PPCHandleException, PPCIdentificationException, PPCJNIException,
                                        PPCProtocolCommandException, PPCProtocolMessagesException, PPCSerialPortException,
                                        PPCGeneralException {

        long lReturnCode;

        if ((psKeyA == null) || (psKeyB == null) || (aiStatus == null))  {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        // Both keys go out as zero-terminated char arrays; bConfigFlags is forwarded as is.
        char[] cpKeyA = new char[psKeyA.length()];
        char[] cpKeyB = new char[psKeyB.length()];
        byte[] bStatus = new byte[1];

        cpKeyA = psKeyA.toCharArray();
        cpKeyB = psKeyB.toCharArray();

        lReturnCode = gppNative.MF_BlockConfigSet(usBlockAddress, Arrays.copyOf(cpKeyA, cpKeyA.length+1), Arrays.copyOf(cpKeyB, cpKeyB.length+1), bConfigFlags, bStatus);

        if ((lReturnCode == 0) || (lReturnCode == 2000))
            aiStatus.set(bStatus[0]);

        CheckReturnCode(lReturnCode);

    }

    /*
    descrição – Troca as chaves de um bloco do cartão
*/
  	public void PPC_MF_KeyChange(short usBlockAddress, String psKeyA, String psKeyB,
                                    AtomicInteger aiStatus) throws NullPointerException, PPCBusyException, PPCCommunicationException, PPCEMVException,
                                    PPCGSerPortException, PPCHandleException, PPCIdentificationException, PPCJNIException,
                                    PPCProtocolCommandException, PPCProtocolMessagesException, PPCSerialPortException,
                                    PPCGeneralException {

        long lReturnCode;

        if ((psKeyA == null) || (psKeyB == null) || (aiStatus == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        // Same key handling as PPC_MF_BlockConfigSet, without the flags byte.
        char[] cpKeyA = new char[psKeyA.length()];
        char[] cpKeyB = new char[psKeyB.length()];
        byte[] bStatus = new byte[1];

        cpKeyA = psKeyA.toCharArray();
        cpKeyB = psKeyB.toCharArray();

        lReturnCode = gppNative.MF_KeyChange(usBlockAddress, Arrays.copyOf(cpKeyA, cpKeyA.length+1), Arrays.copyOf(cpKeyB, cpKeyB.length+1), bStatus);

        if ((lReturnCode == 0) || (lReturnCode == 2000))
            aiStatus.set(bStatus[0]);

        CheckReturnCode(lReturnCode);

    }

    /**
     * Forwards bTestMask to the bridge's KBD_FunctionalTest_Start; Get and Stop below are separate
     * calls, and this class tracks no state between them.
     */
    public void PPC_KBD_FunctionalTest_Start(byte bTestMask) throws NullPointerException, PPCBusyException,
            PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
            PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        lReturnCode = gppNative.KBD_FunctionalTest_Start(bTestMask);
        CheckReturnCode(lReturnCode);

    }

    /*
    PPC_KBD_FunctionalTest_Get
        O status é preenchido quando o retorno é 0 ou 11000.
    */
    public void PPC_KBD_FunctionalTest_Get(AtomicInteger aiStatus) throws NullPointerException, PPCBusyException,
            PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
            PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        if (aiStatus == null) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bStatus = new byte[1];

        lReturnCode = gppNative.KBD_FunctionalTest_Get(bStatus);

        // 11000 fills the status but then reaches CheckReturnCode, where it matches no band and
        // throws PPCGeneralException, so a caller that catches that exception can still read
        // aiStatus. 2000 is not accepted here, unlike elsewhere.
        if ((lReturnCode == 0) || (lReturnCode == 11000))
            aiStatus.set(bStatus[0]);

        CheckReturnCode(lReturnCode);

    }

    /**
     * Forwards to the bridge's KBD_FunctionalTest_Stop and maps the code like the other calls.
     */
    public void PPC_KBD_FunctionalTest_Stop() throws NullPointerException, PPCBusyException,
            PPCCommunicationException, PPCEMVException, PPCGSerPortException, PPCHandleException,
            PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        long lReturnCode;

        lReturnCode = gppNative.KBD_FunctionalTest_Stop();
        CheckReturnCode(lReturnCode);

    }

    /**
     * Hands a Bluetooth service and an Android Handler to GPPSerialCOMM's static setter. A null
     * service throws with code 1075 and a null handler with 1076, both PPCIdentificationException,
     * before the setter runs; the closing CheckReturnCode(0) returns without throwing.
     */
    public void Set_Bluetooth (
            BluetoothService bluetoothService, 
            Handler handler)
            throws  PPCBusyException, PPCCommunicationException, PPCEMVException, PPCGSerPortException,
            PPCHandleException, PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

        if (bluetoothService == null) CheckReturnCode(1075);
        if (handler == null) CheckReturnCode(1076);

        GPPSerialCOMM.setBluetooth (bluetoothService, handler);

        CheckReturnCode(0);

    }

    /**
     * Hands a USB serial driver and UsbManager to GPPSerialCOMM's static setter. A null driver
     * throws with 1075 and a null manager with 1076, both PPCIdentificationException, before the
     * setter runs; the closing CheckReturnCode(0) returns without throwing.
     */
    public void Set_USB (
            UsbSerialDriver usbDriver, 
            UsbManager usbManager)
            throws  PPCBusyException, PPCCommunicationException, PPCEMVException, PPCGSerPortException,
            PPCHandleException, PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {


        if (usbDriver == null) CheckReturnCode(1075);
        if (usbManager == null) CheckReturnCode(1076);

        GPPSerialCOMM.setUSB (usbDriver, usbManager);

        CheckReturnCode(0);

    }
    /*
    * descrição – Grava um arquivo do host no dispositivo
    */
    public void PPC_FS_Write( String sFileNameDevice, String sFileNameHost ) throws NullPointerException,
                                PPCBusyException, PPCCommunicationException, PPCEMVException, PPCGSerPortException,
                                PPCHandleException, PPCIdentificationException, PPCJNIException,
                                PPCProtocolCommandException, PPCProtocolMessagesException, PPCSerialPortException,
                                PPCGeneralException {

        long lReturnCode;

        if (sFileNameDevice == null) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        // The host name uses 8051, one above the usual code, so the two missing arguments can be
        // told apart; both still map to PPCParameterNullPointerException.
        if (sFileNameHost == null) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION + 1;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpStringDevice = new byte[sFileNameDevice.length()];
        byte[] bpStringHost = new byte[sFileNameHost.length()];

        bpStringDevice = sFileNameDevice.getBytes(Charset.forName("windows-1252"));
        bpStringHost = sFileNameHost.getBytes(Charset.forName("windows-1252"));

        // Both names are sent as zero-terminated windows-1252 text, device name first.
        lReturnCode = gppNative.FS_Write(Arrays.copyOf(bpStringDevice, bpStringDevice.length +1), Arrays.copyOf(bpStringHost, bpStringHost.length +1));
        CheckReturnCode(lReturnCode);

    }

    /*
     * descrição – Atualiza o pinpad a partir de um arquivo
    Param:
        * sFileName – nome do arquivo
    */
    public void PPC_FS_UpdateDevice(String sFileName) throws  NullPointerException,
                                        PPCBusyException, PPCCommunicationException, PPCEMVException, PPCGSerPortException,
                                        PPCHandleException, PPCIdentificationException, PPCJNIException,
                                        PPCProtocolCommandException, PPCProtocolMessagesException, PPCSerialPortException,
                                        PPCGeneralException {

        long lReturnCode;

        if (sFileName == null) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpStringFileName = new byte[sFileName.length()];

        bpStringFileName = sFileName.getBytes(Charset.forName("windows-1252"));

        // The file name is sent as zero-terminated windows-1252 text.
        lReturnCode = gppNative.FS_UpdateDevice(Arrays.copyOf(bpStringFileName, bpStringFileName.length +1));
        CheckReturnCode(lReturnCode);

    }

    /*
        descrição – Recupera o hash do tipo informado em bHASHType
    */
    public void PPC_GetHashes(  byte bHASHType, StringBuffer sbHASH ) throws  NullPointerException,
                                            PPCBusyException, PPCCommunicationException, PPCEMVException, PPCGSerPortException,
                                            PPCHandleException, PPCIdentificationException, PPCJNIException,
                                            PPCProtocolCommandException, PPCProtocolMessagesException, PPCSerialPortException,
                                            PPCGeneralException {

        long lReturnCode;

        if (sbHASH == null) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        // 9 bytes leave room for 8 characters of hash text; bHASHType is not checked.
        byte[] bpHASH = new byte[9];
        lReturnCode = gppNative.GetHashes(bHASHType, bpHASH);

        if ((lReturnCode == 0) || (lReturnCode == 2000))
            sbHASH.insert(0, (new String(bpHASH).substring(0, (new String(bpHASH).indexOf('\0')))));

        CheckReturnCode(lReturnCode);


    }

    /**
     * Reads six device text fields for bNetwork into the caller's buffers, each prefixed only on
     * codes 0 or 2000. The spec version gets 5 bytes, the app version 17 and the other four 21, so
     * at most 4, 16 and 20 characters respectively.
     */
    public void PPC_GetInfo(  byte bNetwork, StringBuffer sbManufacturer, StringBuffer sbModel, StringBuffer sbFWVersion,
                                  StringBuffer sbSpecVersion, StringBuffer sbAppVersion, StringBuffer sbSN ) throws NullPointerException,
                                PPCBusyException, PPCCommunicationException, PPCEMVException, PPCGSerPortException,
                                PPCHandleException, PPCIdentificationException, PPCJNIException,
                                PPCProtocolCommandException, PPCProtocolMessagesException, PPCSerialPortException,
                                PPCGeneralException {

        long lReturnCode;

        if ((sbManufacturer == null) || (sbModel == null) || (sbFWVersion == null) ||
            (sbSpecVersion == null) || (sbAppVersion == null) || (sbSN == null)) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bpManufacturer = new byte[21];
        byte[] bpModel = new byte[21];
        byte[] bpFWVersion = new byte[21];
        byte[] bpSpecVersion = new byte[5];
        byte[] bpAppVersion = new byte[17];
        byte[] bpSN = new byte[21];

        lReturnCode = gppNative.GetInfo(bNetwork, bpManufacturer, bpModel, bpFWVersion, bpSpecVersion, bpAppVersion, bpSN);

        if ((lReturnCode == 0) || (lReturnCode == 2000)) {
            sbManufacturer.insert(0, (new String(bpManufacturer).substring(0, (new String(bpManufacturer).indexOf('\0')))));
            sbModel.insert(0, (new String(bpModel).substring(0, (new String(bpModel).indexOf('\0')))));
            sbFWVersion.insert(0, (new String(bpFWVersion).substring(0, (new String(bpFWVersion).indexOf('\0')))));
            sbSpecVersion.insert(0, (new String(bpSpecVersion).substring(0, (new String(bpSpecVersion).indexOf('\0')))));
            sbAppVersion.insert(0, (new String(bpAppVersion).substring(0, (new String(bpAppVersion).indexOf('\0')))));
            sbSN.insert(0, (new String(bpSN).substring(0, (new String(bpSN).indexOf('\0')))));
        }

        CheckReturnCode(lReturnCode);

    }

    /*
        Apaga um arquivo ou pasta no dispositivo.
        bType - tipo do item
        sPath - caminho do arquivo ou pasta
    */
    public void PPC_FS_DELETE( byte bType, String sPath ) throws NullPointerException,
                                PPCBusyException, PPCCommunicationException, PPCEMVException, PPCGSerPortException,
                                PPCHandleException, PPCIdentificationException, PPCJNIException,
                                PPCProtocolCommandException, PPCProtocolMessagesException, PPCSerialPortException,
                                PPCGeneralException {

        long lReturnCode;

        if (sPath == null) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bsPath = new byte[sPath.length()];

        bsPath = sPath.getBytes(Charset.forName("windows-1252"));

        // bType is forwarded with no check; the path gains a zero terminator.
        lReturnCode = gppNative.FS_Delete(bType, Arrays.copyOf(bsPath, bsPath.length +1));
        CheckReturnCode(lReturnCode);

    }

    /**
     * Sends sPath to the bridge's FS_DirectoryList and decodes the 512-byte reply with an explicit
     * UTF-8 charset rather than the platform default. Neither bStatus nor sList is null-checked,
     * so a null one throws NullPointerException after a successful call.
     */
    public void PPC_FS_DirectoryList( String sPath, AtomicInteger bStatus, StringBuffer sList ) throws NullPointerException,
                                    PPCBusyException, PPCCommunicationException, PPCEMVException, PPCGSerPortException,
                                    PPCHandleException, PPCIdentificationException, PPCJNIException,
                                    PPCProtocolCommandException, PPCProtocolMessagesException, PPCSerialPortException,
                                    PPCGeneralException {

        long lReturnCode;

        if (sPath == null) {
            lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
            CheckReturnCode(lReturnCode);
            return;
        }

        byte[] bsPath = new byte[sPath.length()];
        byte[] bpList = new byte[512];
        byte[] bpStatus = new byte[1];


        bsPath = sPath.getBytes(Charset.forName("windows-1252"));

        lReturnCode = gppNative.FS_DirectoryList(Arrays.copyOf(bsPath, bsPath.length +1), bpStatus, bpList);


        if ((lReturnCode == 0) || (lReturnCode == 2000)) {
            bStatus.set(bpStatus[0]);
            sList.insert(0, new String(bpList, Charset.forName("UTF-8")).substring(0, new String(bpList, Charset.forName("UTF-8")).indexOf('\0')));
        }

        CheckReturnCode(lReturnCode);

    }
    
    /*
    * descrição – RSA
    @isHex         - Wether to be HEX as input/output
    @base          - Encoding base of the result
    @input_size    - Size of the input, in bytes
    @input         - Input bytes
    @modulus_size  - Size of the modulus, in bytes
    @modulus       - Modulus bytes
    @exponent_size - Size of the exponent, in bytes
    @exponent      - Exponent bytes
    @output        - Output. It must already have space to hold the output
    */
	public void PPC_Cripto_RSA( byte isHEX, byte base, long input_size, byte[] input, long modulus_size,
 								byte[] modulus,	long exponent_size, byte[] exponent, byte[] output ) throws
            PPCBusyException, PPCCommunicationException, PPCEMVException, PPCGSerPortException,
            PPCHandleException, PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {

            long lReturnCode;

            // Only the three input arrays are checked; output is not, and the sizes are longs
            // forwarded without comparison to the array lengths.
            if ((input == null) || (modulus == null) || (exponent == null)) {
                lReturnCode = ERROR_NULL_POINTER_EXCEPTION;
                CheckReturnCode(lReturnCode);
                return;
            }

            lReturnCode = gppNative.CRIPTO_RSA ( isHEX, base, input_size, input, modulus_size, modulus,
                                                 exponent_size, exponent, output);
            CheckReturnCode(lReturnCode);

    }
    
    /*
    * descrição – RNG
    @isHex         - Wether to be HEX as input/output
    @base          - Encoding base of the result
    @size          - Ask size of the output, in bytes
    @output        - Output. It must already have space to hold the output
    */
	public void PPC_Cripto_RNG ( byte isHEX, byte base, long size, byte[] output )
            throws PPCBusyException, PPCCommunicationException, PPCEMVException, PPCGSerPortException,
            PPCHandleException, PPCIdentificationException, PPCJNIException, PPCProtocolCommandException,
            PPCProtocolMessagesException, PPCSerialPortException, PPCGeneralException {
            long lReturnCode;

            // Neither size nor output is checked; both reach the bridge as given, and the code is
            // mapped as usual.
            lReturnCode = gppNative.CRIPTO_RNG (isHEX, base, size, output);
            CheckReturnCode(lReturnCode);

    }

}
