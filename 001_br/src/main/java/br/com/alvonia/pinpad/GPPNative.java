/*
 * Loads the libppc900.so native library for the device's ABI and declares the Java side of its JNI
 * interface. The constructor gets an ABI name from getArchitecture, then builds a resource path
 * and a library path from it and passes both to NativeLibLoader.loadLibraryFromJar. None of the
 * native methods has a Java body, and a native method with no linked implementation fails with
 * UnsatisfiedLinkError when called. Every native method except Error_Message_Debug returns a long.
 * Most are protected, so outside br.com.alvonia.pinpad only subclasses can call them, while the
 * three Register methods and the last six declarations are public.
 */
package br.com.alvonia.pinpad;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.IOException;

//essa é a classe de NAtive
// declara todos os metodos nativos e responsaveis por acessar o pp

public class GPPNative {
    /**
     * Picks an ABI directory name in a fixed order: Build.CPU_ABI against four exact names, then
     * Build.CPU_ABI2 against the same four, then on SDK 21 or later the first non-empty entry of
     * the supported-ABI lists, else "". For example, CPU_ABI "x86_64" returns "x86_64" at once.
     * CPU_ABI "armeabi" with CPU_ABI2 "armeabi" on SDK 23, whose 64-bit list starts with
     * "arm64-v8a", returns "arm64-v8a".
     */
    private static String getArchitecture() {
        int nVersion = Build.VERSION.SDK_INT;
        String archProcess = Build.CPU_ABI;
        String archProcess2 = Build.CPU_ABI2;
        Log.d("NativeLibLoader.java", "architecture: " + archProcess +" architecture2: " + archProcess2);

        // The exact-match order arm64-v8a, armeabi-v7a, x86_64, x86 only matters for which branch
        // returns. CPU_ABI holds one value, so at most one of the four can match.
        if (archProcess.equals("arm64-v8a")){
            return "arm64-v8a";
        } else {
            if (archProcess.equals("armeabi-v7a")) {
                return "armeabi-v7a";
            }
            else{
                if (archProcess.equals("x86_64")){
                    return "x86_64";
                }
                else if (archProcess.equals("x86")){
                    return "x86";
                } else
                if (archProcess2.equals("arm64-v8a")){
                    return "arm64-v8a";
                } else {
                    if (archProcess2.equals("armeabi-v7a")) {
                        return "armeabi-v7a";
                    }
                    else {
                        if (archProcess2.equals("x86_64")) {
                            return "x86_64";
                        } else if (archProcess2.equals("x86")) {
                            return "x86";
                        } else {
                            // Build.SUPPORTED_32_BIT_ABIS and SUPPORTED_64_BIT_ABIS exist from API
                            // level 21 on. This guard keeps older releases from touching them,
                            // where the access would fail with NoSuchFieldError.
                            if (nVersion >= 21) { // isso é pro android lolipop
                                // lista de ABIs suportadas: primeiro as de 64 bits, depois as de 32 bits
                                String[] saArchitectures_x32 = Build.SUPPORTED_32_BIT_ABIS;
                                String[] saArchitectures_x64 = Build.SUPPORTED_64_BIT_ABIS;

                                for (String str : saArchitectures_x32)
                                    Log.d("NativeLibLoader.java", "32BIT : " + str);
                                for (String str : saArchitectures_x64)
                                    Log.d("NativeLibLoader.java", "64BIT : " + str);

                                // Unlike the checks above, this fallback takes any non-empty
                                // string, not just the four known names. On a 32-bit-only device
                                // the 64-bit list is empty, so control falls through to the 32-bit
                                // loop.
                                for (String str : saArchitectures_x64) {
                                    if (!str.isEmpty()) {
                                        return str;
                                    }
                                }
                                for (String str : saArchitectures_x32) {
                                    if (!str.isEmpty()) {
                                        return str;
                                    }
                                }
                            }

                            // Returned when the SDK is below 21 or neither list has a non-empty
                            // entry. The constructor then builds its paths with an empty ABI
                            // segment, for example "/res//libppc900.so".
                            return "";
                        }
                    }
                }
            }
        }
    }

