/*
 * S.A.G.A.T.'s test engine: the natives of br.com.alvonia.sagat.Shell2.
 *
 * startTrial, startSimple and startSpecific run a flow on the calling thread (GuiAdapter's Shell
 * thread): they drive the pinpad through the pinpad library's C API (ppc900.h), call Shell2's
 * screen callbacks (Connect_1, Wait_1, ...) on that thread and wait for the person's answers,
 * which the other natives (enterCpf, localConnect, ...) post from other threads. leave() ends any
 * wait; the flow then closes the pinpad and returns. The getCurrentInterface* natives tell the
 * Swing thread what the engine last put on the pinpad.
 */
#include <errno.h>
#include <fcntl.h>
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/file.h>
#include <time.h>

#include "ppc900.h"
#include "signin.h"

#define SHELL(name) JNIEXPORT void JNICALL Java_br_com_alvonia_sagat_Shell2_##name
#define LOCK_FILE "/tmp/sagat.lock"

/* Result codes of Constant */
#define TEST_SUCCESS_CODE 0
#define TEST_ERROR_CODE 2
/* Colours of the pinpad drawing: testing, passed (Constant.GREEN_ALERT_COLOR), failed (RED) */
#define COLOR_TESTING 0xFFFFFF
#define COLOR_PASSED 0x39800C
#define COLOR_FAILED 0xC8000B

/* One S.A.G.A.T. at a time: loading fails while another process holds the lock. */
JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    int fd = open(LOCK_FILE, O_CREAT | O_RDWR, 0666);
    if (fd < 0 || flock(fd, LOCK_EX | LOCK_NB) != 0) {
        fprintf(stderr, "S.A.G.A.T. engine: another S.A.G.A.T. holds %s\n", LOCK_FILE);
        return JNI_ERR;
    }
    return JNI_VERSION_1_6;
}

/* ---- the person's answers ---- */

enum answer {
    NONE, LEAVE, CPF, CONNECT, LOCAL, VISUAL, SN, SAM_RETRY, SAM_IGNORE, KBD_RETRY, KBD_IGNORE,
    OTHER_IGNORE, DISPLAY, MSR_IGNORE, SC_IGNORE, CHECKOUT, CUSTOM, ERROR_READ
};

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t answered = PTHREAD_COND_INITIALIZER;
static enum answer answer;
static int leaving, flags[8];
static char texts[2][64];

static void copy(char *out, const char *text, size_t size)
{
    snprintf(out, size, "%s", text);
}

static void post(enum answer given, JNIEnv *env, jstring text0, jstring text1, const int *values, int count)
{
    jstring strings[2] = {text0, text1};
    pthread_mutex_lock(&lock);
    for (int i = 0; i < 2; i++) {
        const char *text = strings[i] ? (*env)->GetStringUTFChars(env, strings[i], NULL) : NULL;
        copy(texts[i], text ? text : "", sizeof texts[i]);
        if (text) (*env)->ReleaseStringUTFChars(env, strings[i], text);
    }
    for (int i = 0; i < count; i++) flags[i] = values[i];
    answer = given;
    pthread_cond_broadcast(&answered);
    pthread_mutex_unlock(&lock);
}

/* The next answer within ms milliseconds (forever when ms < 0): NONE on time-out, LEAVE once
 * leave() was called. */
static enum answer wait_answer(int ms)
{
    struct timespec until;
    clock_gettime(CLOCK_REALTIME, &until);
    until.tv_sec += ms / 1000;
    until.tv_nsec += (ms % 1000) * 1000000L;
    if (until.tv_nsec >= 1000000000L) until.tv_sec++, until.tv_nsec -= 1000000000L;
    pthread_mutex_lock(&lock);
    while (!leaving && answer == NONE)
        if (ms < 0) pthread_cond_wait(&answered, &lock);
        else if (pthread_cond_timedwait(&answered, &lock, &until) == ETIMEDOUT) break;
    enum answer got = leaving ? LEAVE : answer;
    answer = NONE;
    pthread_mutex_unlock(&lock);
    return got;
}

/* Waits for one of two answers (or LEAVE), passing over any other. */
static enum answer wait_for(enum answer one, enum answer other)
{
    enum answer got;
    while ((got = wait_answer(-1)) != one && got != other && got != LEAVE)
        ;
    return got;
}

