/*
 * STAND-IN (see ppc900.h): the JNI functions of br.com.alvonia.pinpad.GPPNative over the
 * simulated pinpad. Each writes its out-arrays as GPINpad reads them, logs the call through
 * GPPLog and sends display texts to GPPCallbacks.DspCallback. With a GPPSerialCOMM registered,
 * open, close, purge and get-byte go through its Ser_Open, Ser_Close, SER_Purge and SER_GetByte,
 * so the chosen transport really opens.
 */
#define _GNU_SOURCE
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#include "jni_util.h"

jobject callbacks, serial_comm, logger;

void in(JNIEnv *env, jbyteArray array, char *out, int size)
{
    int length = array ? (*env)->GetArrayLength(env, array) : 0;
    if (length > size - 1) length = size - 1;
    if (length > 0) (*env)->GetByteArrayRegion(env, array, 0, length, (jbyte *) out);
    out[length > 0 ? length : 0] = 0;
}

void out(JNIEnv *env, jbyteArray array, const char *text)
{
    int room = (*env)->GetArrayLength(env, array);
    int length = (int) strlen(text);
    if (length > room - 1) length = room - 1;
    if (length < 0) return;
    (*env)->SetByteArrayRegion(env, array, 0, length, (const jbyte *) text);
    (*env)->SetByteArrayRegion(env, array, length, 1, (const jbyte *) "");
}

void out_byte(JNIEnv *env, jbyteArray array, int value)
{
    jbyte b = (jbyte) value;
    (*env)->SetByteArrayRegion(env, array, 0, 1, &b);
}

void out_long(JNIEnv *env, jlongArray array, long value)
{
    jlong l = value;
    (*env)->SetLongArrayRegion(env, array, 0, 1, &l);
}

static jbyteArray bytes(JNIEnv *env, const char *text)
{
    jbyteArray array = (*env)->NewByteArray(env, (jsize) strlen(text));
    (*env)->SetByteArrayRegion(env, array, 0, (jsize) strlen(text), (const jbyte *) text);
    return array;
}

static jmethodID method(JNIEnv *env, jobject object, const char *name, const char *signature)
{
    return (*env)->GetMethodID(env, (*env)->GetObjectClass(env, object), name, signature);
}

jlong done(JNIEnv *env, const char *name, long code)
{
    if (logger) {
        char line[128];
        snprintf(line, sizeof line, "%s returned %ld", name, code);
        jbyteArray message = bytes(env, line);
        (*env)->CallVoidMethod(env, logger, method(env, logger, "LogCallback", "(I[B)V"),
                               code == PPC_OK || code == PPC_NOTHING_YET ? 3 : 5, message);
        (*env)->DeleteLocalRef(env, message);
    }
    return code;
}

void dsp(JNIEnv *env, int event, const char *text)
{
    if (!callbacks) return;
    jbyteArray message = bytes(env, text);
    (*env)->CallLongMethod(env, callbacks, method(env, callbacks, "DspCallback", "(II[B)J"),
                           event, (jint) strlen(text), message);
    (*env)->DeleteLocalRef(env, message);
}

/* The item the person picks on the pinpad's menu: digit n picks item n with numeric keys, else UP
 * and DOWN move and ENTER picks; 0 when the person cancels. */
static int menu(int count, int numericKeys)
{
    int item = 1, key, wait = -1;
    while ((key = sim_wait_key(&wait)) != PPC_KEY_CANCEL) {
        if (numericKeys && key > '0' && key <= '0' + count) return key - '0';
        if (!numericKeys && key == PPC_KEY_ENTER) return item;
        if (!numericKeys && key == PPC_KEY_UP && item > 1) item--;
        if (!numericKeys && key == PPC_KEY_DOWN && item < count) item++;
    }
    return 0;
}

static void keep(JNIEnv *env, jobject *global, jobject object)
{
    if (*global) (*env)->DeleteGlobalRef(env, *global);
    *global = object ? (*env)->NewGlobalRef(env, object) : NULL;
}

JNI(RegisterEventFunction)(JNIEnv *env, jobject self, jobject object)
{
    keep(env, &callbacks, object);
    return done(env, "RegisterEventFunction", PPC_OK);
}

JNI(RegisterSerialCOMMEvent)(JNIEnv *env, jobject self, jobject object)
{
    keep(env, &serial_comm, object);
    return done(env, "RegisterSerialCOMMEvent", PPC_OK);
}

JNI(RegisterLogEvent)(JNIEnv *env, jobject self, jobject object)
{
    keep(env, &logger, object);
    return done(env, "RegisterLogEvent", PPC_OK);
}

