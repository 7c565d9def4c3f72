// Test-side stand-in for the platform's native GL, which does not load on the JVM: it lets EGL contexts be made.
package com.google.android.gles_jni;

public class GLImpl {
}
