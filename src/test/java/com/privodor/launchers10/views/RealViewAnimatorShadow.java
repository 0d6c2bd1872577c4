package com.privodor.launchers10.views;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets ViewAnimator run its own code. Robolectric's ShadowViewAnimator keeps the shown child in a
 * field of its own, so ViewSwitcher.getNextView() (which reads the real mWhichChild) always
 * returns child 1 and a TextSwitcher set twice shows a blank child.
 */
@Implements(ViewAnimator.class)
public class RealViewAnimatorShadow extends ShadowViewGroup {
}
