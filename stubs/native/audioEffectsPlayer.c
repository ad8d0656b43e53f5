/* Stand-in for the native audioEffectsPlayer library: global player state over PCM WAV (16-bit int, 32-bit float), effects stored but not applied. */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

#define FN(name) JNICALL Java_p_alleria_audioEffectsPlayer_AudioEffectsPlayerJni_##name
#define MAX_EFFECTS 64
#define MAX_PARAMS 8

typedef struct {
    int id, type, enabled, nparams;
    float params[MAX_PARAMS];
} Effect;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static float *pcm;
static int64_t frames, cursor;
static int rate, channels, playing, decoding;
static int64_t posBase, playStart;
static Effect effects[MAX_EFFECTS];
static int effectsCount, nextId;

static int64_t nowMicros(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return (int64_t) ts.tv_sec * 1000000 + ts.tv_nsec / 1000;
}

static int64_t duration(void) {
    return rate > 0 ? frames * 1000000 / rate : 0;
}

static int64_t position(void) {
    int64_t p = posBase + (playing ? nowMicros() - playStart : 0);
    return p < duration() ? p : duration();
}

static void setPosition(int64_t us) {
    if (us < 0) us = 0;
    if (us > duration()) us = duration();
    posBase = us;
    playStart = nowMicros();
    cursor = us * rate / 1000000 * channels;
}

static unsigned rd16(const unsigned char *p) { return p[0] | p[1] << 8; }
static uint32_t rd32(const unsigned char *p) { return rd16(p) | (uint32_t) rd16(p + 2) << 16; }

static unsigned char *readAll(int fd, size_t *len) {
    size_t cap = 1 << 16, n = 0;
    unsigned char *buf = malloc(cap);
    ssize_t r;
    while (buf && (r = read(fd, buf + n, cap - n)) > 0) {
        n += r;
        if (n == cap) {
            unsigned char *b = realloc(buf, cap *= 2);
            if (!b) { free(buf); buf = NULL; }
            buf = b;
        }
    }
    *len = n;
    return buf;
}

/* Decodes a RIFF/WAVE file (PCM 16-bit or IEEE float 32-bit) into interleaved floats. */
static float *parseWav(const unsigned char *d, size_t len, int64_t *outFrames, int *outRate, int *outChannels) {
    unsigned tag = 0, ch = 0, bits = 0;
    uint32_t sr = 0;
    size_t off = 12;
    if (!d || len < 12 || memcmp(d, "RIFF", 4) || memcmp(d + 8, "WAVE", 4)) return NULL;
    while (off + 8 <= len) {
        uint32_t size = rd32(d + off + 4);
        const unsigned char *body = d + off + 8;
        size_t avail = len - off - 8;
        if (!memcmp(d + off, "fmt ", 4) && size >= 16 && avail >= 16) {
            tag = rd16(body); ch = rd16(body + 2); sr = rd32(body + 4); bits = rd16(body + 14);
            if (tag == 0xFFFE && size >= 26 && avail >= 26) tag = rd16(body + 24);
        } else if (!memcmp(d + off, "data", 4)) {
            int bps = bits / 8;
            int64_t n, i;
            float *out;
            if (ch < 1 || sr < 1 || !((tag == 1 && bits == 16) || (tag == 3 && bits == 32))) return NULL;
            if (size > avail) size = avail;
            n = size / (bps * ch);
            out = malloc((n ? n : 1) * ch * sizeof(float));
            if (!out) return NULL;
            for (i = 0; i < n * ch; i++) {
                const unsigned char *s = body + i * bps;
                if (bits == 16) {
                    out[i] = (int16_t) rd16(s) / 32768.0f;
                } else {
                    uint32_t u = rd32(s);
                    float f;
                    memcpy(&f, &u, 4);
                    out[i] = f > 1.0f ? 1.0f : f < -1.0f ? -1.0f : f == f ? f : 0.0f;
                }
            }
            *outFrames = n; *outRate = sr; *outChannels = ch;
            return out;
        }
        off += 8 + (size_t) size + (size & 1);
    }
    return NULL;
}

