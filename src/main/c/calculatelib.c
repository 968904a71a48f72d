/*
 * libcalculatelib: CT values for cn.galnefen.calculatelib.NativeCalculate.
 *
 * Every pixel value is the one the Java probe library/CalculateUtils.getPointCtValue gives, with
 * slope and intercept as the ints passed here.
 */
#include <jni.h>
#include <math.h>

/* The pixel value at (x, y), as CalculateUtils.getPointCtValue reads it. */
static long pointValue(const jbyte *data, jsize length, int imageWidth, int slope, int intercept,
                       int bitStored, int representation, int x, int y)
{
    long index = ((long) y * imageWidth + x) * (bitStored > 8 ? 2 : 1);
    long value;
    /* an index past the last full pixel falls back to the first pixel */
    if (index > length - (bitStored > 8 ? 2 : 1)) index = 0;

    if (bitStored <= 16 && bitStored > 8) {
        if (length < 2) return 0;
        /* low byte first; the high byte is signed unless the representation is unsigned (0) */
        value = (data[index] & 0xFF) + (long) data[index + 1] * 256;
        if (representation == 1 && bitStored == 16) {
            if ((data[index + 1] & 0x80) == 0) {
                value &= 32767;
            } else {
                value &= 65535;
                value = -(65536 - value);
            }
        } else if (representation == 0) {
            value &= 65535;
        }
    } else {
        if (length < 1) return 0;
        value = data[index] & 0xFF;
    }

    /* zero is not rescaled */
    if (value != 0) {
        value = value * slope + intercept;
    }
    if (value < -1024) {
        value = -1024;
    }
    return value;
}

/*
 * {mean, max, min} over the pixels whose centres lie in the ellipse inscribed in the box
 * (left, top, boxWidth, boxHeight), in image pixels. Pixels outside the image row or past the end
 * of the buffer are left out. With no pixel, the mean is 0 and max/min stay at the seeds passed.
 */
JNIEXPORT jfloatArray JNICALL
Java_cn_galnefen_calculatelib_NativeCalculate_calculateOvalCircle(JNIEnv *env, jclass clazz, jbyteArray buffer,
                                                                   jint boxWidth, jint boxHeight, jint left, jint top,
                                                                   jint imageWidth, jint slope, jint intercept,
                                                                   jint bitStored, jint representation,
                                                                   jfloat maxSeed, jfloat minSeed)
{
    jsize length = (*env)->GetArrayLength(env, buffer);
    int bytesPerSample = bitStored > 8 ? 2 : 1;
    double centerX = left + boxWidth / 2.0;
    double centerY = top + boxHeight / 2.0;
    double radiusX = boxWidth / 2.0;
    double radiusY = boxHeight / 2.0;
    double sum = 0;
    long count = 0;
    float maxValue = maxSeed;
    float minValue = minSeed;
    jfloat result[3];
    jfloatArray array;
    int x, y;

    jbyte *data = (*env)->GetPrimitiveArrayCritical(env, buffer, NULL);
    if (data != NULL && radiusX > 0 && radiusY > 0) {
        for (y = top; y < top + boxHeight; y++) {
            if (y < 0) continue;
            for (x = left; x < left + boxWidth; x++) {
                double dx, dy;
                long index;
                float value;
                if (x < 0 || x >= imageWidth) continue;
                index = ((long) y * imageWidth + x) * bytesPerSample;
                if (index + bytesPerSample > length) continue;
                dx = (x + 0.5 - centerX) / radiusX;
                dy = (y + 0.5 - centerY) / radiusY;
                if (dx * dx + dy * dy > 1.0) continue;
                value = (float) pointValue(data, length, imageWidth, slope, intercept, bitStored,
                                           representation, x, y);
                sum += value;
                count++;
                if (value > maxValue) maxValue = value;
                if (value < minValue) minValue = value;
            }
        }
    }
    if (data != NULL) {
        (*env)->ReleasePrimitiveArrayCritical(env, buffer, data, JNI_ABORT);
    }

    result[0] = count > 0 ? (jfloat) (sum / count) : 0;
    result[1] = maxValue;
    result[2] = minValue;
    array = (*env)->NewFloatArray(env, 3);
    if (array != NULL) {
        (*env)->SetFloatArrayRegion(env, array, 0, 3, result);
    }
    return array;
}

/*
 * The value of the pixel at (x, y), reading no further than length bytes of the buffer.
 */
JNIEXPORT jint JNICALL
Java_cn_galnefen_calculatelib_NativeCalculate_calculatePointCtValue(JNIEnv *env, jclass clazz, jbyteArray buffer,
                                                                     jint imageWidth, jint slope, jint intercept,
                                                                     jint bitStored, jint representation,
                                                                     jint x, jint y, jint length)
{
    jsize arrayLength = (*env)->GetArrayLength(env, buffer);
    jsize usable = length < arrayLength ? length : arrayLength;
    long value = 0;
    jbyte *data = (*env)->GetPrimitiveArrayCritical(env, buffer, NULL);
    if (data != NULL) {
        value = pointValue(data, usable, imageWidth, slope, intercept, bitStored, representation, x, y);
        (*env)->ReleasePrimitiveArrayCritical(env, buffer, data, JNI_ABORT);
    }
    return (jint) value;
}