    /**
     * Declares IOException for the loading step. Both paths come from one getArchitecture call and
     * share its ABI segment: "arm64-v8a" gives "/res/arm64-v8a/libppc900.so" and
     * "/lib/arm64-v8a/libppc900.so". Each new instance repeats the detection and the load call.
     */
    public GPPNative(Context context) throws IOException {

        String arch = getArchitecture();
        NativeLibLoader.loadLibraryFromJar("/res/"+arch+"/libppc900.so", context, "/lib/"+arch+"/libppc900.so");

    }

    /**
     * Java passes primitives by value, so a native method can hand back more than its long return
     * value only through array arguments such as pdwPortHandle. Arrays are passed by reference and
     * cannot be resized by the native side, so the caller sets their lengths.
     */
    protected native long FindPort(byte nPortTypeRef, byte[] psPortNameRef, long[] pdwPortHandle);

    /**
     * Text arguments here and throughout are byte arrays, so the caller picks the character
     * encoding. GPPCallbacks, by contrast, decodes the bytes it receives as UTF-8.
     */
    protected native long OpenSerial(byte[] psPortNameRef);

    protected native long OpenSec(byte[] paSslSignatureRef, byte[] psPassPhraseRef, byte[] psProxyHostRef, byte[] psProxyPassPhraseRef);

    protected native long OpenSecHandle(byte[] psPortNameRef, byte[] psPassPhraseRef, byte[] psProxyHostRef, byte[] psProxyPassPhraseRef);

    protected native long AbecsStartCmd(byte[] szABECSCmd);

    /**
     * Field codes go in as Java ints, while data goes in as a byte array whose length is fixed by
     * the caller.
     */
    protected native long AbecsSetParam(int nCGCode, int nFSCode, byte[] baData);

    protected native long AbecsExecNBlk();

    protected native long AbecsStartExec();

    protected native long AbecsFinishExec(byte[] psABECSParamRef);

    /**
     * The int[] arguments pnFSCode and pnFSSize are the only way for codes and sizes to come back
     * besides the long return value.
     */
    protected native long AbecsLookResp(int nSizeMin, int nFSFind, int[] pnFSCode, int[] pnFSSize, byte[] pbaLookBuffer);

    protected native long AbecsGetResp(int nBufferSize, int nActualSize, int[] pnFSCode, byte[] pbaGetData);

    protected native long CieloEventConfiguration(byte[] psCieloEventConfRef);

    protected native long CloseSerial();

    protected native long PurgeSerial();

    /**
     * dwTimeoutMSec is a signed 64-bit Java long, so any value, including a negative one, reaches
     * the native side unchanged.
     */
    protected native long GetByteSerial(long dwTimeoutMSec, byte[] pbtDataRef);

    protected native long AliveTest();

    protected native long GetSerialNumber(byte[] psSerialNumberRef);

    protected native long GetFWInfo(byte[] psCustomRef, byte[] psMajorRef, byte[] psMinorRef, byte[] psModelTypeRef);

    protected native long GetFWInfoEx(byte[] psMajorRef, byte[] psMinorRef, byte[] psBuildRef);

    protected native long GetKeyMap(byte[] pbaKeyMapRef);

    /**
     * Java byte is signed, so an option or length from 128 to 255 must be passed as its
     * two's-complement form. For example, 200 is written as (byte) 200, which is -56.
     */
    protected native long GetKeyKSN(byte nOption, byte nKeyLength, byte[] baKSNRef);

    protected native long GetRTC(byte[] psDateRef, byte[] psTimeRef);

    protected native long Sound(int nTimeOn, int nTimeOff);

    protected native long LockDown(byte bOption, byte bLongPress, byte bShortPress, long dwTimeout, byte[] pbtParameterRef);

    protected native long SelStdPerfMode(byte bPerformanceMode);

    protected native long PowerReset();

    protected native long OperationMode_Get(byte[] bModeRef);

    protected native long ClearDisplay();

