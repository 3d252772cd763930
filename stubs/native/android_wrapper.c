/*
 * Stand-in for libandroid_wrapper.so, the native core of the STS SDK (it.ixritia.mobile.sdk.STSImpl),
 * which is not served. Only the natives that the app reaches are here, and there is no STS server:
 * - a PIN-guarded store in <files>/sdk/store (the PIN kept as an HMAC, 3 attempts, then locked);
 * - binds: startBind keeps a pending bind, completeBind turns it into an account with a random
 *   secret; a bind whose second scheme is OTPS needs the user's current OTPS code;
 * - OTPs: RFC 6238 TOTP (HMAC-SHA1 through javax.crypto, 30 s steps, 8 digits), "otp:validTill:now";
 * - the device id, made once and kept in <files>/sdk/device.
 * Errors are thrown as SDKException with the ErrorCode ordinal. The server settings (environment,
 * JWT, push token), the log level and activity results have nothing to act on here.
 * Built by the Maven build with gcc into target/native.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <time.h>
#include <sys/stat.h>

enum { ERROR = 1, IO_ERROR = 2, NOT_FOUND = 4, WRONG_CREDENTIALS = 6, AUTH_ERROR = 9, NOT_INITIALIZED = 16,
       PIN_ATTEMPTS_FINISHED = 17, NOT_CREATED = 18 };
#define ATTEMPTS 3
#define MAXACC 32

typedef struct { char type[5], uuid[37], secret[41], user[128]; } Acc;
static Acc acc[MAXACC];
static struct { jlong id; char type[5], sec[5], user[128]; } bind[8];
static char dir[512], device[37], pinmac[41];
static int attempts, active, nacc, nbind;
static jlong lastBind;

static void fail(JNIEnv *e, int code) {
    char s[8];
    snprintf(s, sizeof s, "%d", code);
    (*e)->ThrowNew(e, (*e)->FindClass(e, "it/ixritia/mobile/sdk/SDKException"), s);
}

static int need(JNIEnv *e) {
    if (!active) fail(e, NOT_INITIALIZED);
    return active;
}

/* copies a Java string (null gives "") */
static char *str(JNIEnv *e, jstring s, char *out, int n) {
    const char *c = s ? (*e)->GetStringUTFChars(e, s, NULL) : "";
    snprintf(out, n, "%s", c);
    if (s) (*e)->ReleaseStringUTFChars(e, s, c);
    return out;
}

static void randhex(char *out, int bytes) {
    unsigned char b[32];
    FILE *f = fopen("/dev/urandom", "rb");
    fread(b, 1, bytes, f);
    fclose(f);
    for (int i = 0; i < bytes; i++) sprintf(out + 2 * i, "%02x", b[i]);
}

static void uuid(char out[37]) {
    char h[33];
    randhex(h, 16);
    sprintf(out, "%.8s-%.4s-%.4s-%.4s-%.12s", h, h + 8, h + 12, h + 16, h + 20);
}

static void hmac(JNIEnv *e, const void *key, int klen, const void *msg, int mlen, unsigned char out[20]) {
    jclass mac = (*e)->FindClass(e, "javax/crypto/Mac"), spec = (*e)->FindClass(e, "javax/crypto/spec/SecretKeySpec");
    jstring alg = (*e)->NewStringUTF(e, "HmacSHA1");
    jbyteArray k = (*e)->NewByteArray(e, klen), m = (*e)->NewByteArray(e, mlen);
    (*e)->SetByteArrayRegion(e, k, 0, klen, key);
    (*e)->SetByteArrayRegion(e, m, 0, mlen, msg);
    jobject mc = (*e)->CallStaticObjectMethod(e, mac, (*e)->GetStaticMethodID(e, mac, "getInstance", "(Ljava/lang/String;)Ljavax/crypto/Mac;"), alg);
    jobject ks = (*e)->NewObject(e, spec, (*e)->GetMethodID(e, spec, "<init>", "([BLjava/lang/String;)V"), k, alg);
    (*e)->CallVoidMethod(e, mc, (*e)->GetMethodID(e, mac, "init", "(Ljava/security/Key;)V"), ks);
    jbyteArray r = (*e)->CallObjectMethod(e, mc, (*e)->GetMethodID(e, mac, "doFinal", "([B)[B"), m);
    (*e)->GetByteArrayRegion(e, r, 0, 20, (jbyte *)out);
}