SHELL(enterCpf)(JNIEnv *env, jobject self, jstring cpf, jstring password) { post(CPF, env, cpf, password, NULL, 0); }
SHELL(connect)(JNIEnv *env, jobject self, jint type) { post(CONNECT, env, NULL, NULL, &type, 1); }
SHELL(localConnect)(JNIEnv *env, jobject self, jstring port) { post(LOCAL, env, port, NULL, NULL, 0); }
SHELL(answerVisualConf)(JNIEnv *env, jobject self, jboolean q1, jboolean q2, jboolean q3, jboolean q4,
                        jboolean q5, jboolean q6, jboolean q7, jboolean q8)
{
    post(VISUAL, env, NULL, NULL, (int[]) {q1, q2, q3, q4, q5, q6, q7, q8}, 8);
}
SHELL(enterSn)(JNIEnv *env, jobject self, jstring serial) { post(SN, env, serial, NULL, NULL, 0); }
SHELL(retrySam)(JNIEnv *env, jobject self) { post(SAM_RETRY, env, NULL, NULL, NULL, 0); }
SHELL(ignoreSam)(JNIEnv *env, jobject self) { post(SAM_IGNORE, env, NULL, NULL, NULL, 0); }
SHELL(retryNumKbd)(JNIEnv *env, jobject self) { post(KBD_RETRY, env, NULL, NULL, NULL, 0); }
SHELL(ignoreNumKbd)(JNIEnv *env, jobject self) { post(KBD_IGNORE, env, NULL, NULL, NULL, 0); }
SHELL(ignoreOtherKbd)(JNIEnv *env, jobject self) { post(OTHER_IGNORE, env, NULL, NULL, NULL, 0); }
SHELL(answerDisplayTest)(JNIEnv *env, jobject self, jboolean yes)
{
    int value = yes;
    post(DISPLAY, env, NULL, NULL, &value, 1);
}
SHELL(ignoreMsr)(JNIEnv *env, jobject self) { post(MSR_IGNORE, env, NULL, NULL, NULL, 0); }
SHELL(ignoreSc)(JNIEnv *env, jobject self) { post(SC_IGNORE, env, NULL, NULL, NULL, 0); }
SHELL(resultCheckout)(JNIEnv *env, jobject self) { post(CHECKOUT, env, NULL, NULL, NULL, 0); }
SHELL(enterCustom)(JNIEnv *env, jobject self, jstring tid) { post(CUSTOM, env, tid, NULL, NULL, 0); }
SHELL(errorRead)(JNIEnv *env, jobject self) { post(ERROR_READ, env, NULL, NULL, NULL, 0); }

SHELL(leave)(JNIEnv *env, jobject self)
{
    pthread_mutex_lock(&lock);
    leaving = 1;
    pthread_cond_broadcast(&answered);
    pthread_mutex_unlock(&lock);
}

/* ---- what the engine last put on the pinpad ---- */

static struct {
    char text[160];
    int color, highlight, progress, backlight, model;
} face = {"", COLOR_TESTING, -1, 0, 0, 0};

#define FACE_GETTER(name, field) \
    JNIEXPORT jint JNICALL Java_br_com_alvonia_sagat_Shell2_getCurrentInterface##name(JNIEnv *env, jobject self) \
    { \
        pthread_mutex_lock(&lock); \
        jint value = face.field; \
        pthread_mutex_unlock(&lock); \
        return value; \
    }
FACE_GETTER(BacklightState, backlight)
FACE_GETTER(ProgressBar, progress)
FACE_GETTER(Color, color)
FACE_GETTER(Highlight, highlight)
FACE_GETTER(PinPadModel, model)

/* The pinpad's display holds four lines, so its text is always drawn big. */
JNIEXPORT jint JNICALL Java_br_com_alvonia_sagat_Shell2_getCurrentInterfaceTextSize(JNIEnv *env, jobject self)
{
    return 1;
}

JNIEXPORT jstring JNICALL Java_br_com_alvonia_sagat_Shell2_getCurrentInterfaceText(JNIEnv *env, jobject self)
{
    char text[sizeof face.text];
    pthread_mutex_lock(&lock);
    copy(text, face.text, sizeof text);
    pthread_mutex_unlock(&lock);
    return (*env)->NewStringUTF(env, text);
}

static void set_face(const char *text, int highlight, int progress)
{
    pthread_mutex_lock(&lock);
    copy(face.text, text, sizeof face.text);
    face.highlight = highlight;
    if (progress >= 0) face.progress = progress;
    pthread_mutex_unlock(&lock);
}

