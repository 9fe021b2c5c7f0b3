package br.com.alvonia.pinpad;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.IOException;

/**
 * JNI bridge to the pinpad library libppc900.so, which the constructor loads for this device's
 * ABI. Each native call returns a long status code and writes its outputs into the array arguments
 * passed in.
 */
public class GPPNative {

	protected native long FindPort(byte bPortClass, byte[] pbPortIndex, long[] plPortCount);

	/**
	 * Hands the native layer the callback object it will invoke for pinpad events; it should be
	 * registered before starting any operation that raises events.
	 */
	public native long RegisterEventFunction(GPPCallbacks callbacks);

	/**
	 * GPPSerialCOMM calls this from its own constructor, so the native layer does its serial I/O
	 * through that object's Ser_ and SER_ methods.
	 */
	public native long RegisterSerialCOMMEvent(GPPSerialCOMM serialCOMM);

	public native long RegisterLogEvent(GPPLog log);

	protected native long OpenSerial(byte[] pbParams);

	protected native long OpenSec(byte[] bDbgMode, byte[] pbParams, byte[] pbDownData, byte[] pbUpData);

	protected native long OpenSecHandle(byte[] pbParams, byte[] pbDownData, byte[] pbUpData, byte[] pbKeyParam);

	protected native long AbecsStartCmd(byte[] pbCmd);

	protected native long AbecsSetParam(int iParamId, int iParamSize, byte[] pbParamData);

	protected native long AbecsExecNBlk();

	protected native long AbecsStartExec();

	protected native long AbecsFinishExec(byte[] fAbortOnNAK);

	/**
	 * The int arrays act as out-parameters: their first element receives the response size and the
	 * parameter count.
	 */
	protected native long AbecsLookResp(int iRespId, int iExpParams, int[] iRespSize, int[] iParamCount, byte[] pbTLVList);

	protected native long AbecsGetResp(int iRespId, int iParamId, int[] iParamSize, byte[] pbParamData);

	protected native long CieloEventConfiguration(byte[] fFlush);

	protected native long CloseSerial();

	protected native long PurgeSerial();

	/**
	 * The long status carries the result, and the byte read lands in pbByte[0].
	 */
	protected native long GetByteSerial(long iTimeout, byte[] pbByte);

	protected native long AliveTest();

	protected native long GetSerialNumber(byte[] pzSerialNumber);

	protected native long GetFWInfo(byte[] pzSysId, byte[] pzFwVersion, byte[] pzFWDate, byte[] pzFWTime);

	protected native long GetFWInfoEx(byte[] pzFWName, byte[] pzFWVersion, byte[] pzFWDate);

	protected native long GetKeyMap(byte[] pbKeyMap);

	protected native long GetKeyKSN(byte desIndex, byte bPortNum, byte[] pzKSN);

	protected native long GetRTC(byte[] pzDate, byte[] pzTime);

	protected native long Sound(int uFrequency, int uDuration);

	protected native long LockDown(byte bLockdownMode, byte bDownParam, byte bUpParam, long iLockDownChallenge,
			byte[] pzTmsPK);

	protected native long SelStdPerfMode(byte bStdPerf);

	protected native long PowerReset();

	protected native long OperationMode_Get(byte[] bMode);

	protected native long ClearDisplay();

	protected native long SetIdlePrompt(byte[] pzIdleLine1, byte[] pzIdleLine2);

	protected native long SetProcessPrompt(byte[] pzProcessPrompt);

	protected native long DisplayString(byte bLine, byte[] pszBuffer);

	protected native long DisplayString_4Lines(int iSize, byte[] pzLine1, byte[] pzLine2, byte[] pzLine3, byte[] pzLine4);

	protected native long DisplayFormattedText(byte bLine, byte bLinesNum, byte fBlink, byte[] pszAlignedText);

	protected native long DisplayRotating(byte bLine, byte[] pzBuffer1, byte[] pzBuffer2, byte[] pzBuffer3, byte[] pzBuffer4,
			byte[] pzBuffer5, byte[] pzBuffer6, byte[] pzBuffer7, byte[] pzBuffer8);

	protected native long IMG_Display(short wPosX, short wPosY, short wWidth, byte[] pbBitmap, short wHeight);

