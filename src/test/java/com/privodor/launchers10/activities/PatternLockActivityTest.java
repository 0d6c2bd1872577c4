/*
 * Tests PatternLockActivity by dragging synthesized touches over its three-by-three grid. A
 * pattern drawn twice on a fresh activity is stored as the SHA-1 that LockPatternUtils computes
 * for the same cells. A second activity then refuses a different pattern, stays open and finishes
 * once the stored one is drawn. Both preference stores are cleared first, so no pattern saved by
 * another test is present.
 */
package com.privodor.launchers10.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.privodor.launchers10.R;
import com.privodor.launchers10.lock.pattern.LockPatternUtils;
import com.privodor.launchers10.lock.pattern.LockPatternView.Cell;
import com.privodor.launchers10.pref.AppPref;
import com.privodor.launchers10.pref.LockPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PatternLockActivityTest {
    /** An L: down the left column, then along the bottom row. */
    private static final int[][] PATTERN = {{0, 0}, {1, 0}, {2, 0}, {2, 1}, {2, 2}};
    /**
     * Along the top row, then down one cell. It shares only its first cell with PATTERN, so it
     * cannot pass as the stored pattern.
     */
    private static final int[][] OTHER = {{0, 0}, {0, 1}, {0, 2}, {1, 2}};

    @Before
    public void clearPrefs() {
        AppPref.get().getDefaultPreferencesEditor().clear().commit();
        LockPref.get().getDefaultPreferencesEditor().clear().commit();
    }

    private static PatternLockActivity start() {
        PatternLockActivity activity = Robolectric.setupActivity(PatternLockActivity.class);
        // Running the main looper's pending tasks before drawing lets posted setup work finish;
        // draw then asserts that the grid has a size.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Drags a finger over the given cells of the activity's pattern grid. */
    private static void draw(Activity activity, int[][] cells) {
        View grid = activity.findViewById(R.id.pattern_view);
        assertTrue(grid.getWidth() > 0);
        // Each cell is a third of the grid's width and height. Cells are given as {row, column}.
        float cw = grid.getWidth() / 3f;
        float ch = grid.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        // The loop runs once more than there are cells. The first pass sends DOWN on the first
        // cell, each later cell gets a MOVE, and the extra pass sends UP, held on the last cell by
        // Math.min. Five cells give DOWN, four MOVEs and UP.
        for (int i = 0; i <= cells.length; i++) {
            int[] c = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // x comes from the column and y from the row, both at the cell's centre, and each
            // event is 10 ms after the shared down time t. On a 900 px grid, cell {2, 1} lands at
            // (450, 750).
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, action,
                    cw * (c[1] + 0.5f), ch * (c[0] + 0.5f), 0);
            grid.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void patternDrawnTwiceIsStoredAndUnlocksWrongOneRefused() {
        PatternLockActivity create = start();
        draw(create, PATTERN);
        // After only the first drawing, the activity is still waiting for the confirmation.
        assertFalse(create.isFinishing());
        draw(create, PATTERN);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        assertTrue(create.isFinishing());
        String sha1 = LockPatternUtils.patternToSha1(Arrays.asList(new Cell(0, 0), new Cell(1, 0),
                new Cell(2, 0), new Cell(2, 1), new Cell(2, 2)));
        assertEquals(sha1, AppPref.get().getRecoveryPattern());

        PatternLockActivity unlock = start();
        draw(unlock, OTHER);
        assertFalse(unlock.isFinishing());
        // A refused pattern leaves the activity open with no success result recorded.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unlock).getResultCode());
        draw(unlock, PATTERN);
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
        assertTrue(unlock.isFinishing());
        assertEquals(sha1, AppPref.get().getRecoveryPattern());
    }
}
