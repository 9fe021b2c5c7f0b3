/*
 * STAND-IN (see ppc900.h): the JNI functions of GPPNative's remaining jobs, over the simulated
 * pinpad: EMV tables and card flow, PIN capture, cryptography and keys (computed with OpenSSL's
 * libcrypto, keys from the settings file), log and file system, Bluetooth, owner mode and Mifare,
 * and raw ABECS commands, all kept in the pinpad's memory.
 *
 * Keys a call names by type: 0 the working key sent encrypted under the master key of the index
 * (settings "master_key_<index>"), single DES; 1 the same, triple DES; 2 the DUKPT key of the
 * index (settings "dukpt_ipek_<index>" and "dukpt_ksn_<index>", ANSI X9.24), single DES; 3 the
 * same, triple DES.
 */
#define _GNU_SOURCE
#define OPENSSL_SUPPRESS_DEPRECATED /* the DES_* calls that DUKPT's single-DES steps need */
#include <openssl/bn.h>
#include <openssl/des.h>
#include <openssl/rand.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#include "jni_util.h"

/* ---- hex, keys and triple DES ---- */

static int unhex(const char *hex, unsigned char *bytes, int room)
{
    int length = (int) strlen(hex);
    if (length % 2 || length / 2 > room || (int) strspn(hex, "0123456789abcdefABCDEF") != length) return -1;
    for (int i = 0; i < length / 2; i++) sscanf(hex + 2 * i, "%2hhx", &bytes[i]);
    return length / 2;
}

static void tohex(const unsigned char *bytes, int length, char *hex)
{
    for (int i = 0; i < length; i++) sprintf(hex + 2 * i, "%02X", bytes[i]);
    hex[2 * length] = 0;
}

/* Two-key triple DES over length bytes in place: ECB, or CBC from a zero IV. */
static void tdes(const unsigned char key[16], unsigned char *data, int length, int encrypt, int cbc)
{
    DES_key_schedule k1, k2;
    DES_cblock iv = {0};
    DES_set_key_unchecked((const_DES_cblock *) key, &k1);
    DES_set_key_unchecked((const_DES_cblock *) (key + 8), &k2);
    if (cbc) DES_ede2_cbc_encrypt(data, data, length, &k1, &k2, &iv, encrypt);
    else for (int i = 0; i + 8 <= length; i += 8)
        DES_ecb2_encrypt((const_DES_cblock *) (data + i), (DES_cblock *) (data + i), &k1, &k2, encrypt);
}

/* A key given as hex: 8 bytes is single DES (kept as K|K), 16 bytes two-key triple DES. */
static int key_of(const char *hex, unsigned char key[16])
{
    int length = unhex(hex, key, 16);
    if (length == 8) memcpy(key + 8, key, 8);
    return length == 8 || length == 16 ? 0 : -1;
}

static int working_key(int index, const char *encrypted, unsigned char key[16])
{
    char name[32];
    unsigned char master[16];
    snprintf(name, sizeof name, "master_key_%d", index);
    if (key_of(sim_cfg(name), master) || key_of(encrypted, key)) return -1;
    tdes(master, key, 16, DES_DECRYPT, 0);
    return 0;
}

static void des_encrypt(const unsigned char *key, unsigned char block[8])
{
    DES_key_schedule schedule;
    DES_set_key_unchecked((const_DES_cblock *) key, &schedule);
    DES_ecb_encrypt((const_DES_cblock *) block, (DES_cblock *) block, &schedule, DES_ENCRYPT);
}

static const unsigned char PIN_VARIANT[16] = {0, 0, 0, 0, 0, 0, 0, 0xFF, 0, 0, 0, 0, 0, 0, 0, 0xFF};
static const unsigned char DATA_VARIANT[16] = {0, 0, 0, 0, 0, 0xFF, 0, 0, 0, 0, 0, 0, 0, 0xFF, 0, 0};

/* ANSI X9.24 DUKPT: the initial key from the base derivation key, then the non-reversible key
 * generation for each set bit of the KSN's 21-bit counter, then the variant. */
static void dukpt_key(const unsigned char ipek[16], const unsigned char ksn[10], const unsigned char *variant,
                      unsigned char key[16])
{
    unsigned char reg[8];
    unsigned long counter = ((ksn[7] & 0x1Ful) << 16) | (ksn[8] << 8) | ksn[9];
    memcpy(key, ipek, 16);
    memcpy(reg, ksn + 2, 8);
    reg[5] &= 0xE0, reg[6] = reg[7] = 0;
    for (unsigned long bit = 0x100000; bit; bit >>= 1) {
        unsigned char right[8], left[8], crossed[16];
        if (!(counter & bit)) continue;
        reg[5] |= (unsigned char) (bit >> 16), reg[6] |= (unsigned char) (bit >> 8), reg[7] |= (unsigned char) bit;
        for (int i = 0; i < 16; i++) crossed[i] = key[i] ^ ((i % 8) < 4 ? 0xC0 : 0);
        for (int i = 0; i < 8; i++) right[i] = reg[i] ^ key[8 + i], left[i] = reg[i] ^ crossed[8 + i];
        des_encrypt(key, right);
        des_encrypt(crossed, left);
        for (int i = 0; i < 8; i++) key[8 + i] ^= right[i], key[i] = left[i] ^ crossed[8 + i];
    }
    for (int i = 0; i < 16; i++) key[i] ^= variant[i];
}

static void dukpt_ipek(const unsigned char bdk[16], const unsigned char ksn[10], unsigned char ipek[16])
{
    unsigned char crossed[16];
    memcpy(ipek, ksn, 8);
    ipek[7] &= 0xE0;
    memcpy(ipek + 8, ipek, 8);
    for (int i = 0; i < 16; i++) crossed[i] = bdk[i] ^ ((i % 8) < 4 ? 0xC0 : 0);
    tdes(bdk, ipek, 8, DES_ENCRYPT, 0);
    tdes(crossed, ipek + 8, 8, DES_ENCRYPT, 0);
}

static unsigned long dukpt_used[10];

/* The KSN of the DUKPT key of index (advanced by one use first when asked), and its key. */
static int dukpt(int index, int advance, const unsigned char *variant, unsigned char key[16], char *ksnHex)
{
    char name[32];
    unsigned char ipek[16], ksn[10];
    if (index < 0 || index > 9) return -1;
    snprintf(name, sizeof name, "dukpt_ipek_%d", index);
    if (key_of(sim_cfg(name), ipek)) return -1;
    snprintf(name, sizeof name, "dukpt_ksn_%d", index);
    if (unhex(sim_cfg(name), ksn, 10) != 10) return -1;
    unsigned long counter = (((ksn[7] & 0x1Ful) << 16) | (ksn[8] << 8) | ksn[9]) + (dukpt_used[index] += advance);
    ksn[7] = (unsigned char) ((ksn[7] & 0xE0) | ((counter >> 16) & 0x1F)), ksn[8] = (unsigned char) (counter >> 8), ksn[9] = (unsigned char) counter;
    tohex(ksn, 10, ksnHex);
    if (key) dukpt_key(ipek, ksn, variant, key);
    return 0;
}

/* The key that a call names by type (see the top of this file); the KSN too for DUKPT. */
static long call_key(int type, int index, const char *encrypted, const unsigned char *variant, unsigned char key[16],
                     char *ksnHex)
{
    ksnHex[0] = 0;
    if (type < 0 || type > 3) return PPC_ERR_PARAMETER;
    if (type < 2 ? working_key(index, encrypted, key) : dukpt(index, 1, variant, key, ksnHex)) return PPC_ERR_NO_KEY;
    if (type % 2 == 0) memcpy(key + 8, key, 8);
    return PPC_OK;
}

/* ISO 9564 format 0: the PIN field XOR the 12 rightmost PAN digits before the check digit. */
static void pin_field(const char *pan, unsigned char field[8])
{
    char digits[17] = "0000000000000000";
    int length = (int) strlen(pan), start = length > 13 ? length - 13 : 0;
    if (length > 1) memcpy(digits + 16 - (length - 1 - start), pan + start, length - 1 - start);
    unhex(digits, field, 8);
}

