/*
 * STAND-IN (see ppc900.h): what the JNI layer of the stand-in shares with the simulated pinpad.
 */
#ifndef PPC900_SIM_H
#define PPC900_SIM_H

#define SIM_STRING 512

/* The settings value of name, re-read from PPC900_PINPAD; "" when absent. */
const char *sim_cfg(const char *name);
int sim_cfg_int(const char *name, int fallback);
/* The n-th item (from 0) of a settings list split at sep, copied to out; 0 when there is none. */
int sim_item(const char *name, char sep, int n, char *out, int size);
void sim_copy(char *out, const char *text, int size);
void sim_show(const char *format, ...); /* prints a "[pinpad] ..." line */
int sim_is_open(void);
long sim_ready(void); /* PPC_OK when the port is open and the pinpad answers, else why not */
/* Every command of an open port returns early with what sim_ready answers. */
#define READY() \
    do { \
        long ready = sim_ready(); \
        if (ready != PPC_OK) return ready; \
    } while (0)
void sim_open(void); /* the port is open: a fresh pinpad session */
void sim_close(void);
int sim_next_key(void); /* the next key the person presses, -1 when none yet */
/* Sleeps one poll's 100 ms out of *wait ms (no limit when negative); 0 when none was left. */
int sim_wait(int *wait);
/* The next key, waiting up to *wait ms (no limit when negative), less the time waited on return. */
int sim_wait_key(int *wait);
int sim_key_code(const char *name);
int sim_next_swipe(char *track1, char *track2, char *track3); /* 1 when a card is swiped */
int sim_card_in(int slot); /* slot 0: a chip card is in the reader; 1..4: a SAM is there */
void sim_chip_removed(void);
void sim_sleep_ms(int ms);

#endif
