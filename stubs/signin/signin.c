/*
 * STAND-IN (see signin.h): the sign-in server, reduced to the list of users it accepts.
 */
#include <ctype.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#include "signin.h"

static void digits(const char *text, char *out, size_t size)
{
    size_t n = 0;
    for (; *text && n + 1 < size; text++)
        if (isdigit((unsigned char) *text)) out[n++] = *text;
    out[n] = 0;
}

int SignIn(const char *cpf, const char *password)
{
    const char *path = getenv("SAGAT_SIGNIN");
    FILE *users = path ? fopen(path, "r") : NULL;
    char line[256], wanted[32], listed[32];
    int result = SIGNIN_REFUSED;
    if (!users) return SIGNIN_UNAVAILABLE;
    digits(cpf, wanted, sizeof wanted);
    while (result == SIGNIN_REFUSED && fgets(line, sizeof line, users)) {
        char *eq = strchr(line, '=');
        if (line[0] == '#' || !eq) continue;
        *eq = 0;
        eq[1 + strcspn(eq + 1, "\r\n")] = 0;
        digits(line, listed, sizeof listed);
        if (*wanted && !strcmp(listed, wanted) && !strcmp(eq + 1, password)) result = SIGNIN_ACCEPTED;
    }
    fclose(users);
    return result;
}
