/*
 * STAND-IN (see ppc900.h): the simulated pinpad, its settings file and the C API of ppc900.h.
 *
 * Events (keys pressed, cards swiped) are handed out one per poll, then PPC_NOTHING_YET; the
 * settings file is read again on every poll, so keys can be added while a program runs. Every
 * OpenSerial starts a fresh session: the person at the pinpad does it all again.
 */
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#include "ppc900.h"
#include "sim.h"

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char (*names)[32];
static char (*values)[SIM_STRING];
static int settings, room;

static int open_flag, key_next, swipe_next, chip_removed, kbd_mask = -1, msr_active;

static void load(void)
{
    const char *path = getenv("PPC900_PINPAD");
    FILE *file = path ? fopen(path, "r") : NULL;
    char line[SIM_STRING + 40];
    settings = 0;
    while (file && fgets(line, sizeof line, file)) {
        char *eq = strchr(line, '=');
        if (line[0] == '#' || !eq) continue;
        if (settings == room) {
            room = room ? 2 * room : 64;
            names = realloc(names, room * sizeof *names);
            values = realloc(values, room * sizeof *values);
        }
        *eq = 0;
        line[strcspn(line, " \t")] = 0;
        eq[1 + strcspn(eq + 1, "\r\n")] = 0;
        sim_copy(names[settings], line, sizeof names[0]);
        sim_copy(values[settings++], eq + 1, SIM_STRING);
    }
    if (file) fclose(file);
}

const char *sim_cfg(const char *name)
{
    /* a few buffers in turn, so one printf can show several settings */
    static __thread char values_out[8][SIM_STRING];
    static __thread int turn;
    char *value = values_out[turn++ % 8];
    pthread_mutex_lock(&lock);
    load();
    value[0] = 0;
    for (int i = 0; i < settings; i++)
        if (!strcmp(names[i], name)) sim_copy(value, values[i], SIM_STRING);
    pthread_mutex_unlock(&lock);
    return value;
}

int sim_cfg_int(const char *name, int fallback)
{
    const char *value = sim_cfg(name);
    return *value ? atoi(value) : fallback;
}

int sim_item(const char *name, char sep, int n, char *out, int size)
{
    const char *p = sim_cfg(name);
    if (!*p) return 0;
    for (; n > 0; n--) {
        p = strchr(p, sep);
        if (!p++) return 0;
    }
    int length = (int) strcspn(p, (char[]) {sep, 0});
    sim_copy(out, p, length + 1 < size ? length + 1 : size);
    return 1;
}

void sim_copy(char *out, const char *text, int size)
{
    if (size <= 0) return;
    strncpy(out, text, size - 1);
    out[size - 1] = 0;
}

void sim_show(const char *format, ...)
{
    va_list args;
    va_start(args, format);
    printf("[pinpad] ");
    vprintf(format, args);
    printf("\n");
    fflush(stdout);
    va_end(args);
}

void sim_sleep_ms(int ms)
{
    struct timespec pause = {ms / 1000, (ms % 1000) * 1000000L};
    nanosleep(&pause, NULL);
}

int sim_is_open(void) { return open_flag; }

long sim_ready(void)
{
    if (!open_flag) return PPC_ERR_NOT_OPEN;
    /* a pinpad whose cable the settings pull out ("unplugged=1") answers nothing */
    return sim_cfg_int("unplugged", 0) ? PPC_ERR_PORT_IO : PPC_OK;
}

void sim_open(void)
{
    open_flag = 1;
    key_next = swipe_next = chip_removed = msr_active = 0;
    kbd_mask = -1;
    sim_show("connected: %s %s, serial %s", sim_cfg("manufacturer"), sim_cfg("model"), sim_cfg("serial"));
}

void sim_close(void)
{
    if (open_flag) sim_show("disconnected");
    open_flag = 0;
}

static const char *key_names[] = {"F1", "F2", "F3", "F4", "UP", "DOWN", "", "CLEAR"};