	protected native long IntelligentMenuGen(byte[] pzTitle, byte bNumOfItems, byte bIdleItem, byte[] pzItemText1,
			byte[] pzItemText2, byte[] pzItemText3, byte[] pzItemText4, byte[] pzItemText5, byte[] pzItemText6,
			byte[] pzItemText7, byte[] pzItemText8, byte[] pzItemText9, byte[] pzItemText10);

	protected native long TransactionCompleted();

	protected native long LCDBacklight(byte level);

	protected native long SetLED(byte bLedMask);

	protected native long SetLED_Opt(byte bLedMask, byte bMode);

	protected native long LCD_Clear();

	protected native long LCD_DisplayString(short wPosX, short wPosY, byte bFont, byte[] pszBuffer);

	protected native long ActivateCardReader(byte bMediaMask);

	protected native long DisplaySwipeCard();

	protected native long ReadMagCard(byte bOptions, byte[] pbTrack1, byte[] pbTrack2, byte[] pbTrack3);

	protected native long ReadMagCard_Start(byte bOption);

	protected native long ReadMagCard_Get(byte[] pbTrack1, byte[] pbTrack2, byte[] pbTrack3);

	protected native long ReadMagCard_Stop();

	protected native long MSC_Read_Start(long wTimeOutInSeconds);

	protected native long MSC_Read_Get(byte[] pbTrack1, byte[] pbTrack2, byte[] pbTrack3);

	protected native long MSC_Read_Stop();

	protected native long CARD_Tracks_Encrypted_Start(int iTimeOut, byte bTracksToExcludeMask, byte fTrack1Masked,
			byte fTrack2Masked, byte fTrack3Masked, byte bCertToUse, byte fAcceptServiceCodeOT00x, byte[] iDukptParams);

	protected native long CARD_Tracks_Encrypted_Get(byte[] pbEncryptedData, byte[] msoCrypted, byte[] pbCardParam);

	protected native long CARD_Tracks_Encrypted_Stop();

	protected native long IgnoreCardSwipe();

	protected native long InitSMC(byte bIndex, byte[] msoCardStatus);

	protected native long CheckSMC(byte bIndex, byte[] pbResp);

	protected native long ResetSMC(byte bIndex, byte[] pbType, byte[] iATRLen, byte[] pbATR);

	protected native long SendSMCDataCmd(byte bIndex, byte[] pbCmd, byte[] pbResp, byte[] pbSW1, byte[] pbSW2, byte[] iRespLen);

	protected native long SMC_ReadTracks(byte bCertIdx, byte[] pbReserved, byte[] pbDataPK, byte[] pbCardParam, byte[] pbT1,
			byte[] pbT2);

	protected native long SMC_EMV_TagsGet(byte bReserved, byte[] pbTags, byte[] iTagsLen, byte[] pbTagsValues, byte[] pbRFU);

	protected native long SMC_EMV_AIDGet(byte bAIDIdx, byte[] pbAID, byte[] iAIDSize);

	protected native long RequestKBDEntry(byte MaxNoDigits, byte[] pbCur);

	protected native long EMVDisplayString(byte[] pzText);

	protected native long EMVTimeStampConfig(byte bType, byte[] pbTimeStamp);

	protected native long SetEMVTableFile(byte[] pzTableFilePath);

	protected native long EMVTableLoad_Buffer(byte[] pzAIDBuffer, byte[] pzCapkBuffer, byte[] pzRevCapkBuffer, byte[] pzExcPanBuffer, byte[] pzBinBuffer);

	protected native long EMVEncryptBuffer(byte bEncryptMode, byte bMethod, byte[] pvMK,byte[] pbData, byte[] iSize);

	protected native long CancelEMVTask();

	protected native long StartGetEMVCard_NB(byte bSlot, byte bReserved, byte bEntryConfig, byte[] iEntryChallenge, byte[] iInvalidPINTime, byte[] pzEmvParam, byte[] hEnterProcess);

	protected native long GetEMVCard_NB(byte[] bEntryPost, byte[] bEntryReason, byte[] bEntryCardMedia,
			byte[] bEntryDataFormat, byte[] bEntryPANSize, byte[] bEntryPIN, byte[] bEntryFallback,
			byte[] bEntrySRED, byte[] bEntryCrypted, byte[] bEntryData, byte[] bEntryAST, byte[] iEntryASTLen,
			byte[] bEntryHash, byte[] bEntryNonce, byte[] bEntrySecMessage, byte[] iDUKPTCounter, long[] iTimeOut,
			byte[] bHashAlgo);