static void pin_block(const char *pin, const char *pan, unsigned char block[8])
{
    char text[40];
    unsigned char field[8];
    snprintf(text, sizeof text, "0%X%sFFFFFFFFFFFFFFFF", (unsigned) strlen(pin), pin);
    text[16] = 0;
    unhex(text, block, 8);
    pin_field(pan, field);
    for (int i = 0; i < 8; i++) block[i] ^= field[i];
}

static long pin_of(const unsigned char key[16], const char *blockHex, const char *pan, char *pin, int *length)
{
    unsigned char block[8], field[8];
    char text[17];
    if (unhex(blockHex, block, 8) != 8) return PPC_ERR_PARAMETER;
    tdes(key, block, 8, DES_DECRYPT, 0);
    pin_field(pan, field);
    for (int i = 0; i < 8; i++) block[i] ^= field[i];
    tohex(block, 8, text);
    *length = block[0] & 0x0F;
    if (block[0] >> 4 || *length < 4 || *length > 12) return PPC_ERR_AUTH;
    sim_copy(pin, text + 2, *length + 1);
    return PPC_OK;
}

/* The person types the PIN, min to max digits within seconds, and it leaves encrypted under the
 * key named. */
static long capture_pin(int min, int max, int seconds, int type, int index, const char *encrypted, const char *pan,
                        char *blockHex, char *ksnHex, int *length)
{
    char pin[16];
    unsigned char key[16], block[8];
    sim_show("display line 1: DIGITE A SENHA");
    long code = key_entry(pin, sizeof pin, seconds);
    *length = (int) strlen(pin);
    if (code == PPC_OK && (*length < min || *length > max)) code = PPC_ERR_PIN_LENGTH;
    if (code == PPC_OK) code = call_key(type, index, encrypted, PIN_VARIANT, key, ksnHex);
    if (code != PPC_OK) return code;
    pin_block(pin, pan, block);
    tdes(key, block, 8, DES_ENCRYPT, 0);
    tohex(block, 8, blockHex);
    return PPC_OK;
}

/* ---- EMV tables and card flow ---- */

#define MAX_ITEMS 16

static struct {
    char file[128], timestamp[11], aids[MAX_ITEMS][64], keys[MAX_ITEMS][SIM_STRING], revoked[MAX_ITEMS][64];
    int aidCount, keyCount, revokedCount, armed, selected, read, network, networks, appType;
    char amount[16];
} emv = {.selected = -1};

/* Copies a list of zero-terminated strings (ended by an empty one) into items. */
static int items_in(JNIEnv *env, jbyteArray array, char *items, int size)
{
    int length = (*env)->GetArrayLength(env, array), count = 0;
    char *all = calloc(length + 2, 1);
    (*env)->GetByteArrayRegion(env, array, 0, length, (jbyte *) all);
    for (char *p = all; *p && count < MAX_ITEMS; p += strlen(p) + 1) sim_copy(items + size * count++, p, size);
    free(all);
    return count;
}

JNI(SetEMVTableFile)(JNIEnv *env, jobject self, jbyteArray file)
{
    NEED_OPEN("SetEMVTableFile");
    in(env, file, emv.file, sizeof emv.file);
    return done(env, "SetEMVTableFile", *emv.file ? PPC_OK : PPC_ERR_PARAMETER);
}

JNI(EMVTableLoad_1Buffer)(JNIEnv *env, jobject self, jbyteArray network, jbyteArray timestamp, jbyteArray aids,
                          jbyteArray keys, jbyteArray revoked)
{
    char text[8];
    NEED_OPEN("EMVTableLoad_Buffer");
    in(env, network, text, sizeof text);
    emv.network = atoi(text);
    in(env, timestamp, emv.timestamp, sizeof emv.timestamp);
    emv.aidCount = items_in(env, aids, emv.aids[0], sizeof emv.aids[0]);
    emv.keyCount = items_in(env, keys, emv.keys[0], sizeof emv.keys[0]);
    emv.revokedCount = items_in(env, revoked, emv.revoked[0], sizeof emv.revoked[0]);
    sim_show("EMV tables %s: %d AIDs, %d keys, %d revoked", emv.timestamp, emv.aidCount, emv.keyCount, emv.revokedCount);
    return done(env, "EMVTableLoad_Buffer", PPC_OK);
}

JNI(EraseTable)(JNIEnv *env, jobject self)
{
    NEED_OPEN("EraseTable");
    emv.aidCount = emv.keyCount = emv.revokedCount = 0;
    emv.timestamp[0] = 0;
    return done(env, "EraseTable", PPC_OK);
}

JNI(EMVTimeStampConfig)(JNIEnv *env, jobject self, jbyte action, jbyteArray timestamp)
{
    NEED_OPEN("EMVTimeStampConfig");
    if (action == 0) out(env, timestamp, emv.timestamp);
    else if (action == 1) in(env, timestamp, emv.timestamp, sizeof emv.timestamp);
    else return done(env, "EMVTimeStampConfig", PPC_ERR_PARAMETER);
    return done(env, "EMVTimeStampConfig", PPC_OK);
}

JNI(CancelEMVTask)(JNIEnv *env, jobject self)
{
    NEED_OPEN("CancelEMVTask");
    emv.armed = 0;
    return done(env, "CancelEMVTask", PPC_OK);
}

/* networks: a mask with bit n set for network n */
static long start_card(JNIEnv *env, int networks, int appType, jbyteArray amount)
{
    READY();
    in(env, amount, emv.amount, sizeof emv.amount);
    emv.armed = 1, emv.read = 0, emv.selected = -1, emv.networks = networks, emv.appType = appType;
    sim_show("display line 1: INSIRA O CARTAO");
    return PPC_OK;
}

JNI(StartGetEMVCard_1NB)(JNIEnv *env, jobject self, jbyte timeout, jbyte networks, jbyte appType, jbyteArray amount,
                         jbyteArray date, jbyteArray hour, jbyteArray timestamp)
{
    return done(env, "StartGetEMVCard_NB", start_card(env, networks, appType, amount));
}

JNI(RestartGetEMVCard_1NB)(JNIEnv *env, jobject self, jbyte timeout, jbyte networks, jbyte appType, jbyteArray amount,
                           jbyteArray date, jbyteArray hour, jbyteArray timestamp)
{
    return done(env, "RestartGetEMVCard_NB", start_card(env, networks, appType, amount));
}

/* The chip card of the settings, once it is in and its AID is in the tables loaded for a network
 * that the call allows. */
static long read_card(void)
{
    char aid[64];
    READY();
    if (!emv.armed) return PPC_ERR_PARAMETER;
    if (!sim_card_in(0)) return PPC_NOTHING_YET;
    sim_copy(aid, sim_cfg("chip_aid"), sizeof aid);
    emv.armed = 0;
    for (int i = 0; i < emv.aidCount && (emv.networks >> emv.network & 1); i++)
        if (*aid && strcasestr(emv.aids[i], aid)) {
            emv.selected = i, emv.read = 1;
            sim_show("card application %s selected", aid);
            return PPC_OK;
        }
    return PPC_ERR_NO_AID;
}

/* Writes what GetEMVCard and GetEMVCard_NB give back; o[] are their 17 byte outputs in order and
 * issuer their long. */
static void card_out(JNIEnv *env, jbyteArray *o, jlongArray issuer)
{
    static const int bytes[] = {0, 1, 2, 3, 4, 9, 11, 14};
    int values[] = {3, 0, emv.appType, emv.network, emv.selected, sim_cfg_int("chip_pan_seq", 0), sim_cfg_int("chip_service_code", 0), 0};
    for (int i = 0; i < 8; i++) out_byte(env, o[bytes[i]], values[i]);
    out(env, o[5], sim_cfg("chip_track1"));
    out(env, o[6], sim_cfg("chip_track2"));
    out(env, o[7], "");
    out(env, o[8], sim_cfg("chip_pan"));
    out(env, o[10], sim_cfg("chip_label"));
    out(env, o[12], sim_cfg("chip_holder"));
    out(env, o[13], sim_cfg("chip_expiry"));
    out(env, o[15], sim_cfg("chip_balance"));
    out(env, o[16], emv.aids[emv.selected]);
    out_long(env, issuer, sim_cfg_int("chip_issuer_code", 0));
}