int sim_key_code(const char *name)
{
    if (name[0] >= '0' && name[0] <= '9' && !name[1]) return name[0];
    if (!strcmp(name, "ENTER")) return PPC_KEY_ENTER;
    if (!strcmp(name, "CANCEL")) return PPC_KEY_CANCEL;
    for (int i = 0; i < 8; i++)
        if (*key_names[i] && !strcmp(name, key_names[i])) return i + 1;
    return -1;
}

int sim_next_key(void)
{
    char name[16];
    if (!sim_item("keys", ',', key_next, name, sizeof name)) return -1;
    key_next++;
    sim_show("key pressed: %s", name);
    return sim_key_code(name);
}

int sim_wait(int *wait)
{
    if (*wait == 0) return 0;
    sim_sleep_ms(100);
    if (*wait > 0) *wait = *wait > 100 ? *wait - 100 : 0;
    return 1;
}

int sim_wait_key(int *wait)
{
    int key;
    while ((key = sim_next_key()) < 0 && sim_wait(wait)) continue;
    return key;
}

int sim_next_swipe(char *track1, char *track2, char *track3)
{
    char *tracks[] = {track1, track2, track3};
    const char *keys[] = {"track1", "track2", "track3"};
    int swiped = 0;
    for (int i = 0; i < 3; i++) {
        tracks[i][0] = 0;
        swiped |= sim_item(keys[i], ';', swipe_next, tracks[i], 256);
    }
    if (swiped) {
        swipe_next++;
        sim_show("card swiped");
    }
    return swiped;
}

/* A card taken out by RemoveCard stays out until the settings take it out too (chip=0). */
void sim_chip_removed(void)
{
    chip_removed = 1;
    sim_show("card removed");
}

int sim_card_in(int slot)
{
    char sam[4];
    if (slot == 0) {
        int chip = sim_cfg_int("chip", 0);
        if (!chip) chip_removed = 0;
        return chip && !chip_removed;
    }
    return sim_item("sam", ',', slot - 1, sam, sizeof sam) && atoi(sam);
}

long FindPort(unsigned char portClass, unsigned char *indexes, unsigned long *count)
{
    unsigned long found = 0;
    int port = sim_cfg_int("port", 0);
    int usb = !strcmp(sim_cfg("interface"), "usb");
    if (portClass == PPC_PORT_MJ390) port = sim_cfg_int("mj390_port", 0);
    else if (portClass != (usb ? PPC_PORT_USB : PPC_PORT_SERIAL)) port = 0;
    if (port > 0 && *count > 0) indexes[found++] = (unsigned char) port;
    *count = found;
    return PPC_OK;
}

long OpenSerial(const char *portName)
{
    int port;
    if (sscanf(portName, "COM%d", &port) != 1) return PPC_ERR_PARAMETER;
    if (open_flag) return PPC_ERR_ALREADY_OPEN;
    if (port == sim_cfg_int("mj390_port", 0)) return PPC_ERR_NOT_PINPAD;
    if (port != sim_cfg_int("port", 0)) return PPC_ERR_PORT_OPEN;
    sim_open();
    return PPC_OK;
}

long CloseSerial(void)
{
    if (!open_flag) return PPC_ERR_NOT_OPEN;
    sim_close();
    return PPC_OK;
}

long GetSerialNumber(char *serial)
{
    READY();
    sim_copy(serial, sim_cfg("serial"), 17);
    return PPC_OK;
}

long GetFWInfo(char *serial, char *devName, char *fwVersion, char *fwDate)
{
    READY();
    sim_copy(serial, sim_cfg("serial"), 17);
    sim_copy(devName, sim_cfg("model"), 16);
    sim_copy(fwVersion, sim_cfg("fw_version"), 6);
    sim_copy(fwDate, sim_cfg("fw_date"), 7);
    return PPC_OK;
}