/* ---- connection ---- */

static long transport(JNIEnv *env, const char *name)
{
    return (*env)->CallLongMethod(env, serial_comm, method(env, serial_comm, name, "()J"));
}

static long open_port(JNIEnv *env, jbyteArray port)
{
    char name[32];
    if (!serial_comm) {
        in(env, port, name, sizeof name);
        return OpenSerial(name);
    }
    if (sim_is_open()) return PPC_ERR_ALREADY_OPEN;
    if (transport(env, "Ser_Open") != 0) return PPC_ERR_PORT_OPEN;
    sim_open();
    return PPC_OK;
}

JNI(OpenSerial)(JNIEnv *env, jobject self, jbyteArray port)
{
    return done(env, "OpenSerial", open_port(env, port));
}

JNI(OpenSecHandle)(JNIEnv *env, jobject self, jbyteArray port, jbyteArray input, jbyteArray key, jbyteArray mode)
{
    return done(env, "OpenSecHandle", open_port(env, port));
}

static long close_port(JNIEnv *env)
{
    if (!sim_is_open()) return PPC_ERR_NOT_OPEN;
    if (serial_comm) transport(env, "Ser_Close");
    sim_close();
    return PPC_OK;
}

JNI(CloseSerial)(JNIEnv *env, jobject self)
{
    return done(env, "CloseSerial", close_port(env));
}

JNI(CloseSerialCustom)(JNIEnv *env, jobject self, jbyte backlight, jbyte message, jbyteArray data,
                       jint length, jint line, jint column, jbyteArray extra)
{
    char text[SIM_STRING];
    in(env, data, text, sizeof text);
    if (sim_is_open()) {
        sim_show("display line %d column %d: %s", line, column, text);
        dsp(env, line, text);
    }
    return done(env, "CloseSerialCustom", close_port(env));
}

JNI(PurgeSerial)(JNIEnv *env, jobject self)
{
    NEED_OPEN("PurgeSerial");
    return done(env, "PurgeSerial", serial_comm && transport(env, "SER_Purge") != 0 ? PPC_ERR_PORT_IO : PPC_OK);
}

JNI(GetByteSerial)(JNIEnv *env, jobject self, jlong timeout, jbyteArray data)
{
    NEED_OPEN("GetByteSerial");
    if (!serial_comm) return done(env, "GetByteSerial", PPC_NOTHING_YET);
    long code = (*env)->CallLongMethod(env, serial_comm, method(env, serial_comm, "SER_GetByte", "([BI)J"),
                                       data, (jint) timeout);
    return done(env, "GetByteSerial", code == 0 ? PPC_OK : code == -1 ? PPC_NOTHING_YET : PPC_ERR_PORT_IO);
}

JNI(AliveTest)(JNIEnv *env, jobject self)
{
    return done(env, "AliveTest", sim_ready());
}

JNI(LibVersion)(JNIEnv *env, jobject self, jlongArray major, jlongArray minor, jlongArray build)
{
    out_long(env, major, 1);
    out_long(env, minor, 0);
    out_long(env, build, 0);
    return done(env, "LibVersion", PPC_OK);
}

static const struct { long code; const char *text; } errors[] = {
    {PPC_OK, "Success"},
    {PPC_NOTHING_YET, "Nothing yet: poll again"},
    {PPC_ERR_PORT_OPEN, "No device answers on the port"},
    {PPC_ERR_PORT_IO, "The transport failed"},
    {PPC_ERR_NOT_OPEN, "The port is not open"},
    {PPC_ERR_ALREADY_OPEN, "The port is already open"},
    {PPC_ERR_COMMAND, "Unknown command"},
    {PPC_ERR_NOT_PINPAD, "The device is not a supported pinpad"},
    {PPC_ERR_NO_CARD, "No card in the reader"},
    {PPC_ERR_NO_AID, "Application not found"},
    {PPC_ERR_PIN_LENGTH, "PIN length out of range"},
    {PPC_ERR_NO_FILE, "File not found"},
    {PPC_ERR_AUTH, "Authentication failed"},
    {PPC_ERR_NO_KEY, "No such key"},
    {1075, "Invalid interface"},
    {1076, "Missing handler or USB manager"},
    {8050, "Null parameter"},
    {PPC_ERR_PARAMETER, "Invalid parameter"},
    {PPC_ERR_KEY_OUTSIDE, "Key outside the tested set"},
    {PPC_ERR_TIMEOUT, "Time-out"},
    {PPC_ERR_CANCELLED, "Cancelled"},
};

