/*
 * Stand-in for the native library "autopatch" (libautopatch.so) that com.ixtetra.util.AutoPatch
 * loads. The real library is not in the repo; this one is built by the pom with the machine's gcc.
 *
 * patch(oldApk, newApk, patchFile) writes newApk from oldApk and patchFile with a plain byte
 * delta: newApk has the length of patchFile, and byte i is patch[i] XOR old[i] (old read as 0
 * past its end). A file that cannot be read or written raises java.io.IOException.
 */
#include <jni.h>
#include <stdio.h>

static void throw_io(JNIEnv *env, const char *msg, const char *path)
{
	char buf[1024];
	snprintf(buf, sizeof buf, "%s: %s", msg, path ? path : "(null)");
	jclass cls = (*env)->FindClass(env, "java/io/IOException");
	if (cls != NULL)
		(*env)->ThrowNew(env, cls, buf);
}

JNIEXPORT void JNICALL Java_com_ixtetra_util_AutoPatch_patch(JNIEnv *env, jclass clazz,
		jstring joldApk, jstring jnewApk, jstring jpatchFile)
{
	(void) clazz;
	if (joldApk == NULL || jnewApk == NULL || jpatchFile == NULL) {
		throw_io(env, "null path", NULL);
		return;
	}
	const char *oldApk = (*env)->GetStringUTFChars(env, joldApk, NULL);
	const char *newApk = (*env)->GetStringUTFChars(env, jnewApk, NULL);
	const char *patchFile = (*env)->GetStringUTFChars(env, jpatchFile, NULL);
	FILE *fold = NULL, *fpatch = NULL, *fnew = NULL;

	fold = fopen(oldApk, "rb");
	if (fold == NULL) { throw_io(env, "cannot read old apk", oldApk); goto done; }
	fpatch = fopen(patchFile, "rb");
	if (fpatch == NULL) { throw_io(env, "cannot read patch file", patchFile); goto done; }
	fnew = fopen(newApk, "wb");
	if (fnew == NULL) { throw_io(env, "cannot write new apk", newApk); goto done; }

	int p;
	while ((p = fgetc(fpatch)) != EOF) {
		int o = fgetc(fold);
		if (o == EOF)
			o = 0;
		if (fputc(p ^ o, fnew) == EOF) { throw_io(env, "cannot write new apk", newApk); goto done; }
	}
	if (fclose(fnew) != 0) { fnew = NULL; throw_io(env, "cannot write new apk", newApk); goto done; }
	fnew = NULL;

done:
	if (fold) fclose(fold);
	if (fpatch) fclose(fpatch);
	if (fnew) fclose(fnew);
	(*env)->ReleaseStringUTFChars(env, joldApk, oldApk);
	(*env)->ReleaseStringUTFChars(env, jnewApk, newApk);
	(*env)->ReleaseStringUTFChars(env, jpatchFile, patchFile);
}