	protected native long RestartGetEMVCard_NB(byte bSlot, byte bDataPost, byte bEntryConfig, byte[] iEntryChallenge,
			byte[] iInvalidPINTime, byte[] pzEmvParam, byte[] hEnterProcess);

	protected native long GetEMVCard(byte bSlot, byte bDataPost, byte bEntryConfig, byte[] iEntryChallenge,
			byte[] iInvalidPINTime, byte[] bEntryPIN, byte[] bEntryFallback, byte[] bEntrySRED, byte[] bEntryData,
			byte[] bEntryAST, byte[] iEntryASTLen, byte[] bEntryHash, byte[] bEntryNonce, byte[] bEntrySecMessage,
			byte[] pzEmvParam, byte[] bEntryPost, byte[] bEntryReason, byte[] bEntryCardMedia,
			byte[] bEntryDataFormat, byte[] bEntryPANSize, byte[] bEntryCrypted, byte[] iDUKPTCounter,
			byte[] bEntryRFU, long[] iTimeOut, byte[] bHashAlgo);

	protected native long CheckEMVCard(byte bPrintMsg, byte[] pzEntryNotPresentTitle, byte[] pzEntryNotPresentMsg,
	                                   byte drvBlockingMode, byte bEnum1, byte bEnum2, byte bEnum3, byte bEnum4,
	                                   byte[] pzDRL_SelectApp, byte nAIDs, byte[] pzEXCEPT_SelectApp, byte nExcepts,
	                                   byte[] pzDRL_SelectApp_Timeout, byte nTimeouts, byte[] pzPreTitle,
	                                   byte[] pzPreMsg, byte[] pzPreMsg_50, byte[] pzPreMsg_51, byte[] pzPreMsg_52,
	                                   byte[] pzPreMsg_53, byte[] pzPreMsg_54, byte[] pzPreMsg_55, byte[] pzPreMsg_56,
	                                   byte[] pzPreMsg_57, byte[] pzPreMsg_58, byte[] pzPreMsg_59);

	protected native long FinishEMVCard(byte fSuccess, byte bDataPost, byte bFinishConfig, byte[] pbPINBlock, byte[] bDataPIN,
			byte[] pbCardParam, byte[] bEntryData, byte[] bEntryPOST);

	protected native long RemoveCard(byte bSlot, byte[] pzEntryNotPresentMsg);

	protected native long ChangeEMVCardPasswordStart(byte[] bEntryData, byte[] bInfo, byte[] pbAppParam);

	protected native long ChangeEMVCardPasswordFinish(long iTimeOut, byte[] bDataPost, byte[] bEntryPIN);

	protected native long ChangeEMVCardPasswordStop();

	protected native long CapturePINBlock(byte fPreInitIdle, byte fDontWaitCancel, byte bPinBlockFlags,
			byte bPinCaptureAlgo, int iKeyIn, byte bMinLen, byte bMaxLen, byte uTimeout, byte[] pzIdle, byte bIdleTxtRed,
			byte[] pzEnterPin, byte bEnterPinTxtRed, byte[] pzInvalidPin, byte bInvalidPinTxtRed, byte[] pzPinTries,
			byte bTries, byte fPlain, byte bPinTxtRed, byte[] bPinTxt, byte bRedTxt, byte bDukptKeyIndex,
			byte bDukptKeyVer, byte[] bASCAcqCert, byte bASC, byte fExeAuto, byte bPreAmble, byte[] pbAcqCertCrypto,
			byte bPlainOffEnam, byte[] bAcqCertCrypto, byte[] bEncPinOffEnam, byte[] btMacOffEnam, byte[] pbAcqRand,
			byte[] pbPINKeyVer);

	protected native long StartPINBlock(byte fPreInitIdle, byte fDontWaitCancel, byte bPinBlockFlags,
			byte bPinCaptureAlgo, int iKeyIn, byte bMinLen, byte bMaxLen, byte uTimeout, byte[] pzIdle, byte bIdleTxtRed,
			byte[] pzEnterPin, byte bEnterPinTxtRed, byte[] pzInvalidPin, byte fPlain,
			byte[] pbAcqCert, byte[] bHashAcqCert);

