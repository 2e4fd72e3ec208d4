// Stand-in for the game engine's GL surface (the Cocos2d-x view). No engine renders here: events
// that the app queues for the GL thread run in order on one host thread, as they would on the
// engine's GL thread.
package gamehost;

import android.content.Context;
import android.opengl.GLSurfaceView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HostGLSurfaceView extends GLSurfaceView {
    private final ExecutorService glThread = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "GLThread-host");
        thread.setDaemon(true);
        return thread;
    });

    public HostGLSurfaceView(Context context) {
        super(context);
    }

    @Override
    public void queueEvent(Runnable r) {
        glThread.execute(r);
    }
}