static void totp(JNIEnv *e, const char *secret, long step, char out[9]) {
    unsigned char key[20], msg[8], h[20];
    for (int i = 0; i < 20; i++) sscanf(secret + 2 * i, "%2hhx", &key[i]);
    for (int i = 7; i >= 0; i--, step >>= 8) msg[i] = step & 0xff;
    hmac(e, key, 20, msg, 8, h);
    int o = h[19] & 0xf;
    unsigned long v = ((unsigned long)(h[o] & 0x7f) << 24 | h[o + 1] << 16 | h[o + 2] << 8 | h[o + 3]) % 100000000;
    sprintf(out, "%08lu", v);
}

static FILE *file(const char *name, const char *mode) {
    char p[600];
    snprintf(p, sizeof p, "%s%s", dir, name);
    return fopen(p, mode);
}

static void save(JNIEnv *e) {
    FILE *f = file("store", "w");
    if (!f) { fail(e, IO_ERROR); return; }
    fprintf(f, "%s %d\n", pinmac, attempts);
    for (int i = 0; i < nacc; i++) fprintf(f, "%s %s %s %s\n", acc[i].type, acc[i].uuid, acc[i].secret, acc[i].user);
    fclose(f);
}

static int load(void) {
    FILE *f = file("store", "r");
    if (!f) return 0;
    fscanf(f, "%40s %d\n", pinmac, &attempts);
    for (nacc = 0; nacc < MAXACC && fscanf(f, "%4s %36s %40s %127[^\n]\n", acc[nacc].type, acc[nacc].uuid,
                                           acc[nacc].secret, acc[nacc].user) == 4; nacc++);
    fclose(f);
    return 1;
}

/* <files>/sdk/, from the path STSImpl passes or else from its Activity */
static void setdir(JNIEnv *e, jobject thiz, jstring path) {
    if (!path) {
        jobject ctx = (*e)->GetObjectField(e, thiz, (*e)->GetFieldID(e, (*e)->GetObjectClass(e, thiz), "context", "Landroid/app/Activity;"));
        jobject files = (*e)->CallObjectMethod(e, ctx, (*e)->GetMethodID(e, (*e)->GetObjectClass(e, ctx), "getFilesDir", "()Ljava/io/File;"));
        jstring abs = (*e)->CallObjectMethod(e, files, (*e)->GetMethodID(e, (*e)->GetObjectClass(e, files), "getAbsolutePath", "()Ljava/lang/String;"));
        strcat(str(e, abs, dir, sizeof dir - 5), "/sdk/");
    } else {
        str(e, path, dir, sizeof dir);
    }
    for (char *p = dir + 1; *p; p++)
        if (*p == '/') { *p = 0; mkdir(dir, 0700); *p = '/'; }
    FILE *f = file("device", "r");
    if (f) {
        fscanf(f, "%36s", device);
        fclose(f);
    } else {
        uuid(device);
        if ((f = file("device", "w"))) {
            fputs(device, f);
            fclose(f);
        }
    }
}

static void setpin(JNIEnv *e, jstring pin, char out[41]) {
    unsigned char h[20];
    char s[128];
    str(e, pin, s, sizeof s);
    hmac(e, device, strlen(device), s, strlen(s), h);
    for (int i = 0; i < 20; i++) sprintf(out + 2 * i, "%02x", h[i]);
}

static int find(JNIEnv *e, jstring id) {
    char s[37];
    int i = nacc;
    str(e, id, s, sizeof s);
    while (i-- > 0 && strcmp(acc[i].uuid, s));
    if (i < 0) fail(e, NOT_FOUND);
    return i;
}

#define NATIVE(ret, name, ...) JNIEXPORT ret JNICALL Java_it_ixritia_mobile_sdk_STSImpl_##name(JNIEnv *e, jobject thiz, ##__VA_ARGS__)

NATIVE(jint, createSdk, jstring path, jstring pin) {
    setdir(e, thiz, path);
    setpin(e, pin, pinmac);
    attempts = ATTEMPTS;
    nacc = nbind = 0;
    save(e);
    active = 1;
    return 0;
}

NATIVE(jint, initSdk, jstring path, jstring pin) {
    char mac[41];
    setdir(e, thiz, path);
    if (!load()) { fail(e, NOT_CREATED); return 1; }
    if (attempts == 0) { fail(e, PIN_ATTEMPTS_FINISHED); return 1; }
    setpin(e, pin, mac);
    if (strcmp(mac, pinmac)) {
        attempts--;
        save(e);
        fail(e, attempts ? WRONG_CREDENTIALS : PIN_ATTEMPTS_FINISHED);
        return 1;
    }
    attempts = ATTEMPTS;
    save(e);
    active = 1;
    return 0;
}