JNI(GetEMVCard_1NB)(JNIEnv *env, jobject self, jbyteArray o0, jbyteArray o1, jbyteArray o2, jbyteArray o3,
                    jbyteArray o4, jbyteArray o5, jbyteArray o6, jbyteArray o7, jbyteArray o8, jbyteArray o9,
                    jbyteArray o10, jbyteArray o11, jbyteArray o12, jbyteArray o13, jbyteArray o14, jbyteArray o15,
                    jlongArray issuer, jbyteArray acquirer)
{
    long code = read_card();
    if (code == PPC_OK)
        card_out(env, (jbyteArray[]) {o0, o1, o2, o3, o4, o5, o6, o7, o8, o9, o10, o11, o12, o13, o14, o15, acquirer}, issuer);
    return done(env, "GetEMVCard_NB", code);
}

JNI(GetEMVCard)(JNIEnv *env, jobject self, jbyte timeout, jbyte networks, jbyte appType, jbyteArray amount,
                jbyteArray date, jbyteArray hour, jbyteArray timestamp, jbyteArray o0, jbyteArray o1, jbyteArray o2,
                jbyteArray o3, jbyteArray o4, jbyteArray o5, jbyteArray o6, jbyteArray o7, jbyteArray o8, jbyteArray o9,
                jbyteArray o10, jbyteArray o11, jbyteArray o12, jbyteArray o13, jbyteArray o14, jbyteArray o15,
                jlongArray issuer, jbyteArray acquirer)
{
    long code = start_card(env, networks, appType, amount);
    int wait = (unsigned char) timeout * 1000;
    while (code == PPC_OK && (code = read_card()) == PPC_NOTHING_YET)
        code = sim_wait(&wait) ? PPC_OK : PPC_ERR_TIMEOUT;
    if (code == PPC_OK)
        card_out(env, (jbyteArray[]) {o0, o1, o2, o3, o4, o5, o6, o7, o8, o9, o10, o11, o12, o13, o14, o15, acquirer}, issuer);
    return done(env, "GetEMVCard", code);
}

/* The card's cryptogram: the last block of triple-DES CBC, under its key, over the amount (as tag
 * 9F02 gives it), the PAN and the kind of cryptogram. */
static void cryptogram(const char *kind, char *hex)
{
    char text[SIM_STRING];
    unsigned char key[16], data[SIM_STRING] = {0};
    if (key_of(sim_cfg("chip_key"), key)) memset(key, 0x11, 16);
    int length = snprintf(text, sizeof text, "%012lld%s%s", atoll(emv.amount), sim_cfg("chip_pan"), kind);
    memcpy(data, text, length);
    length = (length + 7) / 8 * 8;
    tdes(key, data, length, DES_ENCRYPT, 1);
    tohex(data + length - 8, 8, hex);
}

/* TLV of the tags asked for: the card's own, the amount (9F02) and the cryptogram (9F26, 9F27). */
static void tags_out(const char *tags, const char *kind, int cid, char *tlv, int size)
{
    char mac[17], cidHex[3], amount[16];
    cryptogram(kind, mac);
    snprintf(cidHex, sizeof cidHex, "%02X", cid);
    snprintf(amount, sizeof amount, "%012lld", atoll(emv.amount));
    const char *const extras[][2] = {{"9F26", mac}, {"9F27", cidHex}, {"9F02", amount}};
    tlv_of(tags, extras, 3, tlv, size);
}

/* Online (ARQC) when the acquirer always wants it or the amount passes the floor limit, else
 * approved offline (TC); an online PIN when asked. */
JNI(CheckEMVCard)(JNIEnv *env, jobject self, jbyte timeout, jbyteArray finalAmount, jbyteArray cashBack, jbyte exceptions,
                  jbyte alwaysOnline, jbyte pinRequired, jbyte keyType, jbyte index, jbyteArray workingKey, jbyte risk,
                  jbyteArray floorLimit, jbyte target, jbyteArray threshold, jbyte maxTarget, jbyteArray acquirer,
                  jbyteArray inTags, jbyteArray optTags, jbyteArray decision, jbyteArray paperSign, jbyteArray offlinePin,
                  jbyteArray pinErrors, jbyteArray pinBlocked, jbyteArray onlinePin, jbyteArray encryptedPin,
                  jbyteArray ksn, jbyteArray data)
{
    char floor[16], tags[SIM_STRING], key[64], block[17] = "", ksnHex[21] = "", tlv[1024];
    int length = 0;
    NEED_OPEN("CheckEMVCard");
    if (!emv.read) return done(env, "CheckEMVCard", PPC_ERR_PARAMETER);
    in(env, finalAmount, emv.amount, sizeof emv.amount);
    in(env, floorLimit, floor, sizeof floor);
    int online = alwaysOnline || atoll(emv.amount) > atoll(floor);
    if (online && pinRequired) {
        in(env, workingKey, key, sizeof key);
        long code = capture_pin(4, 12, (unsigned char) timeout, keyType, index, key, sim_cfg("chip_pan"), block, ksnHex, &length);
        if (code != PPC_OK) return done(env, "CheckEMVCard", code);
    }
    in(env, inTags, tags, sizeof tags);
    tags_out(tags, online ? "ARQC" : "TC", online ? 0x80 : 0x40, tlv, sizeof tlv);
    int values[] = {online ? 2 : 0, 0, 0, 0, 0, online && pinRequired};
    jbyteArray flags[] = {decision, paperSign, offlinePin, pinErrors, pinBlocked, onlinePin};
    for (int i = 0; i < 6; i++) out_byte(env, flags[i], values[i]);
    out(env, encryptedPin, block);
    out(env, ksn, ksnHex);
    out(env, data, tlv);
    return done(env, "CheckEMVCard", PPC_OK);
}

/* Approved (0, TC) when the host answered (bHostComm 0) and approved (bAuthRespCode 0), else
 * declined (1, AAC). */
JNI(FinishEMVCard)(JNIEnv *env, jobject self, jbyte hostComm, jbyte issuerGrade, jbyte authResponse, jbyteArray received,
                   jbyteArray inTags, jbyteArray decision, jbyteArray finalData, jbyteArray scripts)
{
    char tags[SIM_STRING], tlv[256];
    NEED_OPEN("FinishEMVCard");
    if (!emv.read) return done(env, "FinishEMVCard", PPC_ERR_PARAMETER);
    int approved = hostComm == 0 && authResponse == 0;
    in(env, inTags, tags, sizeof tags);
    tags_out(tags, approved ? "TC" : "AAC", approved ? 0x40 : 0x00, tlv, sizeof tlv);
    out_byte(env, decision, !approved);
    out(env, finalData, tlv);
    out(env, scripts, "");
    sim_show("transaction %s", approved ? "approved" : "declined");
    return done(env, "FinishEMVCard", PPC_OK);
}

JNI(TransactionCompleted)(JNIEnv *env, jobject self)
{
    NEED_OPEN("TransactionCompleted");
    emv.armed = emv.read = 0, emv.selected = -1;
    sim_show("display line 1: TRANSACAO CONCLUIDA");
    return done(env, "TransactionCompleted", PPC_OK);
}

static int changing_pin;

JNI(ChangeEMVCardPasswordStart)(JNIEnv *env, jobject self, jbyteArray aidRef, jbyteArray tagList, jbyteArray data)
{
    char aid[64], tags[SIM_STRING], tlv[1024];
    NEED_OPEN("ChangeEMVCardPasswordStart");
    if (!sim_card_in(0)) return done(env, "ChangeEMVCardPasswordStart", PPC_ERR_NO_CARD);
    in(env, aidRef, aid, sizeof aid);
    if (strcasecmp(aid, sim_cfg("chip_aid"))) return done(env, "ChangeEMVCardPasswordStart", PPC_ERR_NO_AID);
    in(env, tagList, tags, sizeof tags);
    tags_out(tags, "PIN", 0, tlv, sizeof tlv);
    out(env, data, tlv);
    changing_pin = 1;
    return done(env, "ChangeEMVCardPasswordStart", PPC_OK);
}

