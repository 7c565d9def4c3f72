// Test-side stand-in for the platform's native EGL, which does not load on the JVM: it lets EGLContext and the EGL10 constants initialize.
package com.google.android.gles_jni;

public class EGLImpl {
}