JNIEXPORT jstring JNICALL Java_br_com_alvonia_pinpad_GPPNative_Error_1Message_1Debug(JNIEnv *env, jobject self, jlong code)
{
    char text[64];
    snprintf(text, sizeof text, "Unknown error %ld", (long) code);
    for (size_t i = 0; i < sizeof errors / sizeof errors[0]; i++)
        if (errors[i].code == code) sim_copy(text, errors[i].text, sizeof text);
    return (*env)->NewStringUTF(env, text);
}

/* ---- identification and status ---- */



JNI(GetSerialNumber)(JNIEnv *env, jobject self, jbyteArray serial)
{
    char text[17];
    long code = GetSerialNumber(text);
    if (code == PPC_OK) out(env, serial, text);
    return done(env, "GetSerialNumber", code);
}

JNI(GetFWInfo)(JNIEnv *env, jobject self, jbyteArray serial, jbyteArray name, jbyteArray version, jbyteArray date)
{
    char s[17], n[16], v[6], d[7];
    long code = GetFWInfo(s, n, v, d);
    if (code == PPC_OK) {
        out(env, serial, s);
        out(env, name, n);
        out(env, version, v);
        out(env, date, d);
    }
    return done(env, "GetFWInfo", code);
}

JNI(GetFWInfoEx)(JNIEnv *env, jobject self, jbyteArray module, jbyteArray version, jbyteArray extra)
{
    NEED_OPEN("GetFWInfoEx");
    out(env, module, sim_cfg("fw_name"));
    out(env, version, sim_cfg("fw_version"));
    out(env, extra, sim_cfg("fw_date"));
    return done(env, "GetFWInfoEx", PPC_OK);
}

JNI(FWInfoGet)(JNIEnv *env, jobject self, jbyte module, jbyteArray info)
{
    char text[100];
    long code = FWInfoGet((unsigned char) module, text);
    if (code == PPC_OK) out(env, info, text);
    return done(env, "FWInfoGet", code);
}

JNI(GetInfo)(JNIEnv *env, jobject self, jbyte network, jbyteArray manufacturer, jbyteArray model,
             jbyteArray version, jbyteArray spec, jbyteArray application, jbyteArray serial)
{
    char m[21], n[21], v[21], s[5], a[17], sn[21];
    long code = GetInfo((unsigned char) network, m, n, v, s, a, sn);
    if (code == PPC_OK) {
        out(env, manufacturer, m);
        out(env, model, n);
        out(env, version, v);
        out(env, spec, s);
        out(env, application, a);
        out(env, serial, sn);
    }
    return done(env, "GetInfo", code);
}

JNI(GetHashes)(JNIEnv *env, jobject self, jbyte type, jbyteArray hash)
{
    char text[SIM_STRING], hex[9];
    unsigned int value = 2166136261u; /* FNV-1a of the firmware identity and the hash type */
    NEED_OPEN("GetHashes");
    snprintf(text, sizeof text, "%s %s %s %d", sim_cfg("fw_name"), sim_cfg("fw_version"), sim_cfg("fw_date"), type);
    for (char *p = text; *p; p++) value = (value ^ (unsigned char) *p) * 16777619u;
    snprintf(hex, sizeof hex, "%08X", value);
    out(env, hash, hex);
    return done(env, "GetHashes", PPC_OK);
}

JNI(GetKeyMap)(JNIEnv *env, jobject self, jbyteArray map)
{
    NEED_OPEN("GetKeyMap");
    out(env, map, sim_cfg("keymap"));
    return done(env, "GetKeyMap", PPC_OK);
}

/* The pinpad clock, later seconds on: the settings' "clock" (YYYY-MM-DD HH:MM:SS), else this
 * machine's time. */
void clock_text(const char *format, long later, char *text, int size)
{
    struct tm when = {.tm_isdst = -1};
    time_t now = time(NULL);
    if (strptime(sim_cfg("clock"), "%Y-%m-%d %H:%M:%S", &when)) now = mktime(&when);
    now += later;
    localtime_r(&now, &when);
    strftime(text, size, format, &when);
}

JNI(GetRTC)(JNIEnv *env, jobject self, jbyteArray time, jbyteArray status)
{
    char text[20];
    NEED_OPEN("GetRTC");
    clock_text("%d/%m/%y %H:%M:%S", 0, text, sizeof text);
    out(env, time, text);
    out_byte(env, status, 0);
    return done(env, "GetRTC", PPC_OK);
}

JNI(RTCGet)(JNIEnv *env, jobject self, jbyte format, jbyteArray status, jbyteArray time)
{
    char text[32];
    NEED_OPEN("RTCGet");
    clock_text(format == 0 ? "%d/%m/%Y %H:%M:%S" : "%Y%m%d%H%M%S", 0, text, sizeof text);
    out(env, time, text);
    out_byte(env, status, 0);
    return done(env, "RTCGet", PPC_OK);
}