    protected native long SetIdlePrompt(byte[] psLineRef, byte[] psInputTextRef);

    protected native long SetProcessPrompt(byte[] pszTextRef);

    protected native long DisplayString(byte bLine, byte[] pszTextRef);

    /**
     * Unlike DisplayString's byte bLine, the line number here is a 32-bit int, and the four lines
     * each take their own array.
     */
    protected native long DisplayString_4Lines(int nLineNumber, byte[] psLine1Ref, byte[] psLine2Ref, byte[] psLine3Ref, byte[] psLine4Ref);

    protected native long DisplayFormattedText(byte bLine, byte bColumn, byte bSize, byte[] pszTextRef);

    /**
     * The eight parameter slots are fixed by the signature, so every call must supply all eight
     * arguments.
     */
    protected native long DisplayRotating(byte bMode, byte[] psParam1Ref, byte[] psParam2Ref, byte[] psParam3Ref, byte[] psParam4Ref, byte[] psParam5Ref, byte[] psParam6Ref, byte[] psParam7Ref, byte[] psParam8Ref);

    /**
     * Positions, size and wMillis are signed 16-bit shorts, covering -32768 to 32767. A value such
     * as 40000 milliseconds cannot be passed directly.
     */
    protected native long IMG_Display(short wXPos, short wYPos, short wSize, byte[] pbtImageRef, short wMillis);

    /**
     * bNumMessage is a separate byte from the ten fixed parameter slots. Nothing in Java ties that
     * count to how many slots hold data.
     */
    protected native long IntelligentMenuGen(byte[] pachMessageRef, byte bNumMessage, byte bTimeout, byte[] pachParam1Ref, byte[] pachParam2Ref, byte[] pachParam3Ref, byte[] pachParam4Ref, byte[] pachParam5Ref, byte[] pachParam6Ref, byte[] pachParam7Ref, byte[] pachParam8Ref, byte[] pachParam9Ref, byte[] pachParam10Ref);

    protected native long TransactionCompleted();

    protected native long LCDBacklight(byte dwLightCommand);

    protected native long SetLED(byte dwLEDStatus);

    protected native long SetLED_Opt(byte bLEDNumber, byte bLEDOption);

    protected native long LCD_Clear();

    protected native long LCD_DisplayString(short wX, short wY, byte bFontSize, byte[] pasTextRef);

    protected native long ActivateCardReader(byte dwCardReader);

    protected native long DisplaySwipeCard();

    /**
     * ReadMagCard takes the card type and all three track arrays in one call. ReadMagCard_Start,
     * ReadMagCard_Get and ReadMagCard_Stop split the same arguments: the type goes to Start and
     * the tracks to Get.
     */
    protected native long ReadMagCard(byte dwCardType, byte[] psTrack1Ref, byte[] psTrack2Ref, byte[] psTrack3Ref);

    protected native long ReadMagCard_Start(byte dwCardType);

    protected native long ReadMagCard_Get(byte[] psTrack1Ref, byte[] psTrack2Ref, byte[] psTrack3Ref);

    protected native long ReadMagCard_Stop();

    /**
     * Same split into Start, Get and Stop as the ReadMagCard methods, but Start takes a long
     * timeout instead of a card type.
     */
    protected native long MSC_Read_Start(long dwTimeout);

    protected native long MSC_Read_Get(byte[] paTrack1Ref, byte[] paTrack2Ref, byte[] paTrack3Ref);

    protected native long MSC_Read_Stop();

    /**
     * The slot is an int here, while the SMC methods below identify theirs with a byte bSamIdx.
     */
    protected native long CARD_Tracks_Encrypted_Start(int iSlot, byte bExpectTracks, byte bTimeout, byte bEncryptTracks, byte bEncryptionOption, byte bEncryptionAlgorithm, byte bEncryptionMode, byte[] paAsciiKeyIndexRef);

    protected native long CARD_Tracks_Encrypted_Get(byte[] paEncryptedTrack1Ref, byte[] paEncryptedTrack2Ref, byte[] paEncryptedTrack3Ref);

    protected native long CARD_Tracks_Encrypted_Stop();