JNI(ChangeEMVCardPasswordFinish)(JNIEnv *env, jobject self, jlong flags, jbyteArray newPin, jbyteArray unblockMac)
{
    char block[64];
    NEED_OPEN("ChangeEMVCardPasswordFinish");
    in(env, newPin, block, sizeof block);
    if (!changing_pin || unhex(block, (unsigned char[8]) {0}, 8) != 8) return done(env, "ChangeEMVCardPasswordFinish", PPC_ERR_PARAMETER);
    changing_pin = 0;
    sim_show("card PIN changed");
    return done(env, "ChangeEMVCardPasswordFinish", PPC_OK);
}

JNI(ChangeEMVCardPasswordStop)(JNIEnv *env, jobject self)
{
    NEED_OPEN("ChangeEMVCardPasswordStop");
    changing_pin = 0;
    return done(env, "ChangeEMVCardPasswordStop", PPC_OK);
}

/* ---- PIN capture ---- */

static void show_texts(JNIEnv *env, jbyteArray *texts, int count)
{
    char text[SIM_STRING];
    for (int i = 0; i < count; i++) {
        in(env, texts[i], text, sizeof text);
        if (*text) sim_show("display line %d: %s", i + 1, text);
    }
}

static long pin_out(JNIEnv *env, long code, int length, const char *block, const char *ksn, jbyteArray status,
                    jbyteArray lengthOut, jbyteArray blockOut, jbyteArray ksnOut)
{
    if (code != PPC_OK) return code;
    out_byte(env, status, 0);
    out_byte(env, lengthOut, length);
    out(env, blockOut, block);
    out(env, ksnOut, ksn);
    return code;
}

JNI(CapturePINBlock)(JNIEnv *env, jobject self, jbyte min, jbyte max, jbyte onlineKey, jbyte keyMask, jint timeout,
                     jbyte asterisk, jbyte pinLine, jbyte colorA, jbyteArray line1, jbyte colorB, jbyteArray line2,
                     jbyte colorC, jbyteArray line3, jbyte colorD, jbyteArray line4, jbyte keyType, jbyte index,
                     jbyte group, jbyteArray workingKey, jbyte format, jbyte padded, jbyte noBypass, jbyteArray panRef,
                     jbyte background, jbyte abortColor, jbyte abortLine, jbyteArray abort1, jbyte abortColorB,
                     jbyteArray abort2, jbyteArray status, jbyteArray lengthOut, jbyteArray blockOut, jbyteArray ksnOut)
{
    char key[64], pan[32], block[17], ksn[21];
    int length;
    NEED_OPEN("CapturePINBlock");
    show_texts(env, (jbyteArray[]) {line1, line2, line3, line4}, 4);
    in(env, workingKey, key, sizeof key);
    in(env, panRef, pan, sizeof pan);
    long code = capture_pin(min, max, timeout, keyType, index, key, pan, block, ksn, &length);
    return done(env, "CapturePINBlock", pin_out(env, code, length, block, ksn, status, lengthOut, blockOut, ksnOut));
}

static struct { int armed, min, max, timeout; } pin_entry;

JNI(StartPINBlock)(JNIEnv *env, jobject self, jbyte min, jbyte max, jbyte onlineKey, jbyte keyMask, jint timeout,
                   jbyte asterisk, jbyte pinLine, jbyte colorA, jbyteArray line1, jbyte colorB, jbyteArray line2,
                   jbyte colorC, jbyteArray line3, jbyte colorD, jbyteArray line4, jbyteArray status)
{
    NEED_OPEN("StartPINBlock");
    if (min < 1 || max < min) return done(env, "StartPINBlock", PPC_ERR_PARAMETER);
    show_texts(env, (jbyteArray[]) {line1, line2, line3, line4}, 4);
    pin_entry.armed = 1, pin_entry.min = min, pin_entry.max = max, pin_entry.timeout = timeout;
    out_byte(env, status, 0);
    return done(env, "StartPINBlock", PPC_OK);
}

JNI(GetPINBlock)(JNIEnv *env, jobject self, jbyte keyType, jbyte index, jbyte group, jbyteArray workingKey,
                 jbyte format, jbyte padded, jbyte noBypass, jbyteArray panRef, jbyte background, jbyte stars1,
                 jbyte stars2, jbyteArray line1, jbyte text1, jbyteArray line2, jbyteArray status, jbyteArray lengthOut,
                 jbyteArray blockOut, jbyteArray ksnOut)
{
    char key[64], pan[32], block[17], ksn[21];
    int length;
    NEED_OPEN("GetPINBlock");
    if (!pin_entry.armed) return done(env, "GetPINBlock", PPC_ERR_PARAMETER);
    in(env, workingKey, key, sizeof key);
    in(env, panRef, pan, sizeof pan);
    long code = capture_pin(pin_entry.min, pin_entry.max, pin_entry.timeout, keyType, index, key, pan, block, ksn, &length);
    pin_entry.armed = 0;
    return done(env, "GetPINBlock", pin_out(env, code, length, block, ksn, status, lengthOut, blockOut, ksnOut));
}

JNI(EMVGetPIN)(JNIEnv *env, jobject self, jbyte keyType, jbyte index, jbyteArray workingKey, jbyteArray panRef,
               jbyte min, jbyte max, jbyteArray line1, jbyteArray line2, jbyteArray blockOut, jbyteArray ksnOut)
{
    char key[64], pan[32], block[17], ksn[21];
    int length;
    NEED_OPEN("EMVGetPIN");
    show_texts(env, (jbyteArray[]) {line1, line2}, 2);
    in(env, workingKey, key, sizeof key);
    in(env, panRef, pan, sizeof pan);
    long code = capture_pin(min, max, -1, keyType, index, key, pan, block, ksn, &length);
    if (code == PPC_OK) out(env, blockOut, block), out(env, ksnOut, ksn);
    return done(env, "EMVGetPIN", code);
}

JNI(ClearPINBlock)(JNIEnv *env, jobject self)
{
    NEED_OPEN("ClearPINBlock");
    sim_show("display line 2: ");
    return done(env, "ClearPINBlock", PPC_OK);
}

JNI(StopPINBlock)(JNIEnv *env, jobject self)
{
    NEED_OPEN("StopPINBlock");
    pin_entry.armed = 0;
    return done(env, "StopPINBlock", PPC_OK);
}

static long password_out(JNIEnv *env, long code, const char *pin, int length, jbyteArray lengthOut, jbyteArray password)
{
    if (code == PPC_OK) out_byte(env, lengthOut, length), out(env, password, pin);
    return code;
}

JNI(Decrypt_1PINBlock_1ANSI0)(JNIEnv *env, jobject self, jbyteArray panRef, jbyteArray blockRef, jbyteArray workingKey,
                              jbyteArray masterKey, jbyteArray lengthOut, jbyteArray password)
{
    char pan[32], block[64], wk[64], mk[64], pin[16];
    unsigned char master[16], key[16];
    int length = 0;
    long code = PPC_ERR_PARAMETER;
    in(env, panRef, pan, sizeof pan), in(env, blockRef, block, sizeof block);
    in(env, workingKey, wk, sizeof wk), in(env, masterKey, mk, sizeof mk);
    if (!key_of(mk, master) && !key_of(wk, key)) {
        tdes(master, key, 16, DES_DECRYPT, 0);
        code = pin_of(key, block, pan, pin, &length);
    }
    return done(env, "Decrypt_PINBlock_ANSI0", password_out(env, code, pin, length, lengthOut, password));
}