JNI(SYS_1StatusGet)(JNIEnv *env, jobject self, jbyteArray list)
{
    char text[32];
    NEED_OPEN("SYS_StatusGet");
    snprintf(text, sizeof text, "READY CHIP:%d SAM:%d%d%d%d", sim_card_in(0), sim_card_in(1), sim_card_in(2),
             sim_card_in(3), sim_card_in(4));
    out(env, list, text);
    return done(env, "SYS_StatusGet", PPC_OK);
}

static int performance_mode;

JNI(SelStdPerfMode)(JNIEnv *env, jobject self, jbyte mode)
{
    NEED_OPEN("SelStdPerfMode");
    performance_mode = mode;
    return done(env, "SelStdPerfMode", PPC_OK);
}

JNI(OperationMode_1Get)(JNIEnv *env, jobject self, jbyteArray mode)
{
    NEED_OPEN("OperationMode_Get");
    out_byte(env, mode, performance_mode);
    return done(env, "OperationMode_Get", PPC_OK);
}

JNI(PowerInfo)(JNIEnv *env, jobject self, jbyteArray source, jbyteArray status, jbyteArray percentage)
{
    NEED_OPEN("PowerInfo");
    out_byte(env, source, sim_cfg_int("power_source", 0));
    out_byte(env, status, sim_cfg_int("power_status", 0));
    out_byte(env, percentage, sim_cfg_int("battery", 100));
    return done(env, "PowerInfo", PPC_OK);
}

/* ---- control ---- */

JNI(PowerReset)(JNIEnv *env, jobject self)
{
    NEED_OPEN("PowerReset");
    sim_show("restarting");
    sim_open();
    return done(env, "PowerReset", PPC_OK);
}

JNI(PowerManagement)(JNIEnv *env, jobject self, jbyte action)
{
    NEED_OPEN("PowerManagement");
    sim_show("power management %d", action);
    return done(env, "PowerManagement", PPC_OK);
}

JNI(LockDown)(JNIEnv *env, jobject self, jbyte led, jbyte backlight, jbyte beep, jlong timeout, jbyteArray message)
{
    char text[SIM_STRING];
    NEED_OPEN("LockDown");
    in(env, message, text, sizeof text);
    sim_show("locked for %ld: %s", (long) timeout, text);
    dsp(env, 1, text);
    return done(env, "LockDown", PPC_OK);
}

JNI(InterfaceConfig)(JNIEnv *env, jobject self, jchar config, jbyteArray status)
{
    NEED_OPEN("InterfaceConfig");
    sim_show("interface configuration %c", (char) config);
    out_byte(env, status, 0);
    return done(env, "InterfaceConfig", PPC_OK);
}

/* ---- display, prompts and menu ---- */

JNI(ClearDisplay)(JNIEnv *env, jobject self)
{
    long code = ClearDisplay();
    if (code == PPC_OK) dsp(env, 0, "");
    return done(env, "ClearDisplay", code);
}

JNI(DisplayString)(JNIEnv *env, jobject self, jbyte line, jbyteArray text)
{
    char t[SIM_STRING];
    in(env, text, t, sizeof t);
    long code = DisplayString((unsigned char) line, t);
    if (code == PPC_OK) dsp(env, line, t);
    return done(env, "DisplayString", code);
}

JNI(DisplayString_14Lines)(JNIEnv *env, jobject self, jint timeout, jbyteArray line1, jbyteArray line2,
                           jbyteArray line3, jbyteArray line4)
{
    char lines[4][SIM_STRING];
    jbyteArray arrays[] = {line1, line2, line3, line4};
    for (int i = 0; i < 4; i++) in(env, arrays[i], lines[i], SIM_STRING);
    long code = DisplayString_4Lines(timeout, lines[0], lines[1], lines[2], lines[3]);
    for (int i = 0; code == PPC_OK && i < 4; i++) dsp(env, i + 1, lines[i]);
    return done(env, "DisplayString_4Lines", code);
}

/* Shows each text on its own line, both on [pinpad] and through DspCallback. */
static long show_lines(JNIEnv *env, const char *name, const char *what, jbyteArray *texts, int count)
{
    char text[SIM_STRING];
    NEED_OPEN(name);
    for (int i = 0; i < count; i++) {
        in(env, texts[i], text, sizeof text);
        sim_show("%s %d: %s", what, i + 1, text);
        dsp(env, i + 1, text);
    }
    return done(env, name, PPC_OK);
}

