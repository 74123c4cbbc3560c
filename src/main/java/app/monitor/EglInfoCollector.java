/*
 * Reads the GPU vendor, renderer and version strings by building a throwaway OpenGL ES 2 context
 * through EGL10 on the calling thread and then tearing it down. collectEglInfo steps through
 * display, initialize, config, context and make-current in order, returning null with an error log
 * at the first step that fails or on any exception. Its finally block hands whatever display and
 * context were reached to safeEglCleanup, which unbinds, destroys and terminates them. Making the
 * context current replaces any context already current on the calling thread, and cleanup leaves
 * none current.
 */
package app.monitor;

import android.opengl.GLES20;
import android.util.Log;

import javax.microedition.khronos.egl.EGL;
import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

import kotlin.jvm.internal.Intrinsics;

public abstract class EglInfoCollector {
    public static EglInfo collectEglInfo() {
        EGLDisplay display = null;
        EGLContext context = null;
        try {
            EGL egl = EGLContext.getEGL();
            EGL10 em = egl instanceof EGL10 ? (EGL10) egl : null;
            if (em == null) {
                Log.e("SecurityCheck", "collectEglInfo: getEGL returned null");
                return null;
            }
            // display is assigned before the check so that, after any later failure, the finally
            // block can still terminate it.
            display = em.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            if (Intrinsics.areEqual(display, EGL10.EGL_NO_DISPLAY)) {
                Log.e("SecurityCheck", "collectEglInfo: eglGetDisplay failed");
                return null;
            } else {
                // The two-element array receives the EGL major and minor version, which are not
                // used.
                if (!em.eglInitialize(display, new int[2])) {
                    Log.e("SecurityCheck", "collectEglInfo: eglInitialize failed");
                    return null;
                }
                // EGL_RENDERABLE_TYPE = EGL_OPENGL_ES2_BIT, EGL_NONE
                int[] configAttrs = {EGL10.EGL_RENDERABLE_TYPE, 4, EGL10.EGL_NONE};
                EGLConfig[] configs = new EGLConfig[1];
                int[] numConfigs = new int[1];
                // Only one config is requested; a successful call can still report zero matches,
                // so numConfigs[0] and configs[0] are checked as well.
                if (!em.eglChooseConfig(display, configAttrs, configs, 1, numConfigs) || numConfigs[0] == 0 || configs[0] == null) {
                    Log.e("SecurityCheck", "collectEglInfo: eglChooseConfig failed");
                    return null;
                } else {
                    // EGL_CONTEXT_CLIENT_VERSION = 2, EGL_NONE
                    int[] contextAttrs = {12440, 2, EGL10.EGL_NONE};
                    // glGetString needs a current context, so this one is bound below with
                    // EGL_NO_SURFACE for both draw and read, and no surface is ever created.
                    context = em.eglCreateContext(display, configs[0], EGL10.EGL_NO_CONTEXT, contextAttrs);
                    if (Intrinsics.areEqual(context, EGL10.EGL_NO_CONTEXT)) {
                        Log.e("SecurityCheck", "collectEglInfo: eglCreateContext failed");
                        return null;
                    } else if (!em.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, context)) {
                        Log.e("SecurityCheck", "collectEglInfo: eglMakeCurrent failed");
                        return null;
                    } else {
                        // GL_VENDOR
                        String vendor = GLES20.glGetString(GLES20.GL_VENDOR);
                        // A null string becomes "unknown", so on success EglInfo is always built
                        // from three non-null values.
                        if (vendor == null) {
                            vendor = "unknown";
                        }
                        // GL_RENDERER
                        String renderer = GLES20.glGetString(GLES20.GL_RENDERER);
                        if (renderer == null) {
                            renderer = "unknown";
                        }
                        // GL_VERSION
                        String version = GLES20.glGetString(GLES20.GL_VERSION);
                        if (version == null) {
                            version = "unknown";
                        }
                        Log.i("SecurityCheck", "collectEglInfo: vendor=" + vendor + ", renderer=" + renderer + ", version=" + version);
                        return new EglInfo(vendor, renderer, version);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("SecurityCheck", "collectEglInfo exception", e);
            return null;
        } finally {
            safeEglCleanup(display, context);
        }
    }

    /**
     * Each step is guarded on its own, so a partly built state is released as far as it got: e.g.
     * a display that initialized but found no config is only unbound and terminated. Unbinding
     * comes first because EGL defers destroying a context while it is still current. Failures are
     * logged as warnings and exceptions are caught, so nothing is thrown back into the finally
     * block.
     */
    public static void safeEglCleanup(EGLDisplay display, EGLContext context) {
        try {
            EGL egl = EGLContext.getEGL();
            EGL10 egl10 = egl instanceof EGL10 ? (EGL10) egl : null;
            if (egl10 == null) {
                return;
            }
            if (display != null && !Intrinsics.areEqual(display, EGL10.EGL_NO_DISPLAY)) {
                egl10.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            }
            if (display != null && !Intrinsics.areEqual(display, EGL10.EGL_NO_DISPLAY) && context != null && !Intrinsics.areEqual(context, EGL10.EGL_NO_CONTEXT) && !egl10.eglDestroyContext(display, context)) {
                Log.w("SecurityCheck", "safeEglCleanup: eglDestroyContext failed");
            }
            if (display != null && !Intrinsics.areEqual(display, EGL10.EGL_NO_DISPLAY)) {
                if (!egl10.eglTerminate(display)) {
                    Log.w("SecurityCheck", "safeEglCleanup: eglTerminate failed");
                }
            }
        } catch (Exception e) {
            Log.e("SecurityCheck", "safeEglCleanup exception", e);
        }
    }
}
