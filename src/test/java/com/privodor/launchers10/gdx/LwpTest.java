/*
 * Builds a live wallpaper pack as a zipped apk holding a jpeg and two libgdx particle files,
 * registers it with the test package manager and drives it end to end. The first test applies the
 * pack through the LWP_CHANGE request that PluginLoadingActivity handles. It then runs
 * LibGdxParticleRendrer on a headless libgdx loop with a GL that draws nothing, and reads the
 * renderer's ParticleEffect fields by reflection. The second test opens LauncherActivity with the
 * pack stored in AppPref and checks that a system wallpaper change clears it.
 */
package com.privodor.launchers10.gdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.utils.Array;
import com.privodor.launchers10.LauncherActivity;
import com.privodor.launchers10.activities.PluginLoadingActivity;
import com.privodor.launchers10.pref.AppPref;
import com.privodor.launchers10.pref.ThemePref;
import com.privodor.launchers10.stubs.StubServer;
import com.privodor.launchers10.thstore.ThemeUtilities;
import com.privodor.launchers10.wallutils.WallpaperChangedReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Live wallpaper packs: applying one through LWP_CHANGE, the renderer over its copied files, and
 * the home screen hosting it until another wallpaper replaces it.
 */
@RunWith(RobolectricTestRunner.class)
public class LwpTest {
    private static final String PACK = "com.example.lwp.stars";

    /** Installs a pack whose apk holds assets/data/: wallpaper.jpg and the two particle files. */
    private static void installPack(Context context) throws Exception {
        // The zip is written to the cache dir, and its entries sit under assets/data/, the folder
        // whose files the first test later finds copied to files/lwp/data.
        File apk = new File(context.getCacheDir(), "pack.apk");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        zip.putNextEntry(new ZipEntry("assets/data/wallpaper.jpg"));
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        image.setRGB(3, 3, 0xFFCC00);
        // ImageIO writes the jpeg straight into the open zip entry; putNextEntry closes the
        // previous entry, so no closeEntry call is needed.
        ImageIO.write(image, "jpg", zip);
        zip.putNextEntry(new ZipEntry("assets/data/particlestar.pa"));
        zip.write(effect("star").getBytes("UTF-8"));
        zip.putNextEntry(new ZipEntry("assets/data/trailparticlestar.pa"));
        zip.write(effect("trail").getBytes("UTF-8"));
        zip.close();
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = PACK;
        app.sourceDir = app.publicSourceDir = apk.getPath();
        PackageInfo info = new PackageInfo();
        info.packageName = PACK;
        // Version 3 is the value the second test passes to setLWPPack along with the package name.
        info.versionCode = 3;
        info.applicationInfo = app;
        shadowOf(context.getPackageManager()).installPackage(info);
        // An AssetManager over the apk path backs a Resources object registered under PACK, so
        // reading the pack's assets through the package manager reaches the zip's entries.
        AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        ShadowPackageManager.resources.put(PACK, new Resources(assets,
                context.getResources().getDisplayMetrics(), context.getResources().getConfiguration()));
    }

    /** A libgdx particle-effect text with one emitter drawing wallpaper.jpg. */
    private static String effect(String name) throws Exception {
        // The emitter is continuous with up to 20 particles, and its only image path is
        // wallpaper.jpg, the same file the pack uses as its background.
        ParticleEmitter emitter = new ParticleEmitter();
        emitter.setName(name);
        emitter.setMaxParticleCount(20);
        emitter.setContinuous(true);
        emitter.getEmission().setHigh(40);
        emitter.getLife().setHigh(1000);
        emitter.setImagePaths(Array.with("wallpaper.jpg"));
        StringWriter text = new StringWriter();
        emitter.save(text);
        return text.toString();
    }