long GetInfo(unsigned char network, char *manufacturer, char *model, char *fwVersion,
             char *specVersion, char *appVersion, char *serial)
{
    READY();
    (void) network;
    sim_copy(manufacturer, sim_cfg("manufacturer"), 21);
    sim_copy(model, sim_cfg("model"), 21);
    sim_copy(fwVersion, sim_cfg("fw_version"), 21);
    sim_copy(specVersion, sim_cfg("spec_version"), 5);
    sim_copy(appVersion, sim_cfg("fw_name"), 17);
    sim_copy(serial, sim_cfg("serial"), 21);
    return PPC_OK;
}

long FWInfoGet(unsigned char module, char *info)
{
    READY();
    if (module == 0) snprintf(info, 100, "%d", sim_cfg_int("model_number", 0));
    else snprintf(info, 100, "%s %s %s", sim_cfg("fw_name"), sim_cfg("fw_version"), sim_cfg("fw_date"));
    return PPC_OK;
}

long ClearDisplay(void)
{
    READY();
    sim_show("display cleared");
    return PPC_OK;
}

long DisplayString(unsigned char line, const char *text)
{
    READY();
    if (line < 1 || line > 4) return PPC_ERR_PARAMETER;
    sim_show("display line %d: %s", line, text);
    return PPC_OK;
}

long DisplayString_4Lines(int timeout, const char *line1, const char *line2, const char *line3,
                          const char *line4)
{
    const char *lines[] = {line1, line2, line3, line4};
    READY();
    if (timeout < 0) return PPC_ERR_PARAMETER;
    for (int i = 0; i < 4; i++) sim_show("display line %d: %s", i + 1, lines[i]);
    return PPC_OK;
}

long LCDBacklight(unsigned char on)
{
    READY();
    sim_show("backlight %s", on ? "on" : "off");
    return PPC_OK;
}

long SetLED(unsigned char on)
{
    READY();
    sim_show("LED %s", on ? "on" : "off");
    return PPC_OK;
}

long KBD_FunctionalTest_Start(unsigned char mask)
{
    READY();
    kbd_mask = mask;
    sim_show("keyboard test: press the keys");
    return PPC_OK;
}

long KBD_FunctionalTest_Get(unsigned char *key)
{
    READY();
    if (kbd_mask < 0) return PPC_ERR_PARAMETER;
    int code = sim_next_key();
    if (code < 0) return PPC_NOTHING_YET;
    *key = (unsigned char) code;
    int numeric = code >= '0' && code <= '9';
    return (kbd_mask & (numeric ? PPC_KBD_NUMERIC : PPC_KBD_FUNCTION)) ? PPC_OK : PPC_ERR_KEY_OUTSIDE;
}

long KBD_FunctionalTest_Stop(void)
{
    READY();
    kbd_mask = -1;
    return PPC_OK;
}

long MSC_Read_Start(unsigned long timeoutMs)
{
    READY();
    (void) timeoutMs;
    msr_active = 1;
    sim_show("swipe the card");
    return PPC_OK;
}

long MSC_Read_Get(char *track1, char *track2, char *track3)
{
    READY();
    if (!msr_active) return PPC_ERR_PARAMETER;
    return sim_next_swipe(track1, track2, track3) ? PPC_OK : PPC_NOTHING_YET;
}

long MSC_Read_Stop(void)
{
    READY();
    msr_active = 0;
    return PPC_OK;
}

long CheckSMC(unsigned char slot, unsigned char *exists)
{
    READY();
    if (slot > 4) return PPC_ERR_PARAMETER;
    *exists = (unsigned char) sim_card_in(slot);
    return PPC_OK;
}

long ResetSMC(unsigned char slot, unsigned char *status, char *history, char *protocol)
{
    READY();
    if (slot > 4) return PPC_ERR_PARAMETER;
    if (!sim_card_in(slot)) return PPC_ERR_NO_CARD;
    *status = 0;
    sim_copy(history, sim_cfg(slot == 0 ? "chip_atr" : "sam_atr"), 64);
    sim_copy(protocol, slot == 0 ? "T=1" : "T=0", 64);
    sim_show("card reset in slot %d", slot);
    return PPC_OK;
}