    protected native long IgnoreCardSwipe();

    /**
     * InitSMC, CheckSMC, ResetSMC, SendSMCDataCmd and SMC_ReadTracks all take bSamIdx as their
     * first parameter.
     */
    protected native long InitSMC(byte bSamIdx, byte[] paTimeoutGet);

    protected native long CheckSMC(byte bSamIdx, byte[] pbCardExist);

    protected native long ResetSMC(byte bSamIdx, byte[] paTimeoutSet, byte[] pbCardType, byte[] pbProtocolMode);

    protected native long SendSMCDataCmd(byte bSamIdx, byte[] paDataSend, byte[] paTimeStampNTransID, byte[] pbExpectTracks, byte[] pbEncryptTracks, byte[] pbEncrypList);

    protected native long SMC_ReadTracks(byte bSamIdx, byte[] paEncryptedTrack1Ref, byte[] paEncryptedTrack2Ref, byte[] paEncryptedTrack3Ref, byte[] paTimeStampNTransID, byte[] baNumCard);

    protected native long SMC_EMV_TagsGet(byte bOption, byte[] pbTagListRef, byte[] paTagValue, byte[] pawTagValueLen, byte[] pbValidAddr);

    protected native long SMC_EMV_AIDGet(byte bOption, byte[] baAIDRef, byte[] abValidSlotArray);

    protected native long RequestKBDEntry(byte bOption, byte[] paKBDEntryResultRef);

    protected native long EMVDisplayString(byte[] paTextRef);

    protected native long EMVTimeStampConfig(byte bOption, byte[] paTimeStampRef);

    protected native long SetEMVTableFile(byte[] paFileNameAddr);

    protected native long EMVTableLoad_Buffer(byte[] paTermConfBuff, byte[] paTermAIDBuff, byte[] paCAPubKeyBuff, byte[] paCAPubKeyRevBuff, byte[] paPublicKeyExpBuff);

    protected native long EMVEncryptBuffer(byte bEncryptionTarget, byte bEncrypType, byte[] paInputBuffer, byte[] paOutputBuffer, byte[] paKeyIndex);

    protected native long CancelEMVTask();

    /**
     * StartGetEMVCard_NB and RestartGetEMVCard_NB have identical parameter lists, so the same
     * arguments fit either call.
     */
    protected native long StartGetEMVCard_NB(byte bExpectEntry, byte bOption, byte bTimeout, byte[] paCapkIndex, byte[] paAmount, byte[] paTimeStampNTransID, byte[] abPinBypassAllowed);

    /**
     * Eighteen output parameters, of which pdwflags is the only one that is not a byte array.
     */
    protected native long GetEMVCard_NB(byte[] paARQCRef, byte[] paTVRRef, byte[] paIssuerAuthData, byte[] paBalance, byte[] paPIN, byte[] paOnlineEMVReqData, byte[] paCapkIndex, byte[] baTimeStamp, byte[] paTransID, byte[] paMSReqAction, byte[] paCardExpMonth, byte[] paCardExpYear, byte[] paPinEntryMode, byte[] paServiceCode, byte[] paCVM, byte[] paPan, long[] pdwflags, byte[] paPAN_SEQ);

    protected native long RestartGetEMVCard_NB(byte bExpectEntry, byte bOption, byte bTimeout, byte[] paCapkIndex, byte[] paAmount, byte[] paTimeStampNTransID, byte[] abPinBypassAllowed);

    /**
     * The first seven parameters match StartGetEMVCard_NB exactly, followed by output arrays in
     * one blocking-style signature.
     */
    protected native long GetEMVCard(byte bExpectEntry, byte bOption, byte bTimeout, byte[] paCapkIndex, byte[] paAmount, byte[] paTimeStampNTransID, byte[] abPinBypassAllowed, byte[] paARQCRef, byte[] paTVRRef, byte[] paIssuerAuthData, byte[] paBalance, byte[] psPIN, byte[] paCardHolderIDNum, byte[] paCardHolderName, byte[] paCVMResults, byte[] paMSQPAN, byte[] paEncryptedTrack2, byte[] paMSReqAction, byte[] paCardExpMonth, byte[] paCardExpYear, byte[] paPinEntryMode, byte[] paServiceCode, byte[] paCVM, long[] pdwflags, byte[] paPAN_SEQ);

