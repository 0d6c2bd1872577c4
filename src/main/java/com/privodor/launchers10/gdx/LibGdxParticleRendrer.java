/*
 * Draws an animated wallpaper scene with libGDX: a background image stretched over the screen, an
 * ambient particle effect, and a trail effect drawn wherever the user touches or drags. The
 * ambient effect is moved now and then to a random height at the left or right edge. libGDX calls
 * create, then resize, then render on each frame. create itself runs resize first, which loads the
 * background texture, registers this object as the input processor and loads both effects. Every
 * asset is read from a data folder through WatterRippleAppListener.getFileHandle, and dispose
 * releases each texture, batch and effect that exists.
 */
package com.privodor.launchers10.gdx;

import android.content.Context;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.privodor.launchers10.pref.ThemePref;

import java.util.Random;

public class LibGdxParticleRendrer implements ApplicationListener,
        InputProcessor {
    /**
     * Background image file name, looked up under the data folder.
     */
    private static final String picNamePortrait = "wallpaper.jpg";
    private Texture backgroundTexture;
    private SpriteBatch bgbatch;
    private ParticleEffect effectP1 = new ParticleEffect();
    private SpriteBatch spriteBatchP1;
    private ParticleEffect effectTrail = new ParticleEffect();
    private SpriteBatch spriteBatchTrail;
    /**
     * Frames drawn since the ambient effect was last moved.
     */
    private int flagAutoP1 = 0;
    private Context context;
    private boolean firstTime = true;
    /**
     * Effect file name. The ambient effect reads data/ plus this name, and the trail reads
     * data/trail plus it, for example data/trailparticlestar.pa.
     */
    private String particleShape = "particlestar.pa";
    private boolean firstload = false;
    /**
     * Controls whether setParticleShapeTrail loads a new trail effect and whether touches draw it.
     */
    private boolean isTouchParticle = true;

    public LibGdxParticleRendrer(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void create() {
        // Runs resize before the batches exist. This works because resize only loads the texture
        // and the effects, which the batches created below then draw.
        getBgImage();

        spriteBatchTrail = new SpriteBatch();
        spriteBatchP1 = new SpriteBatch();
        if (effectP1 != null)
            effectP1.dispose();
        effectP1 = new ParticleEffect();
        bgbatch = new SpriteBatch();
        setParticleShapeTrail();

        loadParticleShape();
        firstload = true;
        setParticleTintColor();
        setTouchParticleTintColor();


    }

    private void setParticleShapeTrail() {

        // The old trail is disposed before any reload so its textures are released.
        if (effectTrail != null)
            effectTrail.dispose();


        if (isTouchParticle) {
            effectTrail = new ParticleEffect();
            effectTrail.load(WatterRippleAppListener.getFileHandle(context,
                            "data/trail" + particleShape),
                    WatterRippleAppListener.getFileHandle(context, "data"));
            effectTrail.start();
        }

    }

    /**
     * Each call disposes the current ambient effect and loads a fresh one, so calling it from both
     * create and resize does not keep old textures. The second load argument is the folder libGDX
     * searches for the effect's images.
     */
    void loadParticleShape() {
        if (effectP1 != null)
            effectP1.dispose();
        effectP1 = new ParticleEffect();
        effectP1.load(WatterRippleAppListener.getFileHandle(context, "data/"
                + particleShape), WatterRippleAppListener
                .getFileHandle(context, "data"));
        effectP1.start();

    }

    private void setParticleTintColor() {
    }

    private void setTouchParticleTintColor() {
        if (effectTrail != null && isTouchParticle && effectTrail.getEmitters() != null) {
        }
    }

    @Override
    public void dispose() {

        if (backgroundTexture != null)
            backgroundTexture.dispose();
        if (bgbatch != null)
            bgbatch.dispose();
        if (effectP1 != null)
            effectP1.dispose();
        if (spriteBatchP1 != null)
            spriteBatchP1.dispose();
        if (effectTrail != null)
            effectTrail.dispose();
        if (spriteBatchTrail != null)
            spriteBatchTrail.dispose();

    }

    @Override
    public void render() {
        // Clears to fully transparent black before the background is drawn across the whole
        // surface.
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        bgbatch.begin();

        bgbatch.draw(backgroundTexture, 0, 0, Gdx.graphics.getWidth(),
                Gdx.graphics.getHeight());
        bgbatch.end();
        // first layer of particles
        if (firstTime) {
            spriteBatchP1.begin();
            effectP1.draw(spriteBatchP1, Gdx.graphics.getDeltaTime());
            spriteBatchP1.end();
        }
        flagAutoP1++;
        // After more than 500 frames, and only while the workspace-particle preference is on, the
        // ambient effect jumps to a random row. An even y puts it 50 pixels left of the screen; an
        // odd y puts it 20 pixels past the right edge. For example, y = 347 on a 720-wide screen
        // gives x = 740. With no known size, y stays 100, which is even, so the left edge is used.
        // The counter keeps growing while the preference is off, so the jump happens on the first
        // frame after it is turned on.
        if (flagAutoP1 > 500 && ThemePref.get().getWorkspacePartcle()) {
            Random r = new Random();

            int width = Gdx.graphics.getWidth();
            int height = Gdx.graphics.getHeight();

            int y = 100;
            if (width > 0 && height > 0)
                y = r.nextInt(height);

            if (effectP1 != null) {

                if (y % 2 == 0) {
                    effectP1.setPosition(-50, y);
                } else {
                    effectP1.setPosition(Gdx.graphics.getWidth() + 20, y);
                }
                flagAutoP1 = 0;
            }
        }

        // trail

        effectTrail.setPosition(-100, -100);
        // The trail is parked at (-100, -100) just before this draw. Between input events it
        // therefore advances off screen, and it only appears at a touch point during touchDown and
        // touchDragged.
        spriteBatchTrail.begin();
        effectTrail.draw(spriteBatchTrail, Gdx.graphics.getDeltaTime());
        spriteBatchTrail.end();

    }

    @Override
    public void resize(int width, int height) {

        // The previous texture is released before a new one is loaded, so repeated resizes do not
        // pile up textures.
        if (backgroundTexture != null) {
            backgroundTexture.dispose();
            backgroundTexture = null;
        }
        // Registering here sends touch events to the handlers below. Their false returns leave
        // each event unconsumed.
        Gdx.input.setInputProcessor(this);

        FileHandle file = WatterRippleAppListener.getFileHandle(context, "data/"
                + picNamePortrait);
        backgroundTexture = new Texture(file);
        // Linear filtering smooths the image when it is stretched to the screen, and clamping
        // keeps edge pixels from wrapping around.
        backgroundTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        backgroundTexture.setWrap(TextureWrap.ClampToEdge,
                TextureWrap.ClampToEdge);
        loadParticleShape();
        setParticleShapeTrail();
        setParticleTintColor();
        setTouchParticleTintColor();

    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean touchCancelled(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {

        // Only the first pointer's down position is stored in xTouchDown and yTouchDown.
        if (pointer == 0) {
            xTouchDown = x;
            yTouchDown = y;

        }

        if (isTouchParticle) {
            // libGDX touch y grows downward while drawing y grows upward, so y is flipped. On a
            // 1280-high screen, a touch at y = 200 places the trail at 1080.
            effectTrail.setPosition(x, Gdx.graphics.getHeight() - y);
            spriteBatchTrail.begin();
            effectTrail.draw(spriteBatchTrail, Gdx.graphics.getDeltaTime());
            spriteBatchTrail.end();
        }

        return false;
    }

    int xTouchDown = 0;
    int yTouchDown = 0;

    public boolean touchMoved(int x, int y) {
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {

        if (isTouchParticle) {
            effectTrail.setPosition(x, Gdx.graphics.getHeight() - y);
            spriteBatchTrail.begin();
            effectTrail.draw(spriteBatchTrail, Gdx.graphics.getDeltaTime());
            spriteBatchTrail.end();
        }

        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {

        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    void getBgImage() {
        int width = Gdx.graphics.getWidth();
        int height = Gdx.graphics.getHeight();

        // When the surface size is not known yet, 720 by 1280 is passed instead.
        if (width > 0 && height > 0)
            resize(width, height);
        else
            resize(720, 1280);//default portrait view resize

    }

}