static void set_face_value(int *field, int value)
{
    pthread_mutex_lock(&lock);
    *field = value;
    pthread_mutex_unlock(&lock);
}

/* ---- the pinpad library ---- */

static jobjectArray ports(JNIEnv *env, unsigned char portClass)
{
    unsigned char found[16];
    unsigned long count = sizeof found;
    char name[16];
    if (FindPort(portClass, found, &count) != PPC_OK) count = 0;
    jobjectArray names = (*env)->NewObjectArray(env, (jsize) count, (*env)->FindClass(env, "java/lang/String"), NULL);
    for (unsigned long i = 0; i < count; i++) {
        snprintf(name, sizeof name, "COM%d", found[i]);
        (*env)->SetObjectArrayElement(env, names, (jsize) i, (*env)->NewStringUTF(env, name));
    }
    return names;
}

JNIEXPORT jobjectArray JNICALL Java_br_com_alvonia_sagat_Shell2_getSerialPortList(JNIEnv *env, jobject self)
{
    return ports(env, PPC_PORT_SERIAL);
}

JNIEXPORT jboolean JNICALL Java_br_com_alvonia_sagat_Shell2_CheckMj390Presence(JNIEnv *env, jobject self)
{
    return (*env)->GetArrayLength(env, ports(env, PPC_PORT_MJ390)) > 0;
}

/* The pinpad under test and what the tests found: -1 not tested, 0 failed, 1 passed. */
static struct {
    char name[16], version[6], serial[17], custom[64];
    int sam, kbd, display, msr, smc, visual;
} pp;
static long pinpad_error; /* the first unexpected code of the pinpad's session */

static int call_ok(long code)
{
    if (code != PPC_OK && !pinpad_error) pinpad_error = code;
    return code == PPC_OK;
}

static int stopped(void)
{
    return leaving || pinpad_error;
}

static void pinpad_show(const char *line1, const char *line2, int highlight, int progress)
{
    char text[40];
    call_ok(DisplayString_4Lines(0, line1, line2, "", ""));
    snprintf(text, sizeof text, "%s\n%s", line1, line2);
    set_face(text, highlight, progress);
}

/* ---- Shell2's screens ---- */

static JNIEnv *env;
static jobject shell;

static void java_call(const char *name, const char *signature, ...)
{
    va_list args;
    va_start(args, signature);
    jmethodID method = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, shell), name, signature);
    (*env)->CallVoidMethodV(env, shell, method, args);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
    va_end(args);
}

/* Calls a screen of Shell2; local references made for its arguments end with the call. */
#define JAVA(...) \
    do { \
        (*env)->PushLocalFrame(env, 16); \
        java_call(__VA_ARGS__); \
        (*env)->PopLocalFrame(env, NULL); \
    } while (0)
#define STR(text) (*env)->NewStringUTF(env, text)
#define S "Ljava/lang/String;"

static void waiting(const char *message)
{
    JAVA("Wait_1", "(" S ")V", STR(message));
}

/* ---- the tests ---- */

static void test_sam(void)
{
    unsigned char in[4] = {0};
    pinpad_show("----- TESTE ----", "Testando SAM", 0, 20);
    waiting("Verificando os SAMs...");
    for (;;) {
        for (int slot = 1; slot <= 4; slot++)
            if (!call_ok(CheckSMC((unsigned char) slot, &in[slot - 1]))) return;
        if (in[0] || in[1] || in[2] || in[3]) {
            pp.sam = 1;
            return;
        }
        JAVA("SamRetry_1", "(ZZZZ)V", in[0], in[1], in[2], in[3]);
        if (wait_for(SAM_RETRY, SAM_IGNORE) != SAM_RETRY) {
            pp.sam = 0;
            return;
        }
    }
}

static void test_display(void)
{
    char pattern = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"[rand() % 36], line[17], text[80];
    memset(line, pattern, 16);
    line[16] = 0;
    if (!call_ok(DisplayString_4Lines(0, line, line, line, line))) return;
    snprintf(text, sizeof text, "%s\n%s\n%s\n%s", line, line, line, line);
    set_face(text, 1, 35);
    JAVA("DisplayTest_1", "(C)V", pattern);
    if (wait_for(DISPLAY, DISPLAY) == DISPLAY) pp.display = flags[0] != 0;
}

