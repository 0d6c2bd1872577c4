/*
 * Acts as libgdx's Android application object without an AndroidApplication activity. attach
 * builds the backend's graphics, input and files, registers them in the global Gdx fields, and
 * splices the GL view under the activity's existing content. Most interface methods forward to the
 * wrapped Activity or return the objects createView made, while audio, network and clipboard come
 * back as null. A wrapping FrameLayout feeds touches to the libgdx input before the launcher's
 * views get them. Runnables queued with postRunnable and the lifecycle listeners are kept in
 * arrays the backend reads.
 */
package com.privodor.launchers10.gdx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidApplicationBase;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidApplicationLogger;
import com.badlogic.gdx.backends.android.AndroidAudio;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.AndroidInput;
import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.badlogic.gdx.backends.android.DefaultAndroidInput;
import com.badlogic.gdx.backends.android.surfaceview.FillResolutionStrategy;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.SnapshotArray;
import com.privodor.launchers10.pref.ThemePref;

/**
 * Hosts LibGdxParticleRendrer through libgdx's Android backend behind the launcher's views of a
 * plain Activity, and passes the screen's touches to it while the particle touch setting is on.
 */
public class LwpHost implements AndroidApplicationBase {
    private final Activity mActivity;
    private final ApplicationListener mListener;
    /**
     * Queue filled by postRunnable and handed to the backend through getRunnables;
     * mExecutedRunnables is the second array the backend asks for.
     */
    private final Array<Runnable> mRunnables = new Array<Runnable>();
    private final Array<Runnable> mExecutedRunnables = new Array<Runnable>();
    private final SnapshotArray<LifecycleListener> mLifecycleListeners = new SnapshotArray<LifecycleListener>(LifecycleListener.class);
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the host, the one calling attach.
     */
    private final Handler mHandler = new Handler();
    /**
     * mGraphics, mInput and mFiles stay null until createView runs; if it throws, attach drops the
     * host.
     */
    private AndroidGraphics mGraphics;
    private AndroidInput mInput;
    private Files mFiles;
    private ApplicationLogger mLogger = new AndroidApplicationLogger();
    /**
     * With the default of LOG_INFO, log and error calls pass and debug calls are dropped; see the
     * checks in the log methods.
     */
    private int mLogLevel = LOG_INFO;

    private LwpHost(Activity activity) {
        mActivity = activity;
        // The renderer exists from construction, so getApplicationListener never returns null.
        mListener = new LibGdxParticleRendrer(activity);
    }