    /**
     * The four PIN lengths go in as four separate bytes, so the signature fixes their number at
     * four.
     */
    protected native long CheckEMVCard(byte bSlotNum, byte[] paTimeStamp, byte[] paTransID, byte bPINLenRef0, byte bPINLenRef1, byte bPINLenRef2, byte bPINLenRef3, byte bEchoChar, byte[] psBypassKey, byte bMaxRetry, byte[] psPINResult, byte bPINTimeout, byte[] psDefaultAmount, byte bOption, byte[] psKeyStrokeFunction, byte[] psCVM, byte[] psPinEntryRetriesCnt, byte[] paServiceCodeRef, byte[] paCardExpMonth, byte[] paCardExpYear, byte[] paMS_MSRData, byte[] paMS_CardSeqNbr, byte[] paMS_CardExpMonth, byte[] paMS_CardExpYear, byte[] paMS_ServiceCode, byte[] paMS_CardHolderName);

    protected native long EMVGetPIN(byte bTimeoutSecs, byte bTitleMessage, byte[] abTitle, byte[] abLineMsg, byte bClearParam, byte bOption, byte[] abExpectedPinLen, byte[] abPanRef, byte[] abTxnAmount, byte[] pbtPinOut);

    protected native long FinishEMVCard(byte nOption, byte bTag56, byte bOfflineFlag, byte[] pszICS_STARef, byte[] pszTC_STARef, byte[] pszTVRRef, byte[] pszCID_STARef, byte[] pszIssuerAuthData);

    protected native long RemoveCard(byte bCardType, byte[] pbCardRemoved);

    protected native long ChangeEMVCardPasswordStart(byte[] paOldPasswordRef, byte[] paNewPasswordRef, byte[] paBypassKey);

    protected native long ChangeEMVCardPasswordFinish(long dwTimeoutMsec, byte[] pbPasswordChanged, byte[] pwRemaingRetries);

    protected native long ChangeEMVCardPasswordStop();

    /**
     * Thirty-three positional parameters, many of them adjacent bytes. Java matches arguments only
     * by position and type, so swapping two byte arguments still compiles. Note that the int
     * iMinGap sits between the third and fourth expected PIN lengths.
     */
    protected native long CapturePINBlock(byte bKeyType, byte bExpectedPinLen0, byte bExpectedPinLen1, byte bExpectedPinLen2, int iMinGap, byte bExpectedPinLen3, byte bExpectedPinLen4, byte bTmsKeySetNo, byte[] paMasterKeyIndex, byte bMasterKey, byte[] paWorkingKeyIndex, byte nPinMode, byte[] paPan, byte nPadCharacter, byte[] paBypassKey, byte bTimeout, byte bMaxTries, byte bTransDataLen, byte[] paTransactionAmt, byte bWorkingKeySource, byte bOutputInHexOrASCII, byte bPresentNumeric, byte[] paPinExample, byte bAutoEntryWithoutPIN, byte bFillStarWoPinPad, byte bReturnWorkingKey, byte[] paMsgToDisplayStart1, byte bClearKeyWMK, byte[] paPinBlock, byte[] paKSN, byte[] paWorkingKeySent, byte[] paWorkingKeySeed, byte[] paPinEntryStatus);

    /**
     * The first eleven parameter types match CapturePINBlock's, including the int between the
     * third and fourth PIN lengths.
     */
    protected native long StartPINBlock(byte bKeyType, byte bExpectedPinLen0, byte bExpectedPinLen1, byte bExpectedPinLen2, int iMinLen, byte bExpectedPinLen3, byte bExpectedPinLen4, byte bTmsKeySetNo, byte[] paMasterKeyIndex, byte bMasterKeyCRC, byte[] paWorkingKeyIndex, byte bMode, byte[] paPan, byte bAction, byte[] paBypassKey, byte[] paMsgOrPrompts);