JNIEXPORT void FN(setFile)(JNIEnv *env, jobject obj, jint fd) {
    size_t len = 0;
    unsigned char *data = fd >= 0 ? readAll(fd, &len) : NULL;
    int64_t n = 0;
    int sr = 0, ch = 0;
    float *samples = parseWav(data, len, &n, &sr, &ch);
    free(data);
    if (fd >= 0) close(fd);
    pthread_mutex_lock(&lock);
    free(pcm);
    pcm = samples;
    frames = samples ? n : 0;
    rate = samples ? sr : 0;
    channels = samples ? ch : 0;
    playing = 0;
    setPosition(0);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void FN(play)(JNIEnv *env, jobject obj) {
    pthread_mutex_lock(&lock);
    if (!playing && !decoding) {
        playStart = nowMicros();
        playing = 1;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void FN(pause)(JNIEnv *env, jobject obj) {
    pthread_mutex_lock(&lock);
    posBase = position();
    playing = 0;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void FN(seekTo)(JNIEnv *env, jobject obj, jlong us) {
    pthread_mutex_lock(&lock);
    setPosition(us);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void FN(seekToPercent)(JNIEnv *env, jobject obj, jfloat percent) {
    pthread_mutex_lock(&lock);
    setPosition((int64_t) (percent * (double) duration()));
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jlong FN(getDuration)(JNIEnv *env, jobject obj) {
    pthread_mutex_lock(&lock);
    jlong d = duration();
    pthread_mutex_unlock(&lock);
    return d;
}

JNIEXPORT jlong FN(getCurrentPosition)(JNIEnv *env, jobject obj) {
    pthread_mutex_lock(&lock);
    jlong p = position();
    pthread_mutex_unlock(&lock);
    return p;
}

static Effect *findEffect(int id) {
    for (int i = 0; i < effectsCount; i++)
        if (effects[i].id == id) return &effects[i];
    return NULL;
}

JNIEXPORT jint FN(addEffect)(JNIEnv *env, jobject obj, jint type) {
    jint id = -1;
    pthread_mutex_lock(&lock);
    if (type >= 1 && type <= 10 && effectsCount < MAX_EFFECTS) {
        Effect *e = &effects[effectsCount++];
        memset(e, 0, sizeof *e);
        e->id = id = nextId++;
        e->type = type;
        e->enabled = 1;
    }
    pthread_mutex_unlock(&lock);
    return id;
}

JNIEXPORT void FN(removeEffect)(JNIEnv *env, jobject obj, jint id) {
    pthread_mutex_lock(&lock);
    Effect *e = findEffect(id);
    if (e) {
        memmove(e, e + 1, (effects + effectsCount - e - 1) * sizeof *e);
        effectsCount--;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void FN(removeAllEffects)(JNIEnv *env, jobject obj) {
    pthread_mutex_lock(&lock);
    effectsCount = 0;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void FN(setEffectEnabled)(JNIEnv *env, jobject obj, jint id, jboolean enabled) {
    pthread_mutex_lock(&lock);
    Effect *e = findEffect(id);
    if (e) e->enabled = enabled != JNI_FALSE;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void FN(setEffectParams)(JNIEnv *env, jobject obj, jint id, jfloatArray params) {
    jsize n = params ? (*env)->GetArrayLength(env, params) : 0;
    if (n > MAX_PARAMS) n = MAX_PARAMS;
    pthread_mutex_lock(&lock);
    Effect *e = findEffect(id);
    if (e) {
        (*env)->GetFloatArrayRegion(env, params, 0, n, e->params);
        e->nparams = n;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void FN(setDecodingMode)(JNIEnv *env, jobject obj, jboolean mode) {
    pthread_mutex_lock(&lock);
    posBase = position();
    playing = 0;
    decoding = mode != JNI_FALSE;
    if (decoding) setPosition(0);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jint FN(getSampleRate)(JNIEnv *env, jobject obj) {
    pthread_mutex_lock(&lock);
    jint r = rate;
    pthread_mutex_unlock(&lock);
    return r;
}

JNIEXPORT jint FN(getChannelsCount)(JNIEnv *env, jobject obj) {
    pthread_mutex_lock(&lock);
    jint c = channels;
    pthread_mutex_unlock(&lock);
    return c;
}

JNIEXPORT jlong FN(getBytesCount)(JNIEnv *env, jobject obj) {
    pthread_mutex_lock(&lock);
    jlong b = frames * channels * (jlong) sizeof(float);
    pthread_mutex_unlock(&lock);
    return b;
}

/* Copies up to max floats from the decoding cursor to dst; the buffer position is left as is. */
static jint take(void *dst, jlong max) {
    pthread_mutex_lock(&lock);
    int64_t left = frames * channels - cursor;
    int64_t n = max < left ? max : left;
    if (n < 0 || !dst) n = 0;
    if (n) memcpy(dst, pcm + cursor, n * sizeof(float));
    cursor += n;
    pthread_mutex_unlock(&lock);
    return (jint) n;
}

JNIEXPORT jint FN(decodeNextFloats)(JNIEnv *env, jobject obj, jobject buffer, jint numFloats) {
    jlong cap = (*env)->GetDirectBufferCapacity(env, buffer);
    return take((*env)->GetDirectBufferAddress(env, buffer), numFloats < cap ? numFloats : cap);
}

JNIEXPORT jint FN(decodeNextBytes)(JNIEnv *env, jobject obj, jobject buffer, jint numBytes) {
    jlong cap = (*env)->GetDirectBufferCapacity(env, buffer);
    return take((*env)->GetDirectBufferAddress(env, buffer), (numBytes < cap ? numBytes : cap) / 4) * 4;
}