JNI(Decrypt_1PINBlock_1DUKPT)(JNIEnv *env, jobject self, jbyteArray panRef, jbyteArray blockRef, jbyte keyType,
                              jbyteArray ksnRef, jbyteArray bdkRef, jbyteArray lengthOut, jbyteArray password)
{
    char pan[32], block[64], ksnHex[64], bdkHex[64], pin[16];
    unsigned char bdk[16], ksn[10], ipek[16], key[16];
    int length = 0;
    long code = PPC_ERR_PARAMETER;
    in(env, panRef, pan, sizeof pan), in(env, blockRef, block, sizeof block);
    in(env, ksnRef, ksnHex, sizeof ksnHex), in(env, bdkRef, bdkHex, sizeof bdkHex);
    if (!key_of(bdkHex, bdk) && unhex(ksnHex, ksn, 10) == 10) {
        dukpt_ipek(bdk, ksn, ipek);
        dukpt_key(ipek, ksn, PIN_VARIANT, key);
        if (keyType == 2) memcpy(key + 8, key, 8);
        code = pin_of(key, block, pan, pin, &length);
    }
    return done(env, "Decrypt_PINBlock_DUKPT", password_out(env, code, pin, length, lengthOut, password));
}

/* ---- cryptography and keys ---- */

JNI(GetKeyKSN)(JNIEnv *env, jobject self, jbyte type, jbyte index, jbyteArray ksnOut)
{
    char ksn[21];
    NEED_OPEN("GetKeyKSN");
    if (dukpt(index, 0, NULL, NULL, ksn)) return done(env, "GetKeyKSN", PPC_ERR_NO_KEY);
    out(env, ksnOut, ksn);
    return done(env, "GetKeyKSN", PPC_OK);
}

/* Encrypts hex data (zero-padded to whole blocks) under the key named; the result is hex. */
static long encrypt_hex(int type, int index, const char *workingKey, int cbc, const char *data, char *hex, int room,
                        char *ksn)
{
    unsigned char key[16], bytes[SIM_STRING] = {0};
    int length = unhex(data, bytes, sizeof bytes - 8);
    if (length <= 0) return PPC_ERR_PARAMETER;
    length = (length + 7) / 8 * 8;
    if (2 * length >= room) return PPC_ERR_PARAMETER;
    long code = call_key(type, index, workingKey, DATA_VARIANT, key, ksn);
    if (code != PPC_OK) return code;
    tdes(key, bytes, length, DES_ENCRYPT, cbc);
    tohex(bytes, length, hex);
    return PPC_OK;
}

JNI(EMVEncryptBuffer)(JNIEnv *env, jobject self, jbyte type, jbyte index, jbyteArray workingKey, jbyteArray dataRef,
                      jbyteArray output)
{
    char key[64], data[SIM_STRING], hex[17], ksn[21];
    NEED_OPEN("EMVEncryptBuffer");
    in(env, workingKey, key, sizeof key), in(env, dataRef, data, sizeof data);
    long code = strlen(data) == 16 ? encrypt_hex(type, index, key, 0, data, hex, sizeof hex, ksn) : PPC_ERR_PARAMETER;
    if (code == PPC_OK) out(env, output, hex);
    return done(env, "EMVEncryptBuffer", code);
}

/* bEncMode 0 is ECB, 1 CBC; dwDataLen is the room for the hex result. */
JNI(EncryptData)(JNIEnv *env, jobject self, jbyte type, jbyte index, jbyteArray workingKey, jbyte mode, jlong room,
                 jbyteArray dataRef, jbyteArray output, jbyteArray ksnOut)
{
    char key[64], data[SIM_STRING], hex[2 * SIM_STRING], ksn[21];
    NEED_OPEN("EncryptData");
    in(env, workingKey, key, sizeof key), in(env, dataRef, data, sizeof data);
    long code = mode == 0 || mode == 1 ? encrypt_hex(type, index, key, mode, data, hex, room + 1 < (jlong) sizeof hex ? (int) room + 1 : (int) sizeof hex, ksn)
                                       : PPC_ERR_PARAMETER;
    if (code == PPC_OK) out(env, output, hex), out(env, ksnOut, ksn);
    return done(env, "EncryptData", code);
}

static struct { int armed, type, index, cbc; char key[64]; } tracks;

JNI(CARD_1Tracks_1Encrypted_1Start)(JNIEnv *env, jobject self, jint timeout, jbyte cardOption, jbyte algorithm,
                                    jbyte mode, jbyte pad, jbyte index, jbyte keyOption, jbyteArray workingKey)
{
    long code = MSC_Read_Start((unsigned long) timeout);
    if (code == PPC_OK) {
        tracks.armed = 1, tracks.type = algorithm ? 1 : 0, tracks.index = index, tracks.cbc = mode == 1;
        in(env, workingKey, tracks.key, sizeof tracks.key);
    }
    return done(env, "CARD_Tracks_Encrypted_Start", code);
}

/* The swiped tracks, each as text zero-padded to whole blocks, encrypted under the working key. */
JNI(CARD_1Tracks_1Encrypted_1Get)(JNIEnv *env, jobject self, jbyteArray t1, jbyteArray t2, jbyteArray t3)
{
    char text[3][256], hex[SIM_STRING], ksn[21];
    jbyteArray outs[] = {t1, t2, t3};
    NEED_OPEN("CARD_Tracks_Encrypted_Get");
    if (!tracks.armed) return done(env, "CARD_Tracks_Encrypted_Get", PPC_ERR_PARAMETER);
    long code = MSC_Read_Get(text[0], text[1], text[2]);
    for (int i = 0; code == PPC_OK && i < 3; i++) {
        char plain[2 * 256 + 1];
        tohex((unsigned char *) text[i], (int) strlen(text[i]), plain);
        hex[0] = 0;
        if (*plain) code = encrypt_hex(tracks.type, tracks.index, tracks.key, tracks.cbc, plain, hex, 256, ksn);
        if (code == PPC_OK) out(env, outs[i], hex);
    }
    return done(env, "CARD_Tracks_Encrypted_Get", code);
}

JNI(CARD_1Tracks_1Encrypted_1Stop)(JNIEnv *env, jobject self)
{
    tracks.armed = 0;
    return done(env, "CARD_Tracks_Encrypted_Stop", MSC_Read_Stop());
}

/* Decrypts each hex track in its own buffer, with the working key sent under the master key. */
JNI(Decrypt_1MSR_1ANSI0)(JNIEnv *env, jobject self, jbyte mode, jbyteArray workingKey, jbyteArray masterKey,
                         jbyteArray t1, jbyteArray t2, jbyteArray t3)
{
    char wk[64], mk[64], hex[SIM_STRING];
    unsigned char master[16], key[16], bytes[SIM_STRING / 2 + 1];
    jbyteArray tracksIn[] = {t1, t2, t3};
    in(env, workingKey, wk, sizeof wk), in(env, masterKey, mk, sizeof mk);
    if (key_of(mk, master) || key_of(wk, key)) return done(env, "Decrypt_MSR_ANSI0", PPC_ERR_PARAMETER);
    tdes(master, key, 16, DES_DECRYPT, 0);
    for (int i = 0; i < 3; i++) {
        in(env, tracksIn[i], hex, sizeof hex);
        int length = unhex(hex, bytes, sizeof bytes - 1);
        if (length < 0 || length % 8) return done(env, "Decrypt_MSR_ANSI0", PPC_ERR_PARAMETER);
        tdes(key, bytes, length, DES_DECRYPT, mode == 1);
        bytes[length] = 0;
        out(env, tracksIn[i], (char *) bytes);
    }
    return done(env, "Decrypt_MSR_ANSI0", PPC_OK);
}

/* A number from a slot: hex text when isHex, else raw big-endian bytes. */
static BIGNUM *number(JNIEnv *env, jbyteArray array, long size, int isHex)
{
    int length = (*env)->GetArrayLength(env, array);
    if (size < 0 || size * (isHex ? 2 : 1) > length) return NULL;
    unsigned char *bytes = calloc(2 * size + 1, 1);
    BIGNUM *value = NULL;
    (*env)->GetByteArrayRegion(env, array, 0, (jsize) (size * (isHex ? 2 : 1)), (jbyte *) bytes);
    if (isHex) BN_hex2bn(&value, (char *) bytes);
    else value = BN_bin2bn(bytes, (int) size, NULL);
    free(bytes);
    return value;
}

