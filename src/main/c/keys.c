/*
 * Strings the app keeps out of its Java code. The vendor key names stay out of this library
 * too: each getter returns null.
 * ReportYourPhoneActivity.u() returns the report server's address from the system property
 * deepskycamera.report.url (null when unset).
 */
#include "dsc.h"

#define NO_KEY(cls, name) \
    JNIEXPORT jstring JNICALL Java_de_renlarix_deepskycamera_camera_##cls##_##name(JNIEnv *env, jobject self) \
    { (void) env; (void) self; return NULL; }

NO_KEY(motorola_MotoKeys, getSENSOR_1SPRD_1EXPOSURE_1LONG_1TIME)
NO_KEY(motorola_MotoKeys, getCONTROL_1AVAILABLE_1AWBCTRANGE)
NO_KEY(motorola_MotoKeys, getANDROID_1UNISOC_1REALTIME_1NANO)
NO_KEY(motorola_MotoKeys, getCONTROL_1SPRD_1AWB_1CT_1VALUE)
NO_KEY(motorola_MotoKeys, getCONTROL_1SPRD_1APP_1MODE)
NO_KEY(motorola_MotoKeys, getCONTROL_1ISO_1MODE)
NO_KEY(honor_HonorKeys, getKEY_1HONOR_1SENSOR_1EXPOSURETIME_1RANGE)
NO_KEY(honor_HonorKeys, getKEY_1HONOR_1SENSOR_1ISO_1RANGE)
NO_KEY(honor_HonorKeys, getKEY_1HONOR_1SENSOR_1WB_1RANGE)
NO_KEY(honor_HonorKeys, getKEY_1HONOR_1SENSOR_1WB_1VALUE)

JNIEXPORT jstring JNICALL
Java_de_renlarix_deepskycamera_activity_ReportYourPhoneActivity_u(JNIEnv *env, jobject self)
{
    (void) self;
    jclass system = (*env)->FindClass(env, "java/lang/System");
    if (system == NULL) {
        return NULL;
    }
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;)Ljava/lang/String;");
    jstring key = (*env)->NewStringUTF(env, "deepskycamera.report.url");
    if (getProperty == NULL || key == NULL) {
        return NULL;
    }
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, key);
}
