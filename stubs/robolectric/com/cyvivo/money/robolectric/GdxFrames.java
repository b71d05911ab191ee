package com.cyvivo.money.robolectric;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGL20;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import java.lang.reflect.Proxy;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in (renderer, tests only): the GL thread of GLSurfaceView, which never gets a surface under
 * Robolectric. It calls libGDX's GLSurfaceView.Renderer (AndroidGraphics) on the test thread: a
 * surface of a given size, which runs the listener's create() and resize(), then one render() per
 * frame, input events first.
 */
public final class GdxFrames {
    /** The GL10 handed to the Renderer callbacks: AndroidGraphics only asks it for strings and the viewport. */
    private static final GL10 GL10_STUB = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
        (proxy, method, args) -> {
            if (method.getName().equals("glGetString")) return (Integer) args[0] == GL10.GL_VERSION ? "OpenGL ES 2.0" : "";
            Class<?> r = method.getReturnType();
            return r == boolean.class ? (Object) false : r == int.class ? (Object) 0 : null;
        });

    private final AndroidGraphics graphics;

    public GdxFrames(AndroidApplication app) {
        graphics = (AndroidGraphics) app.getGraphics();
    }

    /** onSurfaceCreated less its EGL call: Gdx.gl becomes the real AndroidGL20 (its GLES20 calls are Robolectric's no-ops). */
    public void surface(int width, int height) {
        graphics.setGL20(new AndroidGL20());
        graphics.onSurfaceChanged(GL10_STUB, width, height);
    }

    /** One frame: queued runnables, input events, then the listener's render(). */
    public void frame() {
        graphics.onDrawFrame(GL10_STUB);
    }

    /**
     * Runs a lifecycle step (pause, finish and destroy) while frames are drawn on a thread of their own:
     * AndroidGraphics.pause() and destroy() wait for the GL thread to take them, pause() killing the
     * process after 4 s and destroy() waiting for ever.
     */
    public void drawingWhile(Runnable lifecycle) throws InterruptedException {
        Thread gl = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                frame();
                try { Thread.sleep(2); } catch (InterruptedException e) { return; }
            }
        }, "stand-in GL thread");
        gl.start();
        try {
            lifecycle.run();
        } finally {
            gl.interrupt();
            gl.join(5000);
        }
    }
}
