package com.cyvivo.money.robolectric;

import android.opengl.GLES20;
import java.nio.IntBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * Stand-in (renderer, tests only): the few OpenGL ES 2.0 answers libGDX needs under Robolectric,
 * where every other GLES20 call is a no-op. Robolectric's own shadow answers the int[] forms of the
 * shader and program queries; libGDX's AndroidGL20 calls the IntBuffer forms, asks for buffer ids and
 * reads GL_EXTENSIONS. Listed in src/test/resources/robolectric.properties.
 */
@Implements(GLES20.class)
public class GdxShadowGLES20 extends ShadowGLES20 {
    private static int bufferCount;

    /** Vertex and index buffers refuse id 0 ("No buffer allocated!"). */
    @Implementation
    protected static void glGenBuffers(int n, int[] buffers, int offset) {
        for (int i = 0; i < n; i++) buffers[offset + i] = ++bufferCount;
    }

    /** Texture asks Gdx.graphics.supportsExtension(), which searches GL_EXTENSIONS. */
    @Implementation
    protected static String glGetString(int name) {
        switch (name) {
            case GLES20.GL_VERSION: return "OpenGL ES 2.0 (Robolectric)";
            case GLES20.GL_VENDOR: return "stand-in";
            case GLES20.GL_RENDERER: return "none";
            default: return "";
        }
    }

    /** Every shader compiles. */
    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        if (pname == GLES20.GL_COMPILE_STATUS) params.put(params.position(), GLES20.GL_TRUE);
    }

    /** Every program links. */
    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        if (pname == GLES20.GL_LINK_STATUS) params.put(params.position(), GLES20.GL_TRUE);
    }
}