JNI(SetIdlePrompt)(JNIEnv *env, jobject self, jbyteArray line1, jbyteArray line2)
{
    return show_lines(env, "SetIdlePrompt", "idle prompt", (jbyteArray[]) {line1, line2}, 2);
}

JNI(SetProcessPrompt)(JNIEnv *env, jobject self, jbyteArray text)
{
    return show_lines(env, "SetProcessPrompt", "process prompt", &text, 1);
}

JNI(EMVDisplayString)(JNIEnv *env, jobject self, jbyteArray text)
{
    return show_lines(env, "EMVDisplayString", "display line", &text, 1);
}

JNI(DisplayRotating)(JNIEnv *env, jobject self, jbyte count, jbyteArray i1, jbyteArray i2, jbyteArray i3,
                     jbyteArray i4, jbyteArray i5, jbyteArray i6, jbyteArray i7, jbyteArray i8)
{
    if (count < 1 || count > 8) return done(env, "DisplayRotating", PPC_ERR_PARAMETER);
    return show_lines(env, "DisplayRotating", "rotating item", (jbyteArray[]) {i1, i2, i3, i4, i5, i6, i7, i8}, count);
}

JNI(DisplayFormattedText)(JNIEnv *env, jobject self, jbyte clear, jbyte line, jbyte column, jbyteArray text)
{
    char t[SIM_STRING];
    NEED_OPEN("DisplayFormattedText");
    if (line < 1 || line > 4 || column < 0) return done(env, "DisplayFormattedText", PPC_ERR_PARAMETER);
    in(env, text, t, sizeof t);
    if (clear) sim_show("display cleared");
    sim_show("display line %d column %d: %s", line, column, t);
    dsp(env, line, t);
    return done(env, "DisplayFormattedText", PPC_OK);
}

JNI(IntelligentMenuGen)(JNIEnv *env, jobject self, jbyteArray title, jbyte count, jbyte numericKeys,
                        jbyteArray i1, jbyteArray i2, jbyteArray i3, jbyteArray i4, jbyteArray i5,
                        jbyteArray i6, jbyteArray i7, jbyteArray i8, jbyteArray i9, jbyteArray selected)
{
    jbyteArray items[] = {i1, i2, i3, i4, i5, i6, i7, i8, i9};
    char text[SIM_STRING];
    NEED_OPEN("IntelligentMenuGen");
    if (count < 1 || count > 9) return done(env, "IntelligentMenuGen", PPC_ERR_PARAMETER);
    in(env, title, text, sizeof text);
    sim_show("menu: %s", text);
    for (int i = 0; i < count; i++) {
        in(env, items[i], text, sizeof text);
        sim_show("menu item %d: %s", i + 1, text);
    }
    int choice = menu(count, numericKeys);
    if (!choice) return done(env, "IntelligentMenuGen", PPC_ERR_CANCELLED);
    out_byte(env, selected, choice);
    return done(env, "IntelligentMenuGen", PPC_OK);
}

/* ---- graphic LCD, backlight, LEDs and sound ---- */

JNI(LCD_1Clear)(JNIEnv *env, jobject self)
{
    NEED_OPEN("LCD_Clear");
    sim_show("graphic display cleared");
    return done(env, "LCD_Clear", PPC_OK);
}

JNI(LCD_1DisplayString)(JNIEnv *env, jobject self, jshort x, jshort y, jbyte font, jbyteArray text)
{
    char t[SIM_STRING];
    NEED_OPEN("LCD_DisplayString");
    in(env, text, t, sizeof t);
    sim_show("graphic display at %d,%d size %d: %s", x, y, font, t);
    dsp(env, 1, t);
    return done(env, "LCD_DisplayString", PPC_OK);
}

JNI(IMG_1Display)(JNIEnv *env, jobject self, jshort x, jshort y, jshort width, jbyteArray image, jshort size)
{
    NEED_OPEN("IMG_Display");
    sim_show("image of %d bytes, %d wide, at %d,%d", size, width, x, y);
    return done(env, "IMG_Display", PPC_OK);
}

JNI(LCD_1Screen)(JNIEnv *env, jobject self, jbyte screen)
{
    NEED_OPEN("LCD_Screen");
    sim_show("screen %d", screen);
    return done(env, "LCD_Screen", PPC_OK);
}

JNI(LCDBacklight)(JNIEnv *env, jobject self, jbyte on)
{
    return done(env, "LCDBacklight", LCDBacklight((unsigned char) on));
}

JNI(SetLED)(JNIEnv *env, jobject self, jbyte on)
{
    return done(env, "SetLED", SetLED((unsigned char) on));
}

