/*
 * STAND-IN for the sign-in server that S.A.G.A.T.'s Triagem asks for a technician's CPF and
 * password (see README). It accepts only the pairs listed, one "cpf=password" per line, in the
 * file named by the environment variable SAGAT_SIGNIN (sample: users.conf beside this file).
 */
#ifndef SIGNIN_H
#define SIGNIN_H

#define SIGNIN_ACCEPTED     0
#define SIGNIN_REFUSED      1
#define SIGNIN_UNAVAILABLE -1 /* no list of users to ask */

/* The CPF may carry its dots and dash; only its digits count. */
int SignIn(const char *cpf, const char *password);

#endif