/* The person presses 1 to 0 then ENTER; anything else fails, and may be tried again. */
static void test_numeric_keys(void)
{
    const char *expected = "1234567890\r";
    for (;;) {
        int typed = 0, wrong = 0;
        char text[40];
        pinpad_show("Digite de 1 a 0", "e ENTRA", 2, 50);
        JAVA("NumKbdTest_1", "()V");
        call_ok(KBD_FunctionalTest_Start(PPC_KBD_NUMERIC | PPC_KBD_FUNCTION));
        while (!stopped() && !wrong && expected[typed]) {
            unsigned char key = 0;
            long code = KBD_FunctionalTest_Get(&key);
            if (code == PPC_NOTHING_YET) wait_answer(100);
            else if (!call_ok(code)) break;
            else if (key == (unsigned char) expected[typed]) typed++;
            else wrong = 1;
            snprintf(text, sizeof text, "Digite de 1 a 0\n%.*s", typed < 10 ? typed : 10, expected);
            set_face(text, 2, -1);
        }
        KBD_FunctionalTest_Stop();
        if (stopped()) return;
        pp.kbd = !wrong;
        if (!wrong) return;
        JAVA("NumKbdTest_2", "()V");
        if (wait_for(KBD_RETRY, KBD_IGNORE) != KBD_RETRY) return;
    }
}

/* Each of the nine function keys once; the keyboard passes only if the digits passed too. */
static void test_function_keys(void)
{
    static const unsigned char keys[9] = {PPC_KEY_F1, PPC_KEY_F2, PPC_KEY_F3, PPC_KEY_F4, PPC_KEY_UP,
                                          PPC_KEY_DOWN, PPC_KEY_CANCEL, PPC_KEY_CLEAR, PPC_KEY_ENTER};
    int pressed[9] = {0}, count = 0;
    pinpad_show("Pressione as", "teclas de funcao", 2, 65);
    JAVA("OtherKbdTest_1", "(ZZZZZZZZZ)V", 1, 1, 1, 1, 1, 1, 1, 1, 1);
    call_ok(KBD_FunctionalTest_Start(PPC_KBD_FUNCTION));
    while (!stopped() && count < 9) {
        unsigned char key = 0;
        long code = KBD_FunctionalTest_Get(&key);
        if (code == PPC_NOTHING_YET || code == PPC_ERR_KEY_OUTSIDE) {
            if (wait_answer(100) == OTHER_IGNORE) break;
            continue;
        }
        if (!call_ok(code)) break;
        for (int i = 0; i < 9; i++)
            if (keys[i] == key && !pressed[i]) pressed[i] = 1, count++;
        JAVA("OtherKbdTest_2", "(ZZZZZZZZZ)V", pressed[0], pressed[1], pressed[2], pressed[3], pressed[4],
             pressed[5], pressed[6], pressed[7], pressed[8]);
    }
    KBD_FunctionalTest_Stop();
    pp.kbd = pp.kbd == 1 && count == 9;
}

/* A good swipe has a track 2 of 12 to 19 digits before its separator. */
static int good_track2(const char *track)
{
    size_t digits = strspn(track, "0123456789");
    return digits >= 12 && digits <= 19 && track[digits] == '=';
}

static void test_msr(void)
{
    char track1[256], track2[256], track3[256];
    pp.msr = 0;
    pinpad_show("Passe o cartao", "", 3, 80);
    JAVA("MsrTest_1", "()V");
    call_ok(MSC_Read_Start(0));
    while (!stopped()) {
        long code = MSC_Read_Get(track1, track2, track3);
        if (code == PPC_OK && good_track2(track2)) {
            pp.msr = 1;
            break;
        }
        if (code == PPC_OK) {
            pinpad_show("Passe o cartao", "outra vez", 3, -1);
            JAVA("MsrTest_2", "()V");
        } else if (code != PPC_NOTHING_YET) {
            call_ok(code);
        } else if (wait_answer(100) == MSR_IGNORE) {
            break;
        }
    }
    MSC_Read_Stop();
}

/* Waits until the chip card is in (or out); 0 when the person gave up or the test stopped. */
static int wait_card(unsigned char wanted)
{
    unsigned char in = !wanted;
    while (!stopped() && in != wanted)
        if (!call_ok(CheckSMC(0, &in)) || (in != wanted && wait_answer(100) == SC_IGNORE)) return 0;
    return !stopped();
}