JNI(SetLED_1Opt)(JNIEnv *env, jobject self, jbyte led, jbyte on)
{
    NEED_OPEN("SetLED_Opt");
    sim_show("LED %d %s", led, on ? "on" : "off");
    return done(env, "SetLED_Opt", PPC_OK);
}

JNI(Sound)(JNIEnv *env, jobject self, jint frequency, jint duration)
{
    NEED_OPEN("Sound");
    sim_show("beep %d Hz for %d ms", frequency, duration);
    return done(env, "Sound", PPC_OK);
}

/* ---- magnetic stripe ---- */

JNI(ActivateCardReader)(JNIEnv *env, jobject self, jbyte flags)
{
    NEED_OPEN("ActivateCardReader");
    sim_show("card readers 0x%02X on", (unsigned char) flags);
    return done(env, "ActivateCardReader", PPC_OK);
}

JNI(DisplaySwipeCard)(JNIEnv *env, jobject self)
{
    NEED_OPEN("DisplaySwipeCard");
    sim_show("display line 1: PASSE O CARTAO");
    dsp(env, 1, "PASSE O CARTAO");
    return done(env, "DisplaySwipeCard", PPC_OK);
}

JNI(IgnoreCardSwipe)(JNIEnv *env, jobject self)
{
    return done(env, "IgnoreCardSwipe", MSC_Read_Stop());
}

static long tracks_out(JNIEnv *env, long code, const char tracks[3][256],
                       jbyteArray track1, jbyteArray track2, jbyteArray track3)
{
    if (code == PPC_OK) {
        out(env, track1, tracks[0]);
        out(env, track2, tracks[1]);
        out(env, track3, tracks[2]);
    }
    return code;
}

JNI(ReadMagCard)(JNIEnv *env, jobject self, jbyte timeout, jbyteArray track1, jbyteArray track2, jbyteArray track3)
{
    char tracks[3][256];
    int wait = (unsigned char) timeout * 1000;
    long code = MSC_Read_Start(wait);
    while (code == PPC_OK && (code = MSC_Read_Get(tracks[0], tracks[1], tracks[2])) == PPC_NOTHING_YET)
        code = sim_wait(&wait) ? PPC_OK : PPC_ERR_TIMEOUT;
    MSC_Read_Stop();
    return done(env, "ReadMagCard", tracks_out(env, code, tracks, track1, track2, track3));
}

JNI(ReadMagCard_1Start)(JNIEnv *env, jobject self, jbyte timeout)
{
    return done(env, "ReadMagCard_Start", MSC_Read_Start((unsigned long) timeout * 1000));
}

JNI(ReadMagCard_1Get)(JNIEnv *env, jobject self, jbyteArray track1, jbyteArray track2, jbyteArray track3)
{
    char tracks[3][256];
    long code = MSC_Read_Get(tracks[0], tracks[1], tracks[2]);
    return done(env, "ReadMagCard_Get", tracks_out(env, code, tracks, track1, track2, track3));
}

JNI(ReadMagCard_1Stop)(JNIEnv *env, jobject self)
{
    return done(env, "ReadMagCard_Stop", MSC_Read_Stop());
}

JNI(MSC_1Read_1Start)(JNIEnv *env, jobject self, jlong timeout)
{
    return done(env, "MSC_Read_Start", MSC_Read_Start((unsigned long) timeout));
}

JNI(MSC_1Read_1Get)(JNIEnv *env, jobject self, jbyteArray track1, jbyteArray track2, jbyteArray track3)
{
    char tracks[3][256];
    long code = MSC_Read_Get(tracks[0], tracks[1], tracks[2]);
    return done(env, "MSC_Read_Get", tracks_out(env, code, tracks, track1, track2, track3));
}

JNI(MSC_1Read_1Stop)(JNIEnv *env, jobject self)
{
    return done(env, "MSC_Read_Stop", MSC_Read_Stop());
}

/* ---- smart card and SAM ---- */

JNI(InitSMC)(JNIEnv *env, jobject self, jbyte slot, jbyteArray result)
{
    unsigned char status = 0;
    char history[64], protocol[64];
    long code = ResetSMC((unsigned char) slot, &status, history, protocol);
    if (code == PPC_OK) out_byte(env, result, status);
    return done(env, "InitSMC", code);
}

JNI(CheckSMC)(JNIEnv *env, jobject self, jbyte slot, jbyteArray exists)
{
    unsigned char present = 0;
    long code = CheckSMC((unsigned char) slot, &present);
    if (code == PPC_OK) out_byte(env, exists, present);
    return done(env, "CheckSMC", code);
}