NATIVE(jint, stopSdk) {
    active = nbind = 0;
    return 0;
}

NATIVE(jboolean, isActiveSdk) {
    return active;
}

NATIVE(jstring, deviceIdSDK) {
    if (!device[0]) setdir(e, thiz, NULL);
    return (*e)->NewStringUTF(e, device);
}

NATIVE(jstring, getAccountsSdk) {
    char json[MAXACC * 220] = "[";
    if (!need(e)) return NULL;
    for (int i = 0; i < nacc; i++)
        sprintf(json + strlen(json), "%s{\"userId\":\"%s\",\"uuid\":\"%s\",\"type\":\"%s\"}", i ? "," : "",
                acc[i].user, acc[i].uuid, acc[i].type);
    return (*e)->NewStringUTF(e, strcat(json, "]"));
}

NATIVE(jlong, startBindSdk, jstring userId, jstring userName, jstring att, jstring sec) {
    if (!need(e)) return 0;
    if (nbind == 8) { fail(e, ERROR); return 0; }
    str(e, userId, bind[nbind].user, 128);
    str(e, att, bind[nbind].type, 5);
    str(e, sec, bind[nbind].sec, 5);
    return bind[nbind++].id = ++lastBind;
}

NATIVE(jint, completeBindSdk, jlong id, jstring code) {
    int b = nbind, ok = 0;
    if (!need(e)) return 1;
    while (b-- > 0 && bind[b].id != id);
    if (b < 0 || nacc == MAXACC) { fail(e, b < 0 ? NOT_FOUND : ERROR); return 1; }
    if (!strcmp(bind[b].sec, "OTPS")) {
        /* the code must be the user's OTPS code of this or the previous 30 s step */
        char c[16], otp[9];
        str(e, code, c, sizeof c);
        for (int i = 0; i < nacc; i++) {
            if (strcmp(acc[i].type, "OTPS") || strcmp(acc[i].user, bind[b].user)) continue;
            for (int k = 0; k < 2; k++) {
                totp(e, acc[i].secret, time(NULL) / 30 - k, otp);
                ok |= !strcmp(otp, c);
            }
        }
        if (!ok) { fail(e, AUTH_ERROR); return 1; }
    }
    Acc *n = &acc[nacc++];
    strcpy(n->type, bind[b].type);
    strcpy(n->user, bind[b].user);
    uuid(n->uuid);
    randhex(n->secret, 20);
    bind[b] = bind[--nbind];
    save(e);
    return 0;
}

NATIVE(jstring, generateOTPSdk, jstring id) {
    char otp[9], res[40];
    int i;
    if (!need(e) || (i = find(e, id)) < 0) return NULL;
    long now = time(NULL);
    totp(e, acc[i].secret, now / 30, otp);
    snprintf(res, sizeof res, "%s:%ld:%ld", otp, (now / 30 + 1) * 30, now);
    return (*e)->NewStringUTF(e, res);
}

NATIVE(jboolean, removeAccountSDK, jstring id) {
    int i;
    if (!need(e) || (i = find(e, id)) < 0) return 0;
    acc[i] = acc[--nacc];
    save(e);
    return 1;
}

NATIVE(void, changePinSDK, jstring pin) {
    if (!need(e)) return;
    setpin(e, pin, pinmac);
    save(e);
}

/* the accounts here are not sealed with a password, and there is no server to confirm to */
NATIVE(void, updateAccountsPasswordSDK, jstring password, jstring newPassword) { need(e); }
NATIVE(void, implicitActionSDK, jstring otp, jboolean local, jstring imsi) { need(e); }

NATIVE(void, setEnvironmentSDK, jstring scope) {}
NATIVE(void, setPushTokenSDK, jstring token) {}
NATIVE(void, setJWTtokenSDK, jstring token) {}
NATIVE(void, setLogLvlSDK, jstring level) {}
NATIVE(void, activityResultSdk, jint requestCode, jint resultCode) {}

JNIEXPORT jstring JNICALL Java_it_ixritia_mobile_sdk_ErrorBean_getErrorDescription(JNIEnv *e, jobject thiz, jint code) {
    jclass c = (*e)->FindClass(e, "it/ixritia/mobile/sdk/ErrorCode");
    jobject v = (*e)->CallStaticObjectMethod(e, c, (*e)->GetStaticMethodID(e, c, "fromInt", "(I)Lit/ixritia/mobile/sdk/ErrorCode;"), code);
    return (*e)->CallObjectMethod(e, v, (*e)->GetMethodID(e, c, "name", "()Ljava/lang/String;"));
}