static void test_sc(void)
{
    unsigned char status;
    char history[64], protocol[64];
    pp.smc = 0;
    pinpad_show("Insira o cartao", "", 4, 95);
    JAVA("ScTest_1", "()V");
    if (!wait_card(1)) return;
    pp.smc = ResetSMC(0, &status, history, protocol) == PPC_OK;
    pinpad_show("Retire o cartao", "", 4, -1);
    JAVA("ScTest_2", "()V");
    wait_card(0);
}

static void sequence(void)
{
    if (!stopped()) test_sam();
    if (!stopped()) test_display();
    if (!stopped()) test_numeric_keys();
    if (!stopped()) test_function_keys();
    if (!stopped()) test_msr();
    if (!stopped()) test_sc();
}

/* Results_1 with what failed, then the person's Ok. */
static void results(void)
{
    static const char *parts[] = {"SAM", "Display", "Teclado", "Leitor magnético", "Smart card"};
    int statuses[] = {pp.sam, pp.display, pp.kbd, pp.msr, pp.smc};
    char info[256] = "";
    for (int i = 0; i < 5; i++)
        if (statuses[i] == 0) snprintf(info + strlen(info), sizeof info - strlen(info), "%s %s", *info ? "," : "Falhou:", parts[i]);
    if (pp.visual == 0) snprintf(info + strlen(info), sizeof info - strlen(info), "%s inspeção visual", *info ? "," : "Falhou:");
    int result = *info ? TEST_ERROR_CODE : TEST_SUCCESS_CODE;
    if (!*info) copy(info, "PIN PAD verificado com sucesso.", sizeof info);
    else snprintf(info + strlen(info), sizeof info - strlen(info), ".");
    if (*pp.custom) snprintf(info + strlen(info), sizeof info - strlen(info), " TID: %s", pp.custom);
    set_face_value(&face.color, result == TEST_SUCCESS_CODE ? COLOR_PASSED : COLOR_FAILED);
    set_face(result == TEST_SUCCESS_CODE ? "Sucesso no Teste" : "Erro no Teste!", 0, 100);
    JAVA("Results_1", "(" S S S "IIIII" S "I)V", STR(pp.name), STR(pp.version), STR(pp.serial), pp.sam, pp.kbd,
         pp.display, pp.msr, pp.smc, STR(info), result);
    wait_for(CHECKOUT, CHECKOUT);
    set_face_value(&face.color, COLOR_TESTING);
}

/* An error of the pinpad mid-test: the person reads it, then the next pinpad is connected. */
static void report_error(void)
{
    char text[128];
    snprintf(text, sizeof text, "Ocorreu um erro no teste: o PinPad respondeu %ld.", pinpad_error);
    JAVA("Error_1", "(" S "I)V", STR(text), 0);
    wait_for(ERROR_READ, ERROR_READ);
}

/* ---- connecting ---- */

/* Opens the port; on failure shows why on the connection screen and answers 0. */
static int open_port(const char *port)
{
    char text[96];
    long code = OpenSerial(port);
    if (code == PPC_OK) return 1;
    if (code == PPC_ERR_NOT_PINPAD) {
        JAVA("Connect_2", "(" S ")V", STR(port));
        return 0;
    }
    if (*port) snprintf(text, sizeof text, " %s não respondeu (código %ld).", port, code);
    else copy(text, " Nenhum PinPad encontrado.", sizeof text);
    JAVA("Connect_3", "(" S ")V", STR(text));
    return 0;
}

/* Connect_1, then the port the person picks from the list, until a pinpad opens; 0 on leave. */
static int connect_local(void)
{
    JAVA("Connect_1", "()V");
    for (;;) {
        if (wait_for(LOCAL, LOCAL) == LEAVE) return 0;
        waiting("Conectando ao PinPad...");
        if (open_port(texts[0])) return 1;
    }
}

/* Connect_1, then the first port of the class the person picks (0 serial, 1 USB). */
static int connect_trial(void)
{
    JAVA("Connect_1", "()V");
    for (;;) {
        char port[16] = "";
        unsigned char found[8];
        unsigned long count = sizeof found;
        if (wait_for(CONNECT, CONNECT) == LEAVE) return 0;
        waiting("Conectando ao PinPad...");
        if (FindPort(flags[0] ? PPC_PORT_USB : PPC_PORT_SERIAL, found, &count) == PPC_OK && count > 0)
            snprintf(port, sizeof port, "COM%d", found[0]);
        if (open_port(port)) return 1;
    }
}

