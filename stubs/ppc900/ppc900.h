/*
 * STAND-IN for the pinpad vendor library libppc900.so and the pinpad itself (see README).
 * The real library drives a physical PPC900 pinpad; this one simulates the pinpad in memory.
 * Its data, and what the person at the pinpad does, come from the key=value settings file named
 * by the environment variable PPC900_PINPAD (sample: pinpad.conf beside this file). What the
 * pinpad shows is printed as "[pinpad] ..." lines on standard output.
 *
 * This header is the C API that the S.A.G.A.T. engine links against; the functions carry the
 * names of GPPNative's natives. Strings are zero-terminated; out-buffers have the sizes below.
 */
#ifndef PPC900_H
#define PPC900_H

/* Return codes (GPINpad.CheckReturnCode maps them to exceptions) */
#define PPC_OK               0
#define PPC_NOTHING_YET      20000 /* poll again: no event has happened yet */
#define PPC_ERR_PORT_OPEN    101   /* no device answers on that port */
#define PPC_ERR_PORT_IO      102   /* the transport failed */
#define PPC_ERR_NOT_OPEN     150   /* a command before OpenSerial */
#define PPC_ERR_ALREADY_OPEN 151
#define PPC_ERR_COMMAND      211   /* a command the pinpad does not know */
#define PPC_ERR_NOT_PINPAD   1003  /* the device on that port is not a supported pinpad */
#define PPC_ERR_NO_CARD      2001  /* no chip card in the reader */
#define PPC_ERR_PARAMETER    9000  /* an argument out of range */
#define PPC_ERR_KEY_OUTSIDE  11000 /* keyboard test: a key outside the tested set was pressed */

/* Port classes of FindPort */
#define PPC_PORT_SERIAL 1
#define PPC_PORT_USB    2
#define PPC_PORT_MJ390  3

/* Key codes: digits are '0'..'9' */
#define PPC_KEY_F1     0x01
#define PPC_KEY_F2     0x02
#define PPC_KEY_F3     0x03
#define PPC_KEY_F4     0x04
#define PPC_KEY_UP     0x05
#define PPC_KEY_DOWN   0x06
#define PPC_KEY_CLEAR  0x08
#define PPC_KEY_ENTER  0x0D
#define PPC_KEY_CANCEL 0x1B

/* Keyboard test mask of KBD_FunctionalTest_Start */
#define PPC_KBD_NUMERIC  0x01 /* digits */
#define PPC_KBD_FUNCTION 0x02 /* F1-F4, up, down, clear, enter, cancel */

/* Lists in indexes[] the COM port numbers where a device of that class answers; *count is the
 * room on entry and the number found on return. */
long FindPort(unsigned char portClass, unsigned char *indexes, unsigned long *count);
long OpenSerial(const char *portName); /* "COM<n>" */
long CloseSerial(void);
long GetSerialNumber(char *serial);                                      /* 17 */
long GetFWInfo(char *serial, char *devName, char *fwVersion, char *fwDate); /* 17, 16, 6, 7 */
long GetInfo(unsigned char network, char *manufacturer, char *model, char *fwVersion,
             char *specVersion, char *appVersion, char *serial);          /* 21, 21, 21, 5, 17, 21 */
long FWInfoGet(unsigned char module, char *info); /* 100; module 0: the model number */
long ClearDisplay(void);
long DisplayString(unsigned char line, const char *text); /* line 1..4 */
long DisplayString_4Lines(int timeout, const char *line1, const char *line2, const char *line3,
                          const char *line4);
long LCDBacklight(unsigned char on);
long SetLED(unsigned char on);
long KBD_FunctionalTest_Start(unsigned char mask);
long KBD_FunctionalTest_Get(unsigned char *key); /* PPC_OK with the key, PPC_NOTHING_YET */
long KBD_FunctionalTest_Stop(void);
long MSC_Read_Start(unsigned long timeoutMs);
long MSC_Read_Get(char *track1, char *track2, char *track3); /* 256 each */
long MSC_Read_Stop(void);
long CheckSMC(unsigned char slot, unsigned char *exists); /* slot 0: chip reader, 1..4: SAM */
long ResetSMC(unsigned char slot, unsigned char *status, char *history, char *protocol); /* 64, 64 */

#endif