    /**
     * When a pack is applied, puts the renderer's view behind the activity's content view. A
     * device whose native code can't load keeps the plain home.
     */
    public static void attach(Activity activity) {
        if (!LwpManager.hasLwpApplied(activity)) {
            return;
        }
        final LwpHost host = new LwpHost(activity);
        View glView;
        try {
            glView = host.createView();
        } catch (Throwable e) {
            Log.e("LwpHost", "live wallpaper not available", e);
            return;
        }
        // Expects setContentView to have run: the content's first child, the launcher's root view,
        // is moved into the new frame.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View root = content.getChildAt(0);
        content.removeView(root);
        FrameLayout frame = new FrameLayout(activity) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                // Checked on every event, so toggling the setting takes effect without attaching
                // again. The GL view, child 0, receives the event, and super still dispatches it
                // so the launcher keeps working.
                if (ThemePref.get().getWorkspacePartcleTouch()) {
                    host.mInput.onTouch(getChildAt(0), ev);
                }
                return super.dispatchTouchEvent(ev);
            }
        };
        // The order sets the stacking: the GL view is added first and drawn underneath, with the
        // launcher root on top.
        frame.addView(glView);
        frame.addView(root);
        content.addView(frame, 0);
    }

    private View createView() {
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.disableAudio = true;
        config.useAccelerometer = false;
        config.useCompass = false;
        // The native libraries are loaded before any backend object is built.
        GdxNativesLoader.load();
        mGraphics = new AndroidGraphics(this, config, new FillResolutionStrategy());
        // Input is bound to the GL view that AndroidGraphics just created, so graphics must be
        // built first.
        mInput = createInput(this, mActivity, mGraphics.getView(), config);
        mFiles = new DefaultAndroidFiles(mActivity.getAssets(), mActivity, true);
        // These statics are process-wide, so a later attach replaces them with the newer host's
        // objects.
        Gdx.app = this;
        Gdx.input = mInput;
        Gdx.files = mFiles;
        Gdx.graphics = mGraphics;
        return mGraphics.getView();
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public Array<Runnable> getRunnables() {
        return mRunnables;
    }

    @Override
    public Array<Runnable> getExecutedRunnables() {
        return mExecutedRunnables;
    }

    @Override
    public void runOnUiThread(Runnable runnable) {
        mActivity.runOnUiThread(runnable);
    }

    @Override
    public void startActivity(Intent intent) {
        mActivity.startActivity(intent);
    }

    @Override
    public AndroidInput getInput() {
        return mInput;
    }

    @Override
    public SnapshotArray<LifecycleListener> getLifecycleListeners() {
        return mLifecycleListeners;
    }

    @Override
    public Window getApplicationWindow() {
        return mActivity.getWindow();
    }

    @Override
    public WindowManager getWindowManager() {
        return mActivity.getWindowManager();
    }

    /**
     * Empty: the activity's window is left as the launcher set it.
     */
    @Override
    public void useImmersiveMode(boolean use) {
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public AndroidAudio createAudio(Context context, AndroidApplicationConfiguration config) {
        // No audio backend is made, matching config.disableAudio; getAudio also returns null.
        return null;
    }

    @Override
    public AndroidInput createInput(com.badlogic.gdx.Application app, Context context, Object view,
                                    AndroidApplicationConfiguration config) {
        return new DefaultAndroidInput(app, context, view, config);
    }

    @Override
    public ApplicationListener getApplicationListener() {
        return mListener;
    }

    @Override
    public Graphics getGraphics() {
        return mGraphics;
    }

    @Override
    public Audio getAudio() {
        return null;
    }

    @Override
    public Files getFiles() {
        return mFiles;
    }

    @Override
    public Net getNet() {
        return null;
    }

    @Override
    public void log(String tag, String message) {
        // The LOG_ levels rise from none through error and info to debug, so at LOG_ERROR, for
        // example, error calls pass while log and debug calls are dropped.
        if (mLogLevel >= LOG_INFO) mLogger.log(tag, message);
    }

    @Override
    public void log(String tag, String message, Throwable exception) {
        if (mLogLevel >= LOG_INFO) mLogger.log(tag, message, exception);
    }

    @Override
    public void error(String tag, String message) {
        if (mLogLevel >= LOG_ERROR) mLogger.error(tag, message);
    }

    @Override
    public void error(String tag, String message, Throwable exception) {
        if (mLogLevel >= LOG_ERROR) mLogger.error(tag, message, exception);
    }

    @Override
    public void debug(String tag, String message) {
        if (mLogLevel >= LOG_DEBUG) mLogger.debug(tag, message);
    }

    @Override
    public void debug(String tag, String message, Throwable exception) {
        if (mLogLevel >= LOG_DEBUG) mLogger.debug(tag, message, exception);
    }

    @Override
    public void setLogLevel(int logLevel) {
        mLogLevel = logLevel;
    }

    @Override
    public int getLogLevel() {
        return mLogLevel;
    }

    @Override
    public void setApplicationLogger(ApplicationLogger logger) {
        mLogger = logger;
    }

    @Override
    public ApplicationLogger getApplicationLogger() {
        return mLogger;
    }

    @Override
    public ApplicationType getType() {
        return ApplicationType.Android;
    }

    @Override
    public int getVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    @Override
    public long getJavaHeap() {
        // This is the heap in use, allocated minus free: 64 MB total with 40 MB free reports 24
        // MB.
        return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
    }

    @Override
    public long getNativeHeap() {
        return android.os.Debug.getNativeHeapAllocatedSize();
    }

    @Override
    public Preferences getPreferences(String name) {
        // Each call returns a new wrapper over the activity's private SharedPreferences file of
        // that name.
        return new AndroidPreferences(mActivity.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    @Override
    public Clipboard getClipboard() {
        return null;
    }

    @Override
    public void postRunnable(Runnable runnable) {
        synchronized (mRunnables) {
            // The add happens under the array's lock, so concurrent posts don't interleave;
            // requestRendering wakes the render loop so the runnable runs even when rendering is
            // not continuous.
            mRunnables.add(runnable);
            Gdx.graphics.requestRendering();
        }
    }

    @Override
    public void exit() {
    }

    @Override
    public void addLifecycleListener(LifecycleListener listener) {
        // The array itself serves as the lock, so adds and removes from different threads don't
        // interleave.
        synchronized (mLifecycleListeners) {
            mLifecycleListeners.add(listener);
        }
    }

    @Override
    public void removeLifecycleListener(LifecycleListener listener) {
        synchronized (mLifecycleListeners) {
            mLifecycleListeners.removeValue(listener, true);
        }
    }
}