    protected native long GetPINBlock(byte bEchoCharRef0, byte bEchoCharRef1, byte bTimeout, byte[] szPinExpiredPromptRef, byte bMaxDigit, byte bInputdelay, byte bOutputInHex, byte[] szMasterKeyNoRef, byte bIsGenAnsiPin, byte bCardType, byte bAutoEntryWithoutPIN, byte[] abTransactionAmtRef, byte bWaitTime, byte[] szLastPinBlockRef, byte[] szLastKsnRef, byte[] szLastWorkingKeyRef, byte[] szErrorMessageRef, byte[] szMessageToDisplayRef);

    protected native long ClearPINBlock();

    protected native long StopPINBlock();

    protected native long Decrypt_PINBlock_ANSI0(byte[] paPinBlock, byte[] pszPAN, byte[] pbPinKey, byte[] pbInputKey, byte[] pbInputKeyPPK, byte[] pbPinKBlockPPKRef);

    protected native long Decrypt_PINBlock_DUKPT(byte[] paPinBlock, byte[] paKSN, byte pbPinKey, byte[] pbInputKey, byte[] pbInputKeyBDK, byte[] pbInputKeyPPK, byte[] pbDPinKBlockPPKRef);

    protected native long Decrypt_MSR_ANSI0(byte bTrack, byte[] szEncryptedTrack, byte[] baMsrKey, byte[] baPanMd5, byte[] baTxnMd5, byte[] baDecryptedTrackRef);

    /**
     * The remaining space comes back only through the long[] argument, which needs at least one
     * element.
     */
    protected native long LOG_FreeSpace_Get(long[] plRemainingSpace);

    protected native long LOG_Write(byte bSeverity, byte[] szTextRef, long lLoggingLevel);

    /**
     * The only native method that returns an object. It takes a long error code, the same type as
     * every other native's return value and as PPCGeneralException.getErrorCode.
     */
    protected native String Error_Message_Debug(long l_ErrorCode);

    protected native long OWNER_ModeEnable(int iOwnerModeMsgLen, int nMode, byte[] baOwnerModeMsg, int iCommPortNo, byte[] baProdReleaseData);

    /**
     * The size comes back through an int[], separately from the three byte arrays.
     */
    protected native long OWNER_ChallengeGet(int[] size, byte[] baRandomAKey, byte[] baRandomMKey, byte[] prodReleaseCode);

    protected native long OWNER_Activate(int nCommPort, byte[] paHMACSHA256);

    /**
     * qwPadLen is a Java long, signed and 64-bit.
     */
    protected native long EncryptData(byte bKeyIdx, byte bEncrypType, byte[] abText, byte bOperatingMode, long qwPadLen, byte[] abInitialVector, byte[] abCypherText, byte[] abPinBypassAllowed);

    protected native long BT_PairExclusiveGet(byte[] pbEnabledBT_Addr, byte[] bStatus);

    protected native long BT_PairExclusiveSet(byte[] pbEnabledBT_Addr, byte[] bStatus);

    protected native long PowerManagement(byte bOption);

    /**
     * Java char is an unsigned 16-bit type, so ifLCD takes values from 0 to 65535, and an int
     * literal needs a cast such as (char) 1.
     */
    protected native long InterfaceConfig(char ifLCD, byte[] abSettings);

    protected native long BT_InformationSet(char ifSubSysID, char nEvent, byte[] pbADDR, byte[] pbRHexPIN, byte[] pbStatus);

    protected native long BT_InformationGet(char ifSubSysID, char nEvent, byte[] pbAddr, byte[] pbStatus);

    protected native long PowerInfo(byte[] paVoltageInmV, byte[] paVCurrentInmA, byte[] paCableStatus);

    protected native long EraseTable();

    protected native long CloseSerialCustom(byte bCloseAlgorithm, byte bPurgeAlgorithm, byte[] pbIdleAckMsgCyclesNo, int iIdleTimeMsec, int iAckTimeMsec, int iNakTimeMsec, byte[] pabPseudoHandshakeSeq);

