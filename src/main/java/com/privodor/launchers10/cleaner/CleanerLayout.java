/*
 * A memory-cleaning overlay. Showing it runs init: either it replays the result of a clean done
 * less than a minute ago, or it reads total and available memory, animates the wave fill and
 * percentage, and loads running processes in a background task. Each process becomes an icon
 * stacked near the bottom center, and the clean button is enabled with their summed size. Clicking
 * clean animates the numbers and colour toward the cool state, flies the icons along a spiral,
 * launches the rocket, shows the result text, and hands the list to PackageHelper. The static
 * cleanedMb and timeCleaned are shared by all instances and gate re-cleaning for 60 seconds;
 * initViews must run before showLayout because init uses the views and animators it sets up.
 */
package com.privodor.launchers10.cleaner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gelitenight.waveview.library.WaveView;
import com.privodor.launchers10.OverlayLayout;
import com.privodor.launchers10.R;
import com.privodor.launchers10.themehelper.UiUtils;
import com.privodor.launchers10.utils.ObjectAnimatorCompat;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class CleanerLayout extends OverlayLayout implements View.OnClickListener {
    /**
     * Milliseconds of the last clean. It is zero until updateTime runs, so on first use
     * currentTimeMillis minus 0 exceeds 60000 and shouldClean is true.
     */
    private static long timeCleaned;
    /**
     * Available MB recorded at the last clean (available plus cleared). Within the 60-second
     * window, and on older APIs when a scan is empty, it is shown as available memory instead of a
     * fresh reading.
     */
    public static int cleanedMb = 0;
    private int totalMb;
    private int availableMb;
    private TextView tvClean;
    private PackageHelper packageHelper;
    private WaveView waveView;
    private TextView tvPercent;
    private TextView tvMemoryInfo;
    private int coolColor;
    ObjectAnimator waveAnimator;
    /**
     * Models from the last scan, or null when the scan was empty; the icon with id k is built from
     * the k-th element.
     */
    private List<CleanModel> apps;
    /**
     * Sum of getSize over the scanned models, in MB; it decides both the button label and which
     * clean branch runs.
     */
    private int mTotalClearableMemory = 0;
    /**
     * Spiral built once the scan finishes; every icon flown by animate follows this same path.
     */
    private Path mPath;
    private ImageView imgRocket;
    private View rocketLayout;
    private TextView tvResult;
    /**
     * True when used memory was at least 55% at scan time; only then does clean fade the wave and
     * button from the overhead colour to the cool colour.
     */
    private boolean hugeMemoryConsuption;
    private int overheadColor;
    private ArgbEvaluator evaluator = new ArgbEvaluator();

    // Builds an outward spiral around the center whose step widens after the 18th point
    private static Path createPath(final int center_x, final int center_y, final int distance) {
        Path path = new Path();
        path.moveTo((float) (center_x + distance * Math.cos(0)), (float) (center_y + distance * Math.sin(0)));
        int radius = distance;
        int innerDistance = distance;
        // Forty steps of pi/20 cover two full turns. With distance 5: i=0 lands at radius 5 (the
        // moveTo point) and the radius becomes 10; i=19 raises the step from 5 to 7 and i=20
        // raises it to 11, so late points spread fast.
        for (int i = 0; i < 8 * 5; i++) {
            float x = (float) (center_x + radius * Math.cos(i * Math.PI / 20));
            float y = (float) (center_y + radius * Math.sin(i * Math.PI / 20));
            radius += innerDistance;
            if (i > 18) {
                innerDistance += (i - 18) * 2;
            }
            path.lineTo(x, y);
        }
        return path;
    }

    public CleanerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CleanerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CleanerLayout(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * The bobbing runs 8 times (initial run plus 7 repeats) at 500 ms each with REVERSE, moving 20
     * px up and back for 4 s. Then the accelerating climb moves the rocket a full screen height up
     * in 1 s. The set's start listener shows the rocket; its end listener hides it again and
     * scales the result text in.
     */
    private void animateRocket() {
        int height = getResources().getDisplayMetrics().heightPixels;
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(imgRocket, View.TRANSLATION_Y, 0, -height);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rocketLayout.setVisibility(View.GONE);
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(tvResult, View.SCALE_Y, 0, 1);
                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // setBottomHeight(50) makes tvResult visible and grows the bottom bar to
                        // make room for it as the scale-in starts.
                        setBottomHeight(50);
                    }
                });
                objectAnimator.setDuration(1000);
                objectAnimator.start();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                rocketLayout.setVisibility(View.VISIBLE);
            }
        });
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(1000);
        ObjectAnimator bobAnimator = ObjectAnimator.ofFloat(imgRocket, View.TRANSLATION_Y, 0, -20);
        bobAnimator.setRepeatCount(7);
        bobAnimator.setDuration(500);
        bobAnimator.setRepeatMode(ValueAnimator.REVERSE);
        set.playSequentially(bobAnimator, animator);
        set.start();
    }

    @SuppressLint("NewApi")
    private void animate(final View target, Path path) {
        target.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimator = ObjectAnimatorCompat.ofFloat(target, "x", "y", path);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, View.ALPHA, 0, 1);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator fadeScaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 0.4f, 0.8f);
        ObjectAnimator fadeScaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.4f, 0.8f);

        set.setDuration(500);
        set.playTogether(alpha, fadeScaleX, fadeScaleY);
        set.start();
        ObjectAnimator flightScaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 0.8f, 1.5f);
        ObjectAnimator flightScaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.8f, 1.5f);
        animatorSet.playTogether(flightScaleX, flightScaleY, objectAnimator);
        animatorSet.setStartDelay(300);
        animatorSet.setDuration(4000);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                target.setVisibility(View.INVISIBLE);
            }
        });
        animatorSet.start();
    }

    /**
     * Shows used memory as an integer percent and as used/total. Example: total 4000, available
     * 1000 gives 3000*100/4000 = 75 and "3000M/4000M". Total must be nonzero.
     */
    private void updateText(int total, int avalible) {
        StringBuilder sb = new StringBuilder();
        tvPercent.setText((total - avalible) * 100 / total + "");
        sb.append(total - avalible).append("M").append("/").append(total).append("M");
        tvMemoryInfo.setText(sb.toString());
    }

    /**
     * Returns the view's own context, which is what PackageHelper is constructed with.
     */
    private Context getApplicationContext() {
        return getContext();
    }

    private void initViews() {
        // Layout previews stop here, before the Activity cast and the PackageHelper calls.
        if (isInEditMode()) {
            return;
        }
        // The context must be an Activity to read the navigation height; the bottom bar starts at
        // that height plus 100 dp.
        int navHeight = UiUtils.getNavigationHeight((Activity) getContext());
        findViewById(R.id.cleaner_nav).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, navHeight));
        findViewById(R.id.bottombar).setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, navHeight + dpToPixelInt(getContext() ,100f), Gravity.BOTTOM));
        coolColor = 0xff2196f3;
        overheadColor = 0xfff1711c;
        imgRocket = (ImageView) findViewById(R.id.rocket);
        rocketLayout = findViewById(R.id.rocket_layout);
        rocketLayout.setVisibility(View.GONE);
        tvResult = (TextView) findViewById(R.id.boost_result);
        tvResult.setVisibility(GONE);
        findViewById(R.id.cleaner_exit).setOnClickListener(this);
        tvPercent = (TextView) findViewById(R.id.tv_percent);
        tvMemoryInfo = (TextView) findViewById(R.id.tv_memory_info);
        packageHelper = new PackageHelper(this.getApplicationContext());
        tvClean = (TextView) findViewById(R.id.tv_clean);
        tvClean.setOnClickListener(this);
        totalMb = packageHelper.getTotalMemoryInMB();
        availableMb = packageHelper.getAvailableMemoryInMB();
        waveView = (WaveView) findViewById(R.id.waveView);
        waveView.setBgColor(coolColor);
        waveView.setAmplitudeRatio(0.03f);
        waveView.setShapeType(WaveView.ShapeType.CIRCLE);
        waveView.setShowWave(true);

        // Loops the wave shift from 0 to 1 every 1.5 s with even speed; it is only built here,
        // init starts it and hideLayout cancels it.
        waveAnimator = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        waveAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        waveAnimator.setDuration(1500);
        waveAnimator.setInterpolator(new LinearInterpolator());

    }

    private void init() {
        rocketLayout.setVisibility(View.GONE);
        FrameLayout root = (FrameLayout) findViewById(R.id.root_icons);
        // Drops icons from any previous scan so ids 1..n stay unique for the new list.
        root.removeAllViews();
        if (waveAnimator != null) {
            waveAnimator.start();
        }
        // The button stays disabled until the scan posts its result, so clean never runs without a
        // scan having finished.
        tvClean.setEnabled(false);

            // A clean less than 60 s ago replays the stored result. onCleaningDone(10) falls under
            // the 35 MB threshold, so the generic message shows.
            if (shouldClean()) {
                // Height 0 hides the result text and returns the bottom bar to navigation height
                // plus 100 dp.
                setBottomHeight(0);
            } else {
                availableMb = cleanedMb;
                tvClean.setText(R.string.po_cleaned);
                updateText(totalMb, availableMb);
                waveView.setBgColor(coolColor);
                waveView.setWaterLevelRatio((totalMb - availableMb) * 1.0f / totalMb);
                onCleaningDone(10);
                setBottomHeight(50);
                return;
            }

        availableMb = packageHelper.getAvailableMemoryInMB();
        waveView.setWaterLevelRatio((totalMb - availableMb) * 1.0f / totalMb);
        waveView.setShowWave(true);

        // Example: total 4000, available 1700 gives 2300*100/4000 = 57, which meets the 55
        // threshold and picks the overhead colour.
        if ((totalMb - availableMb) * 100 / totalMb >= 55) {
            waveView.setBgColor(overheadColor);
            tvClean.setTextColor(overheadColor);
            hugeMemoryConsuption = true;
        } else {
            waveView.setBgColor(coolColor);
            tvClean.setTextColor(coolColor);
            hugeMemoryConsuption = false;
        }
        updateText(totalMb, availableMb);
        tvClean.setText("Scanning...");
        // The shown available value counts down from total to the real value over 3 s, so used
        // memory climbs from 0. The water level rises in step: at fraction 0.5 with a used ratio
        // of 0.6 the level is 0.3.
        ValueAnimator animator = ValueAnimator.ofInt(totalMb, availableMb).setDuration(3000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = (totalMb - availableMb) * 1.0f / totalMb;
                float animatedFraction = animation.getAnimatedFraction();
                updateText(totalMb, (Integer) animation.getAnimatedValue());
                waveView.setWaterLevelRatio(ratio * animatedFraction);
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The end listener writes the exact final values once the count-up has finished.
                updateText(totalMb, availableMb);
            }
        });
        animator.start();


        // The scan runs alongside the 3 s count-up, so its result can post before or after that
        // animation ends.
        new BetterAsyncTask<Void, Float, List<CleanModel>>() {
            @Override
            protected List<CleanModel> doInBackground(Void... params) {
                return packageHelper.getAllRunningProcess();
            }

            @Override
            protected void onPostExecute(List<CleanModel> cleanModels) {
                if (cleanModels == null || cleanModels.size() <= 0) {
                    // When no running apps are reported, API 24 and lower show the cleaned state.
                    // Newer versions leave the button enabled without an amount. Nothing of an
                    // earlier scan is kept for clean().
                    apps = null;
                    mTotalClearableMemory = 0;
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                        availableMb = cleanedMb;
                        tvClean.setText(R.string.po_cleaned);
                        tvClean.setTextColor(coolColor);
                        waveView.setBgColor(coolColor);
                        waveView.setWaterLevelRatio((totalMb - availableMb) * 1.0f / totalMb);
                        onCleaningDone(10);
                        setBottomHeight(50);
                    } else {
                        int color;
                        if (hugeMemoryConsuption) {
                            color = overheadColor;
                        } else {
                            color = coolColor;
                        }

                        waveView.setBgColor(color);
                        waveView.setWaterLevelRatio((totalMb - availableMb) * 1.0f / totalMb);
                        tvClean.setTextColor(color);

                            tvClean.setText(getContext().getString(R.string.po_clean));
                            updateText(totalMb, availableMb);
                            tvClean.setEnabled(true);
                    }
                    return;
                }
                // Every icon is 50 dp square, shares one LayoutParams, and starts invisible at the
                // same point: half the screen width across and 198 dp above the screen bottom.
                int size = dpToPixelInt(getContext(), 50);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
                Iterator<CleanModel> iterator = cleanModels.iterator();
                int centerX = getResources().getDisplayMetrics().widthPixels / 2;
                int centerY = getResources().getDisplayMetrics().heightPixels - dpToPixelInt(getContext() ,198f);
                int index = 0;
                int memory = 0;
                while (iterator.hasNext()) {
                    CleanModel model = iterator.next();

                    ImageView img = new ImageView(getContext());
                    img.setImageDrawable(model.getDrawable());
                    memory += model.getSize();
                    root.addView(img, params);
                    img.setVisibility(View.INVISIBLE);
                    img.setX(centerX);
                    img.setY(centerY);
                    // Ids are numbered from 1 in list order; clean looks icons up by these ids as
                    // its step counter advances.
                    img.setId(++index);
                }
                // The spiral starts from the same point as the icons, with a 5 dp base step.
                mPath = CleanerLayout.createPath(centerX, centerY, dpToPixelInt(getContext(), 5));
                mTotalClearableMemory = memory;
                // The label is the clean string, a space, and the total, for example 350 gives
                // "... 350M".
                tvClean.setText(getContext().getString(R.string.po_clean) + " " + memory + "M");
                apps = cleanModels;
                tvClean.setEnabled(true);

            }
        }.execute();

    }

    private void clean() {
        tvClean.setEnabled(false);
        tvClean.setText(R.string.po_cleaning);
        int count = apps == null ? 0 : apps.size();
        // This branch runs only when the scan kept no apps but the clearable total is nonzero. It
        // does not call updateTime or animateRocket.
        if (count <= 0 && mTotalClearableMemory != 0) {
            // nextInt(10) gives 0..9, so the target is 10% to 100% of total. Example: total 4000
            // and 3 give 0.4 and 1600 MB, so the shown available value grows by up to 1600 and the
            // water drops by 0.4 of the animated fraction.
            int random = new Random().nextInt(10);
            final float target = 0.1f + 0.1f * random;
            int availableTarget = (int) (totalMb * target);
            ValueAnimator animator = ValueAnimator.ofInt(0, availableTarget).setDuration(3000);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float percentage = animation.getAnimatedFraction();
                    updateText(totalMb, (int) (availableMb + availableTarget * percentage));
                    if (hugeMemoryConsuption) {
                        int color = (int) evaluator.evaluate(percentage, overheadColor, coolColor);
                        waveView.setBgColor(color);
                        tvClean.setTextColor(color);
                    }
                    float ratio = (totalMb - availableMb) * 1.0f / totalMb;
                    waveView.setWaterLevelRatio(ratio - percentage * target);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    updateText(totalMb, availableMb);
                }
            });
            animator.start();
        } else {
            // With no apps the run still takes one step, so the rocket and the result start.
            count = Math.max(count, 1);
            final int clearMb = mTotalClearableMemory;
            final float factor = clearMb * 1.0f / totalMb;
            // Records available plus cleared as cleanedMb and starts the 60 s window read by
            // shouldClean.
            updateTime(getContext(), availableMb + mTotalClearableMemory);
            final FrameLayout root = (FrameLayout) findViewById(R.id.root_icons);
            // The value runs from 0 to count*10 over 320 ms per app, and integer division by 10
            // yields a step counter. Example: 5 apps give values 0..50 over 1600 ms and steps
            // 0..5.
            ValueAnimator animator = ValueAnimator.ofInt(0, count * 10).setDuration(320 * count);
            animator.setInterpolator(new LinearInterpolator());
            final int cnt = count;
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                // past starts at -1 so the first frame (step 0) counts as a change. Step 0 matches
                // no icon, since icons are numbered from 1.
                int past = -1;
                boolean triggered = false;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float f = animation.getAnimatedFraction();
                    updateText(totalMb, (int) (availableMb + clearMb * f));
                    if (hugeMemoryConsuption) {
                        int color = (int) evaluator.evaluate(f, overheadColor, coolColor);
                        waveView.setBgColor(color);
                        tvClean.setTextColor(color);
                    }
                    float ratio = (totalMb - availableMb) * 1.0f / totalMb;
                    // The water level drops by the cleared share of total: factor 0.25 with a used
                    // ratio of 0.7 ends at 0.45.
                    waveView.setWaterLevelRatio(ratio - f * factor);
                    int now = ((Integer) animation.getAnimatedValue()) / 10;
                    if (past != now) {
                        // The rocket fires once, on the first step change after past reaches
                        // cnt*4/5. For 5 apps the threshold is 4, so it fires as the step moves
                        // from 4 to 5. For 1 app the threshold is 0, so it fires on the move from
                        // 0 to 1.
                        if (past >= cnt * 4 / 5) {
                            if (!triggered) {
                                triggered = true;
                                animateRocket();
                                // 400 ms after launch the button shows the cleaned text and the
                                // result is set from the cleared amount.
                                tvClean.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        tvClean.setText(R.string.po_cleaned);
                                        onCleaningDone(mTotalClearableMemory);
                                    }
                                }, 400);
                            }
                            View target = root.findViewById(now);
                            if (target != null) {
                                animate(target, mPath);
                            }
                            past = now;
                        } else {
                            View target = root.findViewById(now);
                            if (target != null) {
                                animate(target, mPath);
                            }
                            past = now;
                        }
                    }
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
            animator.start();
        }

        // Both branches pass the list from the last scan, possibly null, to PackageHelper.clean in
        // the background.
        new BetterAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                packageHelper.clean(apps);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        }.execute();
    }





    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clean:
                clean();
                break;
            case R.id.cleaner_exit:
                // Closes the overlay through OverlayLayout's hide with no callback.
                hide(null);
                break;
        }
    }

    public static float dpToPixel(Context con, float dp) {
        return UiUtils.dp2px(dp ,con);
    }
    public static int dpToPixelInt(Context con, float dp) {
        // Adding 0.5 before truncating rounds to nearest: 50 dp at density 2.625 is 131.25, giving
        // 131.
        return (int) (UiUtils.dp2px(dp ,con) + 0.5f);
    }

    public static void updateTime(Context con, int cleanedMb) {
        CleanerLayout.cleanedMb = cleanedMb;
        timeCleaned = System.currentTimeMillis();
    }

    public static boolean shouldClean() {
        // True only when strictly more than 60000 ms have passed since updateTime. Both fields are
        // static, so the window holds across instances for the life of the process.
        return System.currentTimeMillis() - timeCleaned > 60 * 1000;
    }

    @Override
    protected void hideLayout(Runnable hide, final Runnable cancelHide) {
        // The fade runs from 1 to 0. Whether it ends or is cancelled, it runs cancelHide and stops
        // the endless wave loop.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this ,"alpha" ,1, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (cancelHide != null) {
                    cancelHide.run();
                }
                if (waveAnimator != null) {
                    waveAnimator.cancel();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                if (cancelHide != null) {
                    cancelHide.run();
                }
                if (waveAnimator != null) {
                    waveAnimator.cancel();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void showLayout(boolean showAnimation, Runnable runnable) {
        setVisibility(View.VISIBLE);
        // init runs before the fade so the data and state are refreshed while the view is still
        // transparent.
        init();

        ObjectAnimator animator = ObjectAnimator.ofFloat(this ,"alpha" ,0 ,1);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The caller's runnable runs whether the fade finishes or is cancelled.
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
        animator.start();
    }

    private void onCleaningDone(long cleaned) {
        // Amounts above 35 MB get the formatted message with the number; smaller ones, including
        // the 10 passed by the replay paths, get the generic message.
        if (cleaned > 35) {
            tvResult.setText(getResources().getString(R.string.po_boost_clean_ram, cleaned));
        } else {
            tvResult.setText(R.string.po_boost_free_all_ram);
        }
    }

    private void setBottomHeight(int height) {
        // 0 hides the result text and gives a bar of navigation height plus 100 dp; 50 shows the
        // text and gives plus 150 dp.
        tvResult.setVisibility(height == 0 ? GONE : VISIBLE);
        int navHeight = UiUtils.getNavigationHeight((Activity) getContext());
        findViewById(R.id.bottombar).setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, navHeight + dpToPixelInt(getContext() ,100f + height), Gravity.BOTTOM));
    }

    @Override
    protected void onHidden() {
        // Resets alpha after the fade-out, and showLayout's animator then fades in from 0 again.
        setAlpha(1);
        setVisibility(View.GONE);
    }
}
