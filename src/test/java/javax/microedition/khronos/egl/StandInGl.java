// Stand-in for the device's GL driver, which Robolectric lacks: an EGL10 that makes ES contexts
// current on a thread, and the strings glGetString answers for the current one, which name this
// stand-in (com.example.app.GlStandIn hands them to GLES20).
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

/**
 * EGL is a dynamic proxy over EGL10 that answers by method name. eglGetDisplay gives a new empty
 * display. eglChooseConfig fills slot 0 of the config array and reports a count of 1.
 * eglCreateContext walks the attributes as key–value pairs and keeps the last client-version
 * value, defaulting to 1, so a list asking for version 2 yields a version-2 Context.
 * eglMakeCurrent stores that version in a ThreadLocal, or clears it for any other context, so
 * glString answers only on the thread that made one current, giving "OpenGL ES 2.0" for
 * GL_VERSION. Any EGL10 method not listed throws UnsupportedOperationException.
 */
public final class StandInGl {
    private static final ThreadLocal<Integer> current = new ThreadLocal<>();

    /** An ES context of a client version. */
    private static final class Context extends EGLContext {
        final int version;

        Context(int version) {
            this.version = version;
        }

        @Override
        public GL getGL() {
            return null;
        }
    }

    static final EGL10 EGL = (EGL10) Proxy.newProxyInstance(EGL10.class.getClassLoader(), new Class<?>[]{EGL10.class},
            (proxy, method, args) -> {
                switch (method.getName()) {
                    case "eglGetDisplay":
                        return new EGLDisplay() {
                        };
                    case "eglChooseConfig":
                        ((EGLConfig[]) args[2])[0] = new EGLConfig() {
                        };
                        ((int[]) args[4])[0] = 1;
                        return true;
                    case "eglCreateContext":
                        int[] attributes = (int[]) args[3];
                        int version = 1;
                        for (int i = 0; i + 1 < attributes.length; i += 2) {
                            version = attributes[i] == 0x3098 ? attributes[i + 1] : version; // EGL_CONTEXT_CLIENT_VERSION
                        }
                        return new Context(version);
                    case "eglMakeCurrent":
                        current.set(args[3] instanceof Context ? ((Context) args[3]).version : null);
                        return true;
                    case "eglInitialize":
                    case "eglDestroyContext":
                    case "eglTerminate":
                        return true;
                    default:
                        throw new UnsupportedOperationException(method.getName());
                }
            });

    private StandInGl() {
    }

    /** GL_VENDOR, GL_RENDERER and GL_VERSION of the current context; null with none current. */
    public static String glString(int name) {
        Integer version = current.get();
        if (version == null) {
            return null;
        }
        return name == 0x1F00 ? "GL stand-in" : name == 0x1F01 ? "no GPU (Robolectric)" : name == 0x1F02 ? "OpenGL ES " + version + ".0" : null;
    }
}