/* Slots as GPINpad.PPC_Cripto_RSA names them: input^exponent mod modulus, written as hex (or
 * decimal when base is 10) when isHex, else as raw bytes the modulus' size long. */
JNI(CRIPTO_1RSA)(JNIEnv *env, jobject self, jbyte isHex, jbyte base, jlong inputSize, jbyteArray input, jlong modulusSize,
                 jbyteArray modulus, jlong exponentSize, jbyteArray exponent, jbyteArray output)
{
    BIGNUM *x = number(env, input, inputSize, isHex), *n = number(env, modulus, modulusSize, isHex),
           *e = number(env, exponent, exponentSize, isHex), *result = BN_new();
    BN_CTX *context = BN_CTX_new();
    long code = x && n && e && !BN_is_zero(n) && BN_mod_exp(result, x, e, n, context) ? PPC_OK : PPC_ERR_PARAMETER;
    if (code == PPC_OK && isHex) {
        char *text = base == 10 ? BN_bn2dec(result) : BN_bn2hex(result);
        if ((int) strlen(text) < (*env)->GetArrayLength(env, output)) out(env, output, text);
        else code = PPC_ERR_PARAMETER;
        OPENSSL_free(text);
    } else if (code == PPC_OK) {
        unsigned char *bytes = malloc(modulusSize);
        if (modulusSize <= (*env)->GetArrayLength(env, output) && BN_bn2binpad(result, bytes, (int) modulusSize) >= 0)
            (*env)->SetByteArrayRegion(env, output, 0, (jsize) modulusSize, (jbyte *) bytes);
        else code = PPC_ERR_PARAMETER;
        free(bytes);
    }
    BN_free(x), BN_free(n), BN_free(e), BN_free(result), BN_CTX_free(context);
    return done(env, "CRIPTO_RSA", code);
}

/* Slots as GPINpad.PPC_Cripto_RNG names them: size random bytes, as hex text when isHex. */
JNI(CRIPTO_1RNG)(JNIEnv *env, jobject self, jbyte isHex, jbyte base, jlong size, jbyteArray output)
{
    int room = (*env)->GetArrayLength(env, output);
    if (size <= 0 || size > SIM_STRING || (isHex ? 2 * size + 1 : size) > room) return done(env, "CRIPTO_RNG", PPC_ERR_PARAMETER);
    unsigned char bytes[SIM_STRING];
    char hex[2 * SIM_STRING + 1];
    if (RAND_bytes(bytes, (int) size) != 1) return done(env, "CRIPTO_RNG", PPC_ERR_PORT_IO);
    tohex(bytes, (int) size, hex);
    if (isHex) out(env, output, hex);
    else (*env)->SetByteArrayRegion(env, output, 0, (jsize) size, (jbyte *) bytes);
    return done(env, "CRIPTO_RNG", PPC_OK);
}

/* ---- log and file system ---- */

#define LOG_SIZE 4096
static long log_used;

JNI(LOG_1FreeSpace_1Get)(JNIEnv *env, jobject self, jlongArray space)
{
    NEED_OPEN("LOG_FreeSpace_Get");
    out_long(env, space, LOG_SIZE - log_used);
    return done(env, "LOG_FreeSpace_Get", PPC_OK);
}

JNI(LOG_1Write)(JNIEnv *env, jobject self, jbyte file, jbyteArray dataRef, jlong size)
{
    char data[1024];
    NEED_OPEN("LOG_Write");
    in(env, dataRef, data, sizeof data);
    if (size < 0 || size > (long) strlen(data) || log_used + size > LOG_SIZE) return done(env, "LOG_Write", PPC_ERR_PARAMETER);
    log_used += size;
    sim_show("log %d: %.*s", file, (int) size, data);
    return done(env, "LOG_Write", PPC_OK);
}

static struct { char name[64]; char *data; long size; } files[MAX_ITEMS];

static int file_index(const char *name)
{
    for (int i = 0; i < MAX_ITEMS; i++)
        if (*name && !strcmp(files[i].name, name)) return i;
    return -1;
}

/* Keeps the host file's contents under the device name. */
JNI(FS_1Write)(JNIEnv *env, jobject self, jbyteArray deviceName, jbyteArray hostName)
{
    char device[64], host[SIM_STRING];
    NEED_OPEN("FS_Write");
    in(env, deviceName, device, sizeof device), in(env, hostName, host, sizeof host);
    int slot = file_index(device);
    for (int i = 0; slot < 0 && i < MAX_ITEMS; i++)
        if (!*files[i].name) slot = i;
    if (!*device || slot < 0) return done(env, "FS_Write", PPC_ERR_PARAMETER);
    FILE *source = fopen(host, "rb");
    if (!source) return done(env, "FS_Write", PPC_ERR_NO_FILE);
    fseek(source, 0, SEEK_END);
    long size = ftell(source);
    rewind(source);
    free(files[slot].data);
    files[slot].data = malloc(size + 1);
    files[slot].size = (long) fread(files[slot].data, 1, size, source);
    fclose(source);
    sim_copy(files[slot].name, device, sizeof files[0].name);
    sim_show("file %s written, %ld bytes", device, files[slot].size);
    return done(env, "FS_Write", PPC_OK);
}

JNI(FS_1UpdateDevice)(JNIEnv *env, jobject self, jbyteArray nameRef)
{
    char name[64];
    NEED_OPEN("FS_UpdateDevice");
    in(env, nameRef, name, sizeof name);
    int i = file_index(name);
    if (i < 0) return done(env, "FS_UpdateDevice", PPC_ERR_NO_FILE);
    sim_show("updated from %s (%ld bytes)", name, files[i].size);
    return done(env, "FS_UpdateDevice", PPC_OK);
}

/* Whether the file lies under the folder, named with or without its last "/". */
static int in_folder(const char *name, const char *folder)
{
    size_t length = strlen(folder);
    return *name && !strncmp(name, folder, length) && (name[length] == '/' || (length && folder[length - 1] == '/'));
}

/* Type 0 deletes the file of that name, any other type every file under that folder. */
JNI(FS_1Delete)(JNIEnv *env, jobject self, jbyte type, jbyteArray pathRef)
{
    char path[64];
    int deleted = 0;
    NEED_OPEN("FS_Delete");
    in(env, pathRef, path, sizeof path);
    for (int i = 0; i < MAX_ITEMS; i++)
        if (*files[i].name && (type == 0 ? !strcmp(files[i].name, path) : in_folder(files[i].name, path))) {
            free(files[i].data);
            files[i].data = NULL, files[i].name[0] = 0, deleted++;
        }
    return done(env, "FS_Delete", deleted ? PPC_OK : PPC_ERR_NO_FILE);
}

/* The names under the folder, one a line; the status is how many. */
JNI(FS_1DirectoryList)(JNIEnv *env, jobject self, jbyteArray pathRef, jbyteArray status, jbyteArray list)
{
    char path[64], names[512] = "";
    int count = 0;
    NEED_OPEN("FS_DirectoryList");
    in(env, pathRef, path, sizeof path);
    for (int i = 0; i < MAX_ITEMS; i++)
        if (in_folder(files[i].name, path) && strlen(names) + strlen(files[i].name) + 2 < sizeof names)
            sprintf(names + strlen(names), "%s%s", count++ ? "\n" : "", files[i].name);
    out_byte(env, status, count);
    out(env, list, names);
    return done(env, "FS_DirectoryList", PPC_OK);
}

/* ---- Bluetooth, owner mode, Mifare ---- */

static char bt_exclusive[13], bt_info[4][8][100];

JNI(BT_1PairExclusiveSet)(JNIEnv *env, jobject self, jbyteArray mac, jbyteArray status)
{
    char address[64];
    NEED_OPEN("BT_PairExclusiveSet");
    in(env, mac, address, sizeof address);
    if (strlen(address) != 12 && *address) return done(env, "BT_PairExclusiveSet", PPC_ERR_PARAMETER);
    sim_copy(bt_exclusive, address, sizeof bt_exclusive);
    out_byte(env, status, 0);
    return done(env, "BT_PairExclusiveSet", PPC_OK);
}

