/* Stand-in for the game's native library: receives the login that Channel hands to native code
 * and prints it to stderr. */
#include <jni.h>
#include <stdio.h>

static void print(JNIEnv *env, const char *name, jstring value) {
	const char *chars = value == NULL ? NULL : (*env)->GetStringUTFChars(env, value, NULL);
	fprintf(stderr, "%s=%s", name, chars == NULL ? "null" : chars);
	if (chars != NULL)
		(*env)->ReleaseStringUTFChars(env, value, chars);
}

JNIEXPORT void JNICALL Java_com_lorvovio_channel_Channel_nativeLogin(JNIEnv *env, jclass cls,
		jstring userName, jstring token) {
	fputs("nativeLogin ", stderr);
	print(env, "userName", userName);
	print(env, " token", token);
	fputs("\n", stderr);
	fflush(stderr);
}
