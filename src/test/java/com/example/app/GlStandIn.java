// Stand-in for the device's GL driver, its GLES20 side: under Robolectric glGetString asks
// StandInGl for its strings; robolectric.properties turns this shadow on.
package com.example.app;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import javax.microedition.khronos.egl.StandInGl;

@Implements(GLES20.class)
public class GlStandIn extends ShadowGLES20 {
    @Implementation
    protected static String glGetString(int name) {
        return StandInGl.glString(name);
    }
}