JNI(BT_1PairExclusiveGet)(JNIEnv *env, jobject self, jbyteArray mac, jbyteArray status)
{
    NEED_OPEN("BT_PairExclusiveGet");
    out(env, mac, bt_exclusive);
    out_byte(env, status, *bt_exclusive ? 1 : 0);
    return done(env, "BT_PairExclusiveGet", PPC_OK);
}

/* Information kept by its source (0-3) and type (0-7), as GPINpad sends them ('0'..). */
static char *bt_slot(jchar source, jchar type)
{
    int s = source >= '0' ? source - '0' : source, t = type >= '0' ? type - '0' : type;
    return s >= 0 && s < 4 && t >= 0 && t < 8 ? bt_info[s][t] : NULL;
}

JNI(BT_1InformationSet)(JNIEnv *env, jobject self, jchar source, jchar type, jbyteArray value, jbyteArray status,
                        jbyteArray info)
{
    char *slot = bt_slot(source, type);
    NEED_OPEN("BT_InformationSet");
    if (!slot) return done(env, "BT_InformationSet", PPC_ERR_PARAMETER);
    in(env, value, slot, sizeof bt_info[0][0]);
    out_byte(env, status, 0);
    out(env, info, slot);
    return done(env, "BT_InformationSet", PPC_OK);
}

JNI(BT_1InformationGet)(JNIEnv *env, jobject self, jchar source, jchar type, jbyteArray status, jbyteArray info)
{
    char *slot = bt_slot(source, type);
    NEED_OPEN("BT_InformationGet");
    if (!slot) return done(env, "BT_InformationGet", PPC_ERR_PARAMETER);
    out_byte(env, status, 0);
    out(env, info, slot);
    return done(env, "BT_InformationGet", PPC_OK);
}

/* 'L' lists the paired address, 'C' clears it. */
JNI(BT_1PairListManagement)(JNIEnv *env, jobject self, jchar type, jbyteArray status, jbyteArray info)
{
    NEED_OPEN("BT_PairListManagement");
    if (type != 'L' && type != 'C') return done(env, "BT_PairListManagement", PPC_ERR_PARAMETER);
    if (type == 'C') bt_exclusive[0] = 0;
    out_byte(env, status, 0);
    out(env, info, bt_exclusive);
    return done(env, "BT_PairListManagement", PPC_OK);
}

static struct { char modulus[SIM_STRING], exponent[16]; unsigned char challenge[8]; int index, challenged, active; } owner;

JNI(OWNER_1ModeEnable)(JNIEnv *env, jobject self, jint index, jint modulusLength, jbyteArray modulus, jint exponentLength,
                       jbyteArray exponent)
{
    NEED_OPEN("OWNER_ModeEnable");
    in(env, modulus, owner.modulus, sizeof owner.modulus), in(env, exponent, owner.exponent, sizeof owner.exponent);
    if ((int) strlen(owner.modulus) != modulusLength || (int) strlen(owner.exponent) != exponentLength)
        return done(env, "OWNER_ModeEnable", PPC_ERR_PARAMETER);
    owner.index = index, owner.challenged = owner.active = 0;
    return done(env, "OWNER_ModeEnable", PPC_OK);
}

JNI(OWNER_1ChallengeGet)(JNIEnv *env, jobject self, jintArray indexOut, jbyteArray random, jbyteArray now, jbyteArray expiry)
{
    char hex[17], when[13];
    NEED_OPEN("OWNER_ChallengeGet");
    if (!*owner.modulus) return done(env, "OWNER_ChallengeGet", PPC_ERR_NO_KEY);
    RAND_bytes(owner.challenge, 8);
    owner.challenged = 1;
    tohex(owner.challenge, 8, hex);
    (*env)->SetIntArrayRegion(env, indexOut, 0, 1, &owner.index);
    out(env, random, hex);
    clock_text("%y%m%d%H%M%S", 0, when, sizeof when);
    out(env, now, when);
    clock_text("%y%m%d%H%M%S", 24 * 3600, when, sizeof when);
    out(env, expiry, when);
    return done(env, "OWNER_ChallengeGet", PPC_OK);
}

/* The certificate is the challenge signed with the owner's private key: raised to the public
 * exponent, it gives the challenge back. */
JNI(OWNER_1Activate)(JNIEnv *env, jobject self, jint length, jbyteArray certificate)
{
    char hex[SIM_STRING];
    NEED_OPEN("OWNER_Activate");
    BIGNUM *signature = NULL, *n = NULL, *e = NULL, *value = BN_new(), *challenge = BN_bin2bn(owner.challenge, 8, NULL);
    BN_CTX *context = BN_CTX_new();
    in(env, certificate, hex, sizeof hex);
    owner.active = owner.challenged && BN_hex2bn(&signature, hex) && BN_hex2bn(&n, owner.modulus) && BN_hex2bn(&e, owner.exponent)
                   && BN_mod_exp(value, signature, e, n, context) && !BN_cmp(value, challenge);
    owner.challenged = 0;
    BN_free(signature), BN_free(n), BN_free(e), BN_free(value), BN_free(challenge), BN_CTX_free(context);
    return done(env, "OWNER_Activate", owner.active ? PPC_OK : PPC_ERR_AUTH);
}

/* The contactless card: its UID, 64 blocks of 16 bytes and the keys A and B of its 16 sectors, as
 * the settings give them when it is first presented, then as the program writes them. */
static struct { int active, sector; unsigned char blocks[64][16]; char keys[16][13], keysB[16][13], uid[32]; } mf = {.sector = -1};

static void chars_in(JNIEnv *env, jcharArray array, char *text, int size)
{
    int length = (*env)->GetArrayLength(env, array);
    jchar *chars = (*env)->GetCharArrayElements(env, array, NULL);
    int i = 0;
    for (; i < length && i < size - 1 && chars[i]; i++) text[i] = (char) chars[i];
    text[i] = 0;
    (*env)->ReleaseCharArrayElements(env, array, chars, JNI_ABORT);
}

static void chars_out(JNIEnv *env, jcharArray array, const char *text)
{
    int room = (*env)->GetArrayLength(env, array), length = (int) strlen(text);
    for (int i = 0; i <= length && i < room; i++) {
        jchar c = (jchar) (i < length && i < room - 1 ? text[i] : 0);
        (*env)->SetCharArrayRegion(env, array, i, 1, &c);
    }
}

JNI(MF_1Activate)(JNIEnv *env, jobject self, jcharArray serial, jbyteArray status)
{
    char name[16];
    NEED_OPEN("MF_Activate");
    if (!sim_cfg_int("mifare", 0)) return done(env, "MF_Activate", PPC_ERR_NO_CARD);
    int presented = !strcmp(mf.uid, sim_cfg("mf_uid")); /* again: it keeps what was written */
    for (int i = 0; !presented && i < 64; i++) {
        snprintf(name, sizeof name, "mf_block_%d", i);
        memset(mf.blocks[i], 0, 16);
        unhex(sim_cfg(name), mf.blocks[i], 16);
        if (i < 16) sim_copy(mf.keys[i], *sim_cfg("mf_key_a") ? sim_cfg("mf_key_a") : "FFFFFFFFFFFF", 13);
        if (i < 16) sim_copy(mf.keysB[i], *sim_cfg("mf_key_b") ? sim_cfg("mf_key_b") : "FFFFFFFFFFFF", 13);
    }
    sim_copy(mf.uid, sim_cfg("mf_uid"), sizeof mf.uid);
    mf.active = 1, mf.sector = -1;
    chars_out(env, serial, sim_cfg("mf_uid"));
    out_byte(env, status, 0);
    return done(env, "MF_Activate", PPC_OK);
}

JNI(MF_1Authenticate)(JNIEnv *env, jobject self, jshort block, jchar keyType, jcharArray keyRef, jcharArray serialRef,
                      jbyteArray status)
{
    char key[16], serial[32];
    NEED_OPEN("MF_Authenticate");
    if (!mf.active || block < 0 || block > 63) return done(env, "MF_Authenticate", PPC_ERR_PARAMETER);
    chars_in(env, keyRef, key, sizeof key), chars_in(env, serialRef, serial, sizeof serial);
    mf.sector = !strcasecmp(key, (keyType == 'B' ? mf.keysB : mf.keys)[block / 4]) && !strcasecmp(serial, mf.uid) ? block / 4 : -1;
    out_byte(env, status, mf.sector < 0);
    return done(env, "MF_Authenticate", mf.sector < 0 ? PPC_ERR_AUTH : PPC_OK);
}