JNI(ResetSMC)(JNIEnv *env, jobject self, jbyte slot, jbyteArray status, jbyteArray history, jbyteArray protocol)
{
    unsigned char s = 0;
    char h[64], p[64];
    long code = ResetSMC((unsigned char) slot, &s, h, p);
    if (code == PPC_OK) {
        out_byte(env, status, s);
        out(env, history, h);
        out(env, protocol, p);
    }
    return done(env, "ResetSMC", code);
}

/* A card answers SELECT (00 A4) of its own AID with 9000, another AID with 6A82 and any other
 * instruction with 6D00. */
JNI(SendSMCDataCmd)(JNIEnv *env, jobject self, jbyte slot, jbyteArray command, jbyteArray status,
                    jbyteArray info1, jbyteArray info2, jbyteArray response)
{
    char apdu[SIM_STRING], aid[64];
    const char *answer = "6D00";
    NEED_OPEN("SendSMCDataCmd");
    if (slot < 0 || slot > 4) return done(env, "SendSMCDataCmd", PPC_ERR_PARAMETER);
    if (!sim_card_in(slot)) return done(env, "SendSMCDataCmd", PPC_ERR_NO_CARD);
    in(env, command, apdu, sizeof apdu);
    sim_copy(aid, sim_cfg(slot == 0 ? "chip_aid" : "sam_aid"), sizeof aid);
    if (!strncasecmp(apdu, "00A4", 4)) answer = strlen(apdu) > 10 && !strncasecmp(apdu + 10, aid, strlen(aid)) && *aid ? "9000" : "6A82";
    sim_show("card command %s answered %s", apdu, answer);
    out_byte(env, status, 0);
    out_byte(env, info1, (int) strtol((char[]) {answer[0], answer[1], 0}, NULL, 16));
    out_byte(env, info2, (int) strtol(answer + 2, NULL, 16));
    out(env, response, answer);
    return done(env, "SendSMCDataCmd", PPC_OK);
}

JNI(SMC_1ReadTracks)(JNIEnv *env, jobject self, jbyte slot, jbyteArray insert, jbyteArray processing,
                     jbyteArray status, jbyteArray track1, jbyteArray track2)
{
    char text[SIM_STRING];
    NEED_OPEN("SMC_ReadTracks");
    in(env, insert, text, sizeof text);
    sim_show("display line 1: %s", text);
    if (slot != 0 || !sim_card_in(0)) return done(env, "SMC_ReadTracks", PPC_ERR_NO_CARD);
    in(env, processing, text, sizeof text);
    sim_show("display line 1: %s", text);
    out_byte(env, status, 0);
    out(env, track1, sim_cfg("chip_track1"));
    out(env, track2, sim_cfg("chip_track2"));
    return done(env, "SMC_ReadTracks", PPC_OK);
}

/* The value of an EMV tag of the chip card, as hex; "" for a tag the card does not have. */
void chip_tag(const char *tag, char *hex, int size)
{
    char value[SIM_STRING];
    int text = 0;
    value[0] = 0;
    if (!strcasecmp(tag, "5A")) sim_copy(value, sim_cfg("chip_pan"), sizeof value);
    else if (!strcasecmp(tag, "5F24")) sim_copy(value, sim_cfg("chip_expiry"), sizeof value);
    else if (!strcasecmp(tag, "5F34")) snprintf(value, sizeof value, "%02d", sim_cfg_int("chip_pan_seq", 0));
    else if (!strcasecmp(tag, "5F30")) snprintf(value, sizeof value, "0%s", sim_cfg("chip_service_code"));
    else if (!strcasecmp(tag, "57")) sim_copy(value, sim_cfg("chip_track2"), sizeof value);
    else if (!strcasecmp(tag, "5F20")) sim_copy(value, sim_cfg("chip_holder"), sizeof value), text = 1;
    else if (!strcasecmp(tag, "50")) sim_copy(value, sim_cfg("chip_label"), sizeof value), text = 1;
    hex[0] = 0;
    for (char *p = value; *p && (int) strlen(hex) + 3 < size; p++) {
        if (text) sprintf(hex + strlen(hex), "%02X", (unsigned char) *p);
        else sprintf(hex + strlen(hex), "%c", *p == '=' ? 'D' : *p);
    }
    if (!text && strlen(hex) % 2) strcat(hex, "F");
}

