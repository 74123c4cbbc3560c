// Stand-in, for runs under Robolectric only, of the framework's EGLContext, whose EGL needs the
// device's GL driver and which Robolectric cannot shadow (it loads javax classes as they are):
// getEGL gives StandInGl's.
package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

/**
 * Every getEGL caller gets the one StandInGl proxy, so all contexts share its per-thread current
 * context; subclasses supply getGL.
 */
public abstract class EGLContext {
    public static EGL getEGL() {
        return StandInGl.EGL;
    }

    public abstract GL getGL();
}