/* The blocks from block to block + count - 1 must lie in the authenticated sector. */
static long mf_blocks(int block, int count)
{
    READY();
    if (!mf.active || block < 0 || count < 1 || block + count > 64) return PPC_ERR_PARAMETER;
    return block / 4 == mf.sector && (block + count - 1) / 4 == mf.sector ? PPC_OK : PPC_ERR_AUTH;
}

JNI(MF_1DataRead)(JNIEnv *env, jobject self, jshort block, jbyte count, jlongArray length, jcharArray data, jbyteArray status)
{
    char hex[4 * 32 + 1];
    long code = count <= 4 ? mf_blocks(block, count) : PPC_ERR_PARAMETER;
    if (code == PPC_OK) {
        tohex(mf.blocks[block], 16 * count, hex);
        chars_out(env, data, hex);
        out_long(env, length, 16 * count);
        out_byte(env, status, 0);
    }
    return done(env, "MF_DataRead", code);
}

JNI(MF_1DataWrite)(JNIEnv *env, jobject self, jshort block, jbyte count, jlongArray length, jcharArray data, jbyteArray status)
{
    char hex[4 * 32 + 1];
    unsigned char bytes[64];
    long code = count <= 4 ? mf_blocks(block, count) : PPC_ERR_PARAMETER;
    if (code == PPC_OK) {
        chars_in(env, data, hex, sizeof hex);
        if (unhex(hex, bytes, sizeof bytes) != 16 * count) code = PPC_ERR_PARAMETER;
    }
    if (code == PPC_OK) {
        memcpy(mf.blocks[block], bytes, 16 * count);
        out_long(env, length, 16 * count);
        out_byte(env, status, 0);
    }
    return done(env, "MF_DataWrite", code);
}

JNI(MF_1BlockConfigSet)(JNIEnv *env, jobject self, jshort block, jcharArray keyA, jcharArray keyB, jbyte access,
                        jbyteArray status)
{
    long code = mf_blocks(block, 1);
    if (code == PPC_OK) {
        chars_in(env, keyA, mf.keys[block / 4], sizeof mf.keys[0]);
        chars_in(env, keyB, mf.keysB[block / 4], sizeof mf.keysB[0]);
        out_byte(env, status, 0);
    }
    return done(env, "MF_BlockConfigSet", code);
}

JNI(MF_1KeyChange)(JNIEnv *env, jobject self, jshort block, jcharArray newKey, jcharArray oldKey, jbyteArray status)
{
    char old[16];
    NEED_OPEN("MF_KeyChange");
    if (!mf.active || block < 0 || block > 63) return done(env, "MF_KeyChange", PPC_ERR_PARAMETER);
    chars_in(env, oldKey, old, sizeof old);
    if (strcasecmp(old, mf.keys[block / 4])) return done(env, "MF_KeyChange", PPC_ERR_AUTH);
    chars_in(env, newKey, mf.keys[block / 4], sizeof mf.keys[0]);
    out_byte(env, status, 0);
    return done(env, "MF_KeyChange", PPC_OK);
}

/* ---- raw ABECS commands ---- */

/* The commands the simulated pinpad answers: OPN and CLO (no data), DSP (shows parameter 1),
 * GIX (answers 1 manufacturer, 2 model, 3 firmware version, 4 serial number) and GKY (answers 5,
 * the next key pressed). */
static struct {
    char command[4];
    int count, answered;
    struct { int id, length; char data[256]; } items[8], answers[8];
} abecs;

JNI(AbecsStartCmd)(JNIEnv *env, jobject self, jbyteArray command)
{
    char name[16];
    in(env, command, name, sizeof name);
    if (strlen(name) != 3 || !strstr("OPN CLO DSP GIX GKY", name)) return done(env, "AbecsStartCmd", PPC_ERR_COMMAND);
    memset(&abecs, 0, sizeof abecs);
    sim_copy(abecs.command, name, sizeof abecs.command);
    return done(env, "AbecsStartCmd", PPC_OK);
}

JNI(AbecsSetParam)(JNIEnv *env, jobject self, jint id, jint length, jbyteArray data)
{
    if (!*abecs.command || abecs.count == 8 || length < 0 || length > 255 || length > (*env)->GetArrayLength(env, data))
        return done(env, "AbecsSetParam", PPC_ERR_PARAMETER);
    abecs.items[abecs.count].id = id, abecs.items[abecs.count].length = length;
    (*env)->GetByteArrayRegion(env, data, 0, length, (jbyte *) abecs.items[abecs.count++].data);
    return done(env, "AbecsSetParam", PPC_OK);
}

static void answer(int id, const char *value)
{
    abecs.answers[abecs.answered].id = id;
    abecs.answers[abecs.answered].length = (int) strlen(value);
    sim_copy(abecs.answers[abecs.answered++].data, value, 256);
}

static long abecs_run(void)
{
    READY();
    if (!*abecs.command) return PPC_ERR_PARAMETER;
    abecs.answered = 0;
    if (!strcmp(abecs.command, "DSP"))
        for (int i = 0; i < abecs.count; i++)
            if (abecs.items[i].id == 1) sim_show("display line 1: %.*s", abecs.items[i].length, abecs.items[i].data);
    if (!strcmp(abecs.command, "GIX")) {
        static const char *names[] = {"manufacturer", "model", "fw_version", "serial"};
        for (int i = 0; i < 4; i++) answer(i + 1, sim_cfg(names[i]));
    }
    if (!strcmp(abecs.command, "GKY")) {
        char key[12];
        int code = sim_next_key();
        if (code < 0) return PPC_NOTHING_YET;
        snprintf(key, sizeof key, "%02X", code);
        answer(5, key);
    }
    return PPC_OK;
}

JNI(AbecsStartExec)(JNIEnv *env, jobject self) { return done(env, "AbecsStartExec", abecs_run()); }

JNI(AbecsExecNBlk)(JNIEnv *env, jobject self) { return done(env, "AbecsExecNBlk", abecs_run()); }

/* The whole answer: the command, its status 000, then each item as 4 hex digits of id, 3 digits
 * of length and the data. */
JNI(AbecsFinishExec)(JNIEnv *env, jobject self, jbyteArray response)
{
    char text[8 * 270] = "";
    if (!*abecs.command) return done(env, "AbecsFinishExec", PPC_ERR_PARAMETER);
    sprintf(text, "%s000", abecs.command);
    for (int i = 0; i < abecs.answered; i++)
        sprintf(text + strlen(text), "%04X%03d%s", abecs.answers[i].id, abecs.answers[i].length, abecs.answers[i].data);
    out(env, response, text);
    return done(env, "AbecsFinishExec", PPC_OK);
}

static long abecs_item(JNIEnv *env, int index, int room, jintArray length, jbyteArray data)
{
    if (index < 0 || index >= abecs.answered || abecs.answers[index].length >= room) return PPC_ERR_PARAMETER;
    (*env)->SetIntArrayRegion(env, length, 0, 1, &abecs.answers[index].length);
    out(env, data, abecs.answers[index].data);
    return PPC_OK;
}

JNI(AbecsLookResp)(JNIEnv *env, jobject self, jint index, jint room, jintArray id, jintArray length, jbyteArray data)
{
    long code = abecs_item(env, index, room, length, data);
    if (code == PPC_OK) (*env)->SetIntArrayRegion(env, id, 0, 1, &abecs.answers[index].id);
    return done(env, "AbecsLookResp", code);
}

JNI(AbecsGetResp)(JNIEnv *env, jobject self, jint id, jint room, jintArray length, jbyteArray data)
{
    int index = 0;
    while (index < abecs.answered && abecs.answers[index].id != id) index++;
    return done(env, "AbecsGetResp", abecs_item(env, index, room, length, data));
}
