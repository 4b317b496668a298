/*
 * InternalFileBrowserDeleteActivity.deleteFiles: deletes the given file names in path.
 */
#include "dsc.h"

#include <errno.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT void JNICALL
Java_de_renlarix_deepskycamera_activity_InternalFileBrowserDeleteActivity_deleteFiles(JNIEnv *env, jobject self,
        jstring path, jobjectArray files)
{
    (void) self;
    if (path == NULL || files == NULL) {
        return;
    }
    const char *dir = (*env)->GetStringUTFChars(env, path, NULL);
    if (dir == NULL) {
        return;
    }
    jsize n = (*env)->GetArrayLength(env, files);
    for (jsize i = 0; i < n; i++) {
        jobject item = (*env)->GetObjectArrayElement(env, files, i);
        if (item == NULL) {
            continue;
        }
        const char *name = (*env)->GetStringUTFChars(env, (jstring) item, NULL);
        if (name != NULL) {
            size_t size = strlen(dir) + strlen(name) + 2;
            char *full = malloc(size);
            if (full != NULL) {
                snprintf(full, size, "%s/%s", dir, name);
                if (remove(full) != 0) {
                    dsc_log_error(env, "deleteFiles: %s: %s", full, strerror(errno));
                }
                free(full);
            }
            (*env)->ReleaseStringUTFChars(env, (jstring) item, name);
        }
        (*env)->DeleteLocalRef(env, item);
    }
    (*env)->ReleaseStringUTFChars(env, path, dir);
}