    /** A GL20 that does nothing, hands out handle 1 and reports every shader compiled and linked. */
    private static GL20 quietGl() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        String name = method.getName();
                        // Shader and program status queries write 1 for GL_COMPILE_STATUS and
                        // GL_LINK_STATUS and 0 for anything else, so libgdx's ShaderProgram sees
                        // every shader as compiled and linked.
                        if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                            int pname = (Integer) args[1];
                            ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS
                                    || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                        }
                        Class<?> type = method.getReturnType();
                        // Create and generate calls return handle 1 because libgdx treats a zero
                        // handle from glCreateShader or glCreateProgram as a failure; every other
                        // int query answers 0.
                        if (type == int.class) return name.startsWith("glCreate") || name.startsWith("glGen") ? 1 : 0;
                        if (type == boolean.class) return false;
                        if (type == float.class) return 0f;
                        if (type == String.class) return "";
                        return null;
                    }
                });
    }

    private static Object field(Object owner, String name) throws Exception {
        // Only fields declared on the object's runtime class are found; a field inherited from a
        // superclass throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static ParticleEmitter emitter(LibGdxParticleRendrer renderer, String effect) throws Exception {
        // Reads the named ParticleEffect field of the renderer and returns its first emitter, the
        // only one each effect file holds.
        return ((ParticleEffect) field(renderer, effect)).getEmitters().first();
    }

    @Test
    public void applyingAPackCopiesItsDataAndTheRendererDrawsItsParticles() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        installPack(context);
        Intent request = new Intent(ThemeUtilities.ACTION_LWP_CHANGE_REQUEST).putExtra("package", PACK);
        // The action has to resolve through the manifest to PluginLoadingActivity; setting the
        // class name afterwards makes the intent explicit for buildActivity.
        ResolveInfo target = context.getPackageManager().resolveActivity(request, 0);
        assertEquals(PluginLoadingActivity.class.getName(), target.activityInfo.name);
        request.setClassName(context, target.activityInfo.name);
        PluginLoadingActivity loading = Robolectric.buildActivity(PluginLoadingActivity.class, request).setup().get();
        // Each pass advances the paused main looper by 20 ms and sleeps 20 ms of real time so that
        // work off the main thread can finish; after 500 passes, about 10 s, the assertion below
        // fails.
        for (int i = 0; i < 500 && !loading.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(loading.isFinishing());
        assertEquals(PACK, AppPref.get().getLWPPack());
        assertTrue(LwpManager.hasLwpApplied(context));
        File data = new File(context.getFilesDir(), "lwp/data");
        assertTrue(new File(data, "wallpaper.jpg").length() > 0);
        assertTrue(new File(data, "trailparticlestar.pa").length() > 0);

        // Workspace particles start off, so the first frames leave the star emitter at x 0.
        ThemePref.get(context).setWorkspacePartcle(false);
        Gdx.gl = Gdx.gl20 = quietGl();
        final LibGdxParticleRendrer renderer = new LibGdxParticleRendrer(context);
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // Zero updates per second lets the headless loop render frames back to back, so 600 frames
        // arrive quickly.
        config.updatesPerSecond = 0;
        final HeadlessApplication app = new HeadlessApplication(renderer, config);
        final float[] touched = new float[2];
        try {
            // The headless loop runs on its own thread; polling the frame id waits until the
            // renderer has drawn 600 frames.
            for (int i = 0; i < 1000 && Gdx.graphics.getFrameId() < 600; i++) {
                Thread.sleep(10);
            }
            assertTrue(Gdx.graphics.getFrameId() >= 600);
            ParticleEmitter star = emitter(renderer, "effectP1");
            assertEquals("star", star.getName());
            assertEquals("trail", emitter(renderer, "effectTrail").getName());
            assertEquals(0f, star.getX(), 0f);
            // The background and one image for each effect, each loaded once.
            assertEquals(3, Texture.getNumManagedTextures());

            ThemePref.get().setWorkspacePartcle(true);
            // The render thread picks up the switch to workspace particles; the poll waits until
            // the star emitter leaves x 0, after which it is expected at (-50, 100).
            for (int i = 0; i < 500 && star.getX() == 0f; i++) {
                Thread.sleep(10);
            }
            assertEquals(-50f, star.getX(), 0f);
            assertEquals(100f, star.getY(), 0f);

            // touchDown and the emitter reads run on the libgdx loop thread, the same thread that
            // renders, so they do not race a frame in progress.
            app.postRunnable(new Runnable() {
                public void run() {
                    renderer.touchDown(30, 40, 0, 0);
                    try {
                        touched[0] = emitter(renderer, "effectTrail").getX();
                        touched[1] = emitter(renderer, "effectTrail").getY();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
            for (int i = 0; i < 500 && touched[0] == 0f; i++) {
                Thread.sleep(10);
            }
            assertEquals(30f, touched[0], 0f);
            // Touch y counts from the top of the screen and the trail's y from the bottom, so 40
            // maps to the graphics height minus 40 while x 30 stays 30.
            assertEquals(Gdx.graphics.getHeight() - 40f, touched[1], 0f);
        } finally {
            // exit stops the loop, which then disposes the renderer; joining the loop thread for
            // up to 5 s lets disposal finish before textures are counted, and the finally block
            // stops the thread even when an assertion fails.
            app.exit();
            ((Thread) field(app, "mainLoopThread")).join(5000);
        }
        // All three managed textures are released once the renderer has been disposed.
        assertEquals(0, Texture.getNumManagedTextures());
    }

    @Test
    public void homeOpensWithThePackAndDropsItWhenTheWallpaperChanges() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher runs against the stub server, which is stopped in finally even when an
        // assertion fails.
        StubServer server = StubServer.start(0);
        server.pointClients();
        try {
            // The flag a pack raises for its own wallpaper starts cleared, as in a new process.
            WallpaperChangedReceiver.mIsMyLWPWallaper = false;
            installPack(context);
            AppPref.initInstance(context);
            AppPref.get().setLWPPack(PACK, 3);
            Intent homeIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
            ActivityController<LauncherActivity> home = Robolectric.buildActivity(LauncherActivity.class, homeIntent).setup();
            assertNotNull(home.get().findViewById(com.privodor.launchers10.R.id.workspace));

            // Setting a bitmap and broadcasting ACTION_WALLPAPER_CHANGED to this package stands
            // for another wallpaper replacing the pack; idling the looper delivers the broadcast.
            WallpaperManager.getInstance(context).setBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
            context.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED).setPackage(context.getPackageName()));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("", AppPref.get().getLWPPack());
            assertFalse(LwpManager.hasLwpApplied(context));
            assertTrue(LauncherActivity.mShouldRestart);
            // A pause and resume of the home screen clears the restart flag.
            home.pause().resume();
            assertFalse(LauncherActivity.mShouldRestart);
        } finally {
            server.stop();
        }
    }
}