/* A pinpad is connected: what it is, and nothing tested yet. */
static void session_start(void)
{
    char date[7], model[100] = "0";
    memset(&pp, 0, sizeof pp);
    pp.sam = pp.kbd = pp.display = pp.msr = pp.smc = pp.visual = -1;
    pinpad_error = 0;
    waiting("Lendo as informações do PinPad...");
    call_ok(GetFWInfo(pp.serial, pp.name, pp.version, date));
    call_ok(FWInfoGet(0, model));
    call_ok(LCDBacklight(1));
    set_face_value(&face.model, atoi(model));
    set_face_value(&face.backlight, 1);
    pinpad_show("----- TESTE ----", pp.name, 0, 10);
}

static void session_end(void)
{
    if (pinpad_error && !leaving) report_error();
    CloseSerial();
    set_face_value(&face.model, 0);
    set_face_value(&face.backlight, 0);
    set_face("", -1, 0);
}

static void begin(JNIEnv *flowEnv, jobject self)
{
    env = flowEnv;
    shell = self;
    pthread_mutex_lock(&lock);
    leaving = 0;
    answer = NONE;
    pthread_mutex_unlock(&lock);
    srand((unsigned) time(NULL));
}

/* ---- the three flows ---- */

SHELL(startSimple)(JNIEnv *flowEnv, jobject self)
{
    begin(flowEnv, self);
    while (connect_local()) {
        session_start();
        sequence();
        if (!stopped()) results();
        session_end();
    }
}

SHELL(startSpecific)(JNIEnv *flowEnv, jobject self)
{
    begin(flowEnv, self);
    while (connect_local()) {
        session_start();
        while (!stopped()) {
            jclass type = (*env)->GetObjectClass(env, shell);
            jmethodID getId = (*env)->GetMethodID(env, type, "getCurrentTestId", "()I");
            int id = 0;
            JAVA("setCurrentTestId", "(I)V", 0);
            JAVA("Select_1", "(IIIII)V", pp.display, pp.kbd, pp.msr, pp.smc, pp.sam);
            while (!stopped() && (id = (*env)->CallIntMethod(env, shell, getId)) == 0) wait_answer(100);
            (*env)->DeleteLocalRef(env, type);
            if (id == -1 || stopped()) break;
            if (id == 1) test_display();
            if (id == 2) test_numeric_keys();
            if (id == 2 && !stopped()) test_function_keys();
            if (id == 3) test_msr();
            if (id == 4) test_sc();
            if (id == 5) test_sam();
            if (!stopped()) results();
        }
        session_end();
    }
}

static int login(void)
{
    JAVA("CpfEntry_1", "()V");
    for (;;) {
        if (wait_for(CPF, CPF) == LEAVE) return 0;
        int signedIn = SignIn(texts[0], texts[1]);
        if (signedIn == SIGNIN_ACCEPTED) return 1;
        if (signedIn == SIGNIN_UNAVAILABLE) {
            JAVA("Error_1", "(" S "I)V", STR("O servidor de autenticação não está disponível."), 1);
            return 0;
        }
        JAVA("CpfEntry_2", "(" S ")V", STR("CPF ou senha inválidos."));
    }
}

SHELL(startTrial)(JNIEnv *flowEnv, jobject self)
{
    begin(flowEnv, self);
    if (!login()) return;
    while (connect_trial()) {
        session_start();
        if (!stopped()) {
            JAVA("VisualConf_1", "(ZZZZZZZZ)V", 1, 1, 1, 1, 0, 0, 0, 0);
            /* uniform colour, no hole, no tampering, a legible label */
            if (wait_for(VISUAL, VISUAL) == VISUAL) pp.visual = flags[0] && !flags[1] && !flags[2] && flags[3];
        }
        if (!stopped()) {
            JAVA("SnEntry_1", "()V");
            while (wait_for(SN, SN) == SN && strcmp(texts[0], pp.serial)) JAVA("SnEntry_2", "()V");
        }
        sequence();
        if (!stopped()) {
            JAVA("CustomEntry_1", "(" S ")V", STR("Digite o TID do PIN PAD"));
            if (wait_for(CUSTOM, CUSTOM) == CUSTOM) copy(pp.custom, texts[0], sizeof pp.custom);
        }
        if (!stopped()) results();
        session_end();
    }
}