    protected native long LibVersion(long[] plVersionMajor, long[] plVersionMinor, long[] plVersionBuild);

    protected native long LCD_Screen(byte bLCD_Screen);

    protected native long BT_PairListManagement(char bPairAddressStyle, byte[] psAddressRef, byte[] pbPairedListManageStatus);

    protected native long FWInfoGet(byte bCustomNo, byte[] paDivNoModelTypeRef);

    protected native long RTCGet(byte bFmtSel, byte[] pszDate, byte[] pszTime);

    protected native long SYS_StatusGet(byte[] pbSystemStatus);

    /**
     * The MF methods pass ATQA, UID and keys as char arrays of 16-bit units, and the compiler
     * rejects a byte array in those places.
     */
    protected native long MF_Activate(char[] paATQA, byte[] paUID);

    protected native long MF_Authenticate(short sAbsoluteBlockNo, char cKeyId, char[] paAuthenticateKey, char[] paUID, byte[] pbKeyAuthCnt);

    protected native long MF_DataRead(short wAbsoluteBlockNo, byte bBlockNum, long[] pdwNotUsed, char[] paBlockSerialNo, byte[] paReadData);

    protected native long MF_DataWrite(short wAbsoluteBlockNo, byte bBlockNum, long[] pdwNotUsed, char[] paBlockSerialNo, byte[] paWriteData);

    protected native long MF_BlockConfigSet(short sAbsoluteBlockNo, char[] paKey1, char[] paKey2, byte bAccessConditionByte, byte[] abUserByte);

    protected native long MF_KeyChange(short sAbsoluteBlockNo, char[] paNewKey, char[] paOldKey, byte[] abKeyAuthCnt);

    /**
     * Start, Get and Stop form a trio like the card-reading groups, with the pressed key returned
     * through a byte array.
     */
    protected native long KBD_FunctionalTest_Start(byte bTestMode);

    protected native long KBD_FunctionalTest_Get(byte[] pdwKeyPresed);

    protected native long KBD_FunctionalTest_Stop();

    protected native long FS_Write(byte[] psFileNameRef, byte[] pbDataRef);

    protected native long FS_UpdateDevice(byte[] psFileNameRef);

    /**
     * GPPCallbacks calls this from its constructor with itself as the argument.
     * RegisterSerialCOMMEvent and RegisterLogEvent follow the same shape for GPPSerialCOMM and
     * GPPLog.
     */
    public native long RegisterEventFunction(GPPCallbacks pGPPCallbacks);

    public native long RegisterSerialCOMMEvent(GPPSerialCOMM pGPPSerialCOMM);

    public native long RegisterLogEvent(GPPLog pGPPLog);

    /**
     * These last six declarations are public, so any class can call them on a GPPNative instance.
     */
    public native long GetHashes(byte bHashKey, byte[] pbaHashBufferRef);

    public native long GetInfo(byte bCustomNo, byte[] pszMajorVerRef, byte[] pszMinorVerRef, byte[] pszModelTypeRef, byte[] pszSerialNumberRef, byte[] pszBuildRef, byte[] pszLibVerRef);

    public native long FS_DirectoryList(byte[] paFileNameRef, byte[] paBufferRef, byte[] paBuffer2Ref);

    public native long FS_Delete(byte paDirRef, byte[] paFileNameRef);

    /**
     * Each length (dwModLen, dwExpLen, dwInLen) travels separately from its array, so nothing in
     * Java ties a length to its array's actual size.
     */
    public native long CRIPTO_RSA(byte bKeyLength, byte bOpt, long dwModLen, byte[] pbModulus, long dwExpLen, byte[] pbExponent, long dwInLen, byte[] psInput, byte[] pbModuSize);

    /**
     * bNoBytesToGet is a signed byte, so counts from 128 to 255 need the two's-complement cast
     * described above.
     */
    public native long CRIPTO_RNG(byte bNoBytesToGet, byte bNoUsed, long dwNoUsed, byte[] pbRandomInteger);


}
