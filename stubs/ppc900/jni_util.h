/*
 * STAND-IN (see ppc900.h): what the JNI files of the stand-in share.
 */
#ifndef PPC900_JNI_UTIL_H
#define PPC900_JNI_UTIL_H

#include <jni.h>

#include "ppc900.h"
#include "sim.h"

#define PPC_ERR_NO_AID     2003  /* the tables or the card hold no such application */
#define PPC_ERR_PIN_LENGTH 2004  /* the PIN typed is shorter or longer than allowed */
#define PPC_ERR_NO_FILE    1010  /* no such file on the pinpad */
#define PPC_ERR_AUTH       1020  /* a key or certificate did not authenticate */
#define PPC_ERR_NO_KEY     1030  /* no such key in the pinpad */
#define PPC_ERR_TIMEOUT    12000 /* the person did nothing before the call's timeout */
#define PPC_ERR_CANCELLED  13000 /* the person pressed CANCEL */

/* JNI(Name)(JNIEnv *env, jobject self, ...) defines the native GPPNative.Name ("_" escaped as "_1"). */
#define JNI(name) JNIEXPORT jlong JNICALL Java_br_com_alvonia_pinpad_GPPNative_##name

#define NEED_OPEN(name) \
    do { \
        long ready = sim_ready(); \
        if (ready != PPC_OK) return done(env, name, ready); \
    } while (0)

void in(JNIEnv *env, jbyteArray array, char *out, int size);   /* a zero-terminated string in */
void out(JNIEnv *env, jbyteArray array, const char *text);     /* a zero-terminated string out */
void out_byte(JNIEnv *env, jbyteArray array, int value);
void out_long(JNIEnv *env, jlongArray array, long value);
jlong done(JNIEnv *env, const char *name, long code);           /* logs the call through GPPLog */
void dsp(JNIEnv *env, int event, const char *text);             /* GPPCallbacks.DspCallback */
void chip_tag(const char *tag, char *hex, int size);            /* an EMV tag of the chip card */
/* TLV (hex) of the tags asked for: the values of extras ({tag, hex value}), else the card's own. */
void tlv_of(const char *tags, const char *const (*extras)[2], int count, char *tlv, int size);
long key_entry(char *entry, int size, int seconds);             /* digits typed until ENTER */
void clock_text(const char *format, long later, char *text, int size); /* the pinpad's clock */

#endif
