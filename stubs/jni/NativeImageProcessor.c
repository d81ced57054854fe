/*
 * Stand-in for the native part of the photo filters library (com.zomato.photofilters), which no
 * registry serves: pixel operations on an int array of ARGB pixels, alpha left unchanged.
 * Built as libNativeImageProcessor.so.
 */
#include <jni.h>

static int clamp(int v) {
    return v < 0 ? 0 : (v > 255 ? 255 : v);
}

static jint pack(jint pixel, int r, int g, int b) {
    return (jint) (((unsigned int) pixel & 0xFF000000u)
            | ((unsigned int) clamp(r) << 16) | ((unsigned int) clamp(g) << 8) | (unsigned int) clamp(b));
}

#define RED(p) (((p) >> 16) & 0xFF)
#define GREEN(p) (((p) >> 8) & 0xFF)
#define BLUE(p) ((p) & 0xFF)

/* Adds amount to each colour channel. */
JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_brightness(
        JNIEnv *env, jobject thiz, jintArray pixels, jint amount) {
    jsize n = (*env)->GetArrayLength(env, pixels);
    jint *p = (*env)->GetIntArrayElements(env, pixels, NULL);
    for (jsize i = 0; i < n; i++) {
        p[i] = pack(p[i], RED(p[i]) + amount, GREEN(p[i]) + amount, BLUE(p[i]) + amount);
    }
    (*env)->ReleaseIntArrayElements(env, pixels, p, 0);
}

/* Scales each channel's distance from mid-grey by factor. */
JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_contrast(
        JNIEnv *env, jobject thiz, jintArray pixels, jfloat factor) {
    jsize n = (*env)->GetArrayLength(env, pixels);
    jint *p = (*env)->GetIntArrayElements(env, pixels, NULL);
    for (jsize i = 0; i < n; i++) {
        p[i] = pack(p[i],
                (int) ((RED(p[i]) - 128) * factor + 128.5f),
                (int) ((GREEN(p[i]) - 128) * factor + 128.5f),
                (int) ((BLUE(p[i]) - 128) * factor + 128.5f));
    }
    (*env)->ReleaseIntArrayElements(env, pixels, p, 0);
}

/* Scales each channel's distance from the pixel's grey level by level (0 gives grey). */
JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_saturation(
        JNIEnv *env, jobject thiz, jintArray pixels, jfloat level) {
    jsize n = (*env)->GetArrayLength(env, pixels);
    jint *p = (*env)->GetIntArrayElements(env, pixels, NULL);
    for (jsize i = 0; i < n; i++) {
        int r = RED(p[i]), g = GREEN(p[i]), b = BLUE(p[i]);
        float grey = 0.299f * r + 0.587f * g + 0.114f * b;
        p[i] = pack(p[i],
                (int) (grey + (r - grey) * level + 0.5f),
                (int) (grey + (g - grey) * level + 0.5f),
                (int) (grey + (b - grey) * level + 0.5f));
    }
    (*env)->ReleaseIntArrayElements(env, pixels, p, 0);
}

/* Blends each pixel towards the RGB of color by strength (0 to 1). */
JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_tint(
        JNIEnv *env, jobject thiz, jintArray pixels, jint color, jfloat strength) {
    int tr = RED(color), tg = GREEN(color), tb = BLUE(color);
    jsize n = (*env)->GetArrayLength(env, pixels);
    jint *p = (*env)->GetIntArrayElements(env, pixels, NULL);
    for (jsize i = 0; i < n; i++) {
        int r = RED(p[i]), g = GREEN(p[i]), b = BLUE(p[i]);
        p[i] = pack(p[i],
                (int) (r + (tr - r) * strength + 0.5f),
                (int) (g + (tg - g) * strength + 0.5f),
                (int) (b + (tb - b) * strength + 0.5f));
    }
    (*env)->ReleaseIntArrayElements(env, pixels, p, 0);
}
