// Stand-in, for runs under Robolectric only, of the framework's EGL context handle (EGL10's
// EGL_NO_CONTEXT is one), whose GL needs the device's GL driver: it has none.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * Keeps the handle passed to the constructor in mEGLContext, while getGL always answers null,
 * since no GL implementation exists under Robolectric.
 */
public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        return null;
    }
}
