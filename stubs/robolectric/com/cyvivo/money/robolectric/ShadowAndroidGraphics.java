package com.cyvivo.money.robolectric;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in (renderer, tests only): part of the GPU that Robolectric does not have.
 * AndroidGraphics' constructor asks EGL for an OpenGL ES 2.0 config (checkGL20). Robolectric loads
 * javax.microedition.khronos.egl uninstrumented, and its EGLImpl fails in its static initializer, so
 * the check is answered here. Listed in src/test/resources/robolectric.properties.
 */
@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