void tlv_of(const char *tags, const char *const (*extras)[2], int count, char *tlv, int size)
{
    char tag[5], value[SIM_STRING];
    tlv[0] = 0;
    for (const char *p = tags; strlen(p) >= 2; p += strlen(tag)) {
        /* a first byte whose low five bits are all set starts a two-byte tag */
        int two = (strtol((char[]) {p[0], p[1], 0}, NULL, 16) & 0x1F) == 0x1F;
        sim_copy(tag, p, two ? 5 : 3);
        chip_tag(tag, value, sizeof value);
        for (int i = 0; i < count; i++)
            if (!strcasecmp(tag, extras[i][0])) sim_copy(value, extras[i][1], sizeof value);
        if (*value && (int) (strlen(tlv) + strlen(value)) + 8 < size)
            sprintf(tlv + strlen(tlv), "%s%02X%s", tag, (unsigned) strlen(value) / 2, value);
    }
}

JNI(SMC_1EMV_1TagsGet)(JNIEnv *env, jobject self, jbyte slot, jbyteArray tagList, jbyteArray aidRef,
                       jbyteArray status, jbyteArray data)
{
    char tags[SIM_STRING], aid[64], tlv[1024];
    NEED_OPEN("SMC_EMV_TagsGet");
    if (slot != 0 || !sim_card_in(0)) return done(env, "SMC_EMV_TagsGet", PPC_ERR_NO_CARD);
    in(env, aidRef, aid, sizeof aid);
    if (strcasecmp(aid, sim_cfg("chip_aid"))) return done(env, "SMC_EMV_TagsGet", PPC_ERR_NO_AID);
    in(env, tagList, tags, sizeof tags);
    tlv_of(tags, NULL, 0, tlv, sizeof tlv);
    out_byte(env, status, 0);
    out(env, data, tlv);
    return done(env, "SMC_EMV_TagsGet", PPC_OK);
}

JNI(SMC_1EMV_1AIDGet)(JNIEnv *env, jobject self, jbyte slot, jbyteArray status, jbyteArray list)
{
    NEED_OPEN("SMC_EMV_AIDGet");
    if (slot != 0 || !sim_card_in(0)) return done(env, "SMC_EMV_AIDGet", PPC_ERR_NO_CARD);
    out_byte(env, status, 0);
    out(env, list, sim_cfg("chip_aid"));
    return done(env, "SMC_EMV_AIDGet", PPC_OK);
}

JNI(RemoveCard)(JNIEnv *env, jobject self, jbyte timeout, jbyteArray message)
{
    char text[SIM_STRING];
    NEED_OPEN("RemoveCard");
    in(env, message, text, sizeof text);
    sim_show("display line 1: %s", text);
    dsp(env, 1, text);
    if (sim_card_in(0)) sim_chip_removed();
    return done(env, "RemoveCard", PPC_OK);
}

/* ---- keyboard ---- */

/* Digits the person types until ENTER, within seconds (no limit when negative); CLEAR starts
 * again. */
long key_entry(char *entry, int size, int seconds)
{
    int length = 0, key, wait = seconds < 0 ? -1 : seconds * 1000;
    entry[0] = 0;
    while ((key = sim_wait_key(&wait)) >= 0 && key != PPC_KEY_CANCEL) {
        if (key == PPC_KEY_ENTER) return PPC_OK;
        if (key == PPC_KEY_CLEAR) length = 0;
        else if (key >= '0' && key <= '9' && length < size - 1) entry[length++] = (char) key;
        entry[length] = 0;
    }
    return key < 0 ? PPC_ERR_TIMEOUT : PPC_ERR_CANCELLED;
}

JNI(RequestKBDEntry)(JNIEnv *env, jobject self, jbyte timeout, jbyteArray entry)
{
    char text[32];
    NEED_OPEN("RequestKBDEntry");
    long code = key_entry(text, sizeof text, (unsigned char) timeout);
    if (code == PPC_OK) out(env, entry, text);
    return done(env, "RequestKBDEntry", code);
}

JNI(KBD_1FunctionalTest_1Start)(JNIEnv *env, jobject self, jbyte mask)
{
    return done(env, "KBD_FunctionalTest_Start", KBD_FunctionalTest_Start((unsigned char) mask));
}

JNI(KBD_1FunctionalTest_1Get)(JNIEnv *env, jobject self, jbyteArray key)
{
    unsigned char pressed = 0;
    long code = KBD_FunctionalTest_Get(&pressed);
    if (code == PPC_OK || code == PPC_ERR_KEY_OUTSIDE) out_byte(env, key, pressed);
    return done(env, "KBD_FunctionalTest_Get", code);
}

JNI(KBD_1FunctionalTest_1Stop)(JNIEnv *env, jobject self)
{
    return done(env, "KBD_FunctionalTest_Stop", KBD_FunctionalTest_Stop());
}