	protected native long GetPINBlock(byte drvBlockingMode, byte pvBuffer, byte pvBufferLen, byte[] iTimestamp,
			byte bDataKey, byte bEnum5, byte fPINKeyPre, byte[] pvPinBlockBuffer, byte pfIsOnlinePIN,
			byte fAsyncTrigger, byte pvWait, byte[] pbData, byte bEnum1, byte[] bEnum2, byte[] iOutLen,
			byte[] pbInfo1, byte[] pbInfo2, byte[] pbInfo3);

	protected native long ClearPINBlock();

	protected native long StopPINBlock();

	protected native long Decrypt_PINBlock_ANSI0(byte[] pzTPK, byte[] pzPINBlock, byte[] pzPAN, byte[] pzPIN,
			byte[] pzIN, byte[] iINLen);

	protected native long Decrypt_PINBlock_DUKPT(byte[] pzTrack, byte[] pzKeyIPEK, byte bPinBlockFlags, byte[] pzEncryptedPinBlock,byte[] pbKSN, byte[] pbPIN, byte[] iINLen);

	protected native long Decrypt_MSR_ANSI0(byte fDestBuffer, byte[] pzTDK, byte[] pzTrack, byte[] pzpPAN, byte[] pzClear,
			byte[] iClearLen);

	protected native long LOG_FreeSpace_Get(long[] lFreeSpace);

	protected native long LOG_Write(byte bType, byte[] bBuffer, long lBufferLen);

	/**
	 * The only native method that returns a String instead of a status code; it maps an error code
	 * from the other calls to readable text.
	 */
	protected native String Error_Message_Debug(long lErrorCode);

	protected native long OWNER_ModeEnable(int iSafeStorageSizeOrig, int iSafeStorageSizeNew, byte[] pbKeyKEK,
			int iKeyKEKLen, byte[] pbHash);

	protected native long OWNER_ChallengeGet(int[] pulSafeStorageOrigSize, byte[] pulSafeStorageNewSize,
			byte[] pbRandom, byte[] pbHash);

	protected native long OWNER_Activate(int fActivate, byte[] pbEnterMSCPK);

	protected native long EncryptData(byte bPINBlockMode, byte fIdleScreen, byte[] pzDukptKeyName, byte fShowText,
			long lWaitFor, byte[] pzTxText, byte[] iOutSize, byte[] pbEncBuffer);

	protected native long BT_PairExclusiveGet(byte[] pzAddr, byte[] pzPIN);

	protected native long BT_PairExclusiveSet(byte[] pzAddr, byte[] pzPIN);

	protected native long PowerManagement(byte bOption);

	protected native long InterfaceConfig(char cTermPortInt, byte[] pzPort);

	protected native long BT_InformationSet(char cStackEnable, char cDiscoveryTimeout, byte[] pzTermName,
			byte[] pzMaxInterval, byte[] pzMinInterval);

	protected native long BT_InformationGet(char cRFU1, char cRFU2, byte[] pusSupervisionTimeout, byte[] pzTermName);

	protected native long PowerInfo(byte[] pzVoltage, byte[] pzCurrent, byte[] pZStatus);

	protected native long EraseTable();

	protected native long CloseSerialCustom(byte bRFU1, byte fForce, byte[] pzParams, int iAdditionalProcTime,
			int iTimeout, int iMsgDelay, byte[] bRFU2);

	protected native long LibVersion(long[] iMajor, long[] iMinor, long[] iMaintenance);

	protected native long LCD_Screen(byte bParam);

	protected native long BT_PairListManagement(char cOperation, byte[] pzAddr, byte[] pzValue);

	protected native long FWInfoGet(byte infoMode, byte[] pzMessage);

	protected native long RTCGet(byte bRTCMode, byte[] pzDate, byte[] pzTime);

	protected native long SYS_StatusGet(byte[] bSysStatus);

	protected native long MF_Activate(char[] pwDataFieldLen, byte[] pbDataField);

	protected native long MF_Authenticate(short pbBlockNumber, char keyType, char[] pbKeyNumber, char[] pbMFUID,
			byte[] pbMFUIDHash);

	protected native long MF_DataRead(short pbBlockNumber, byte drvBlockingMode, long[] lTimeOut, char[] wBufferLen,
			byte[] pbData);

