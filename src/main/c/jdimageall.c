/*
 * libjdimageall: grey-scale rendering of raw DICOM samples for cn.galnefen.jdlib.NativeAll.
 *
 * NativeAll.decode is declared (buffer, pixels, width, height, scalesA, scalesB, needResize, color)
 * but its caller, image/DcmBitmapDecoder, passes
 *   (raw bytes, out pixels, window width, window centre, slope, intercept, invert, bits)
 * and the parameters below are named after what is passed.
 */
#include <jni.h>
#include <math.h>

JNIEXPORT jint JNICALL
Java_cn_galnefen_jdlib_NativeAll_decode(JNIEnv *env, jclass clazz, jbyteArray buffer, jintArray pixels,
                                        jint ww, jint wl, jfloat slope, jfloat intercept,
                                        jboolean negative, jint bits)
{
    jsize rawLength = (*env)->GetArrayLength(env, buffer);
    jsize count = (*env)->GetArrayLength(env, pixels);
    int bytesPerSample = bits == 16 ? 2 : 1;
    jsize samples = rawLength / bytesPerSample;
    jsize n = count < samples ? count : samples;
    double rescaleSlope = slope == 0 ? 1.0 : slope;   /* an absent slope reads 0: keep the raw scale */
    /* A window narrower than 1 (dragged to 0, or a bad preset) is a threshold at the centre. */
    double width = ww < 1 ? 1.0 : ww;
    double low = wl - width / 2.0;
    double minValue = 0, maxValue = 0;
    jsize i;

    jbyte *raw = (*env)->GetPrimitiveArrayCritical(env, buffer, NULL);
    jint *out = (*env)->GetPrimitiveArrayCritical(env, pixels, NULL);
    if (raw == NULL || out == NULL) {
        if (out != NULL) (*env)->ReleasePrimitiveArrayCritical(env, pixels, out, JNI_ABORT);
        if (raw != NULL) (*env)->ReleasePrimitiveArrayCritical(env, buffer, raw, JNI_ABORT);
        return 0;
    }

    for (i = 0; i < n; i++) {
        int sample;
        double value, level;
        int grey;
        if (bytesPerSample == 2) {
            /* little-endian, signed 16-bit */
            sample = (short) ((unsigned char) raw[2 * i] | ((unsigned char) raw[2 * i + 1] << 8));
        } else {
            sample = (unsigned char) raw[i];
        }
        value = sample * rescaleSlope + intercept;
        if (i == 0 || value < minValue) minValue = value;
        if (i == 0 || value > maxValue) maxValue = value;

        level = floor((value - low) * 255.0 / width + 0.5);
        grey = level < 0 ? 0 : (level > 255 ? 255 : (int) level);
        if (negative) grey = 255 - grey;
        out[i] = (jint) (0xFF000000u | ((unsigned) grey << 16) | ((unsigned) grey << 8) | (unsigned) grey);
    }
    /* pixels the buffer does not reach stay black */
    for (; i < count; i++) {
        out[i] = (jint) 0xFF000000u;
    }

    (*env)->ReleasePrimitiveArrayCritical(env, pixels, out, 0);
    (*env)->ReleasePrimitiveArrayCritical(env, buffer, raw, JNI_ABORT);

    /* the widest window the data can use: its value range */
    return (jint) (maxValue - minValue);
}