	protected native long MF_DataWrite(short pbBlockNumber, byte drvBlockingMode, long[] lTimeOut, char[] wBufferLen,
			byte[] pbData);

	protected native long MF_BlockConfigSet(short pbBlockNumber, char[] pbDataField, char[] wBufferLen, byte bForceAuthField,
			byte[] bChangePków);

	protected native long MF_KeyChange(short pbBlockNumber, char[] CompleteRWLen, char[] CompleteRWDiff, byte[] pbMFUID);

	protected native long KBD_FunctionalTest_Start(byte bMode);

	protected native long KBD_FunctionalTest_Get(byte[] bvm);

	protected native long KBD_FunctionalTest_Stop();

	protected native long FS_Write(byte[] pzPackageNameToStore, byte[] pbPackage);

	protected native long FS_UpdateDevice(byte[] pzPackageToUpdate);

	public native long FS_DirectoryList(byte[] pbStartingEntry, byte[] pzEntries, byte[] pzEntriesSize);

	public native long FS_Delete(byte bOption, byte[] pzDeviceToDelete);

	public native long GetHashes(byte bAlgo, byte[] hs);

	public native long GetInfo(byte bStatus, byte[] bTimestamp, byte[] bTerminalTime, byte[] bTerminalSwVer,
			byte[] bTerminalHwSerial, byte[] bTerminalHwVendor, byte[] zVerTerminalVersions);

	/**
	 * Returns the ABI directory name for the native library, or "" when no ABI matches. With "",
	 * the constructor builds paths such as "/res//libppc900.so".
	 */
	private static String getArchitecture() {
		int OSNumber = Build.VERSION.SDK_INT;

		// At API level 21 both this branch and the next can run. A CPU_ABI or CPU_ABI2 value
		// outside the four listed names falls through to the SUPPORTED_*_ABIS lists.
		if (OSNumber <= 21) {
			String arch = android.os.Build.CPU_ABI;
			String arch2 = android.os.Build.CPU_ABI2;

			Log.d("NativeLibLoader.java", "architecture: " + arch + " architecture2: " + arch2);

			switch (arch) {
			case "arm64-v8a":
				return "arm64-v8a";
			case "armeabi-v7a":
				return "armeabi-v7a";
			case "x86_64":
				return "x86_64";
			case "x86":
				return "x86";
			}

			switch (arch2) {
			case "arm64-v8a":
				return "arm64-v8a";
			case "armeabi-v7a":
				return "armeabi-v7a";
			case "x86_64":
				return "x86_64";
			case "x86":
				return "x86";
			}
		}
		// SUPPORTED_32_BIT_ABIS and SUPPORTED_64_BIT_ABIS exist only from API 21, so this block
		// must stay guarded by the version check.
		if (OSNumber >= 21) {
			String[] supportedABIS_32_BIT = android.os.Build.SUPPORTED_32_BIT_ABIS;
			String[] supportedABIS_64_BIT = android.os.Build.SUPPORTED_64_BIT_ABIS;

			for (String aSupportedABI : supportedABIS_32_BIT) {
				Log.d("NativeLibLoader.java", "32BIT : " + aSupportedABI);
			}

			for (String aSupportedABI : supportedABIS_64_BIT) {
				Log.d("NativeLibLoader.java", "64BIT : " + aSupportedABI);
			}

			// parse in order of priority
			for (String aSupportedABI_64_BIT : supportedABIS_64_BIT) {
				if (!aSupportedABI_64_BIT.isEmpty())
					return aSupportedABI_64_BIT;
			}

			for (String aSupportedABI_32_BIT : supportedABIS_32_BIT) {
				if (!aSupportedABI_32_BIT.isEmpty())
					return aSupportedABI_32_BIT;
			}
		}
		return "";
	}

	/**
	 * Loading the library must finish before any native method is called; a load failure surfaces
	 * as IOException. The resource path is "/res/<abi>/libppc900.so", for example
	 * "/res/arm64-v8a/libppc900.so".
	 */
	public GPPNative(Context context) throws IOException{
		String architecture_abi = getArchitecture();
		NativeLibLoader.loadLibraryFromJar("/res/"+architecture_abi+"/libppc900.so", context,	"/lib/"+architecture_abi+"/libppc900.so" );
	}
}
