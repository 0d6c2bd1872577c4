/*
 * Builds an ObjectAnimator that moves two float properties of a target along a Path. On Lollipop
 * and later it hands the path to the platform's ObjectAnimator.ofFloat overload. On older releases
 * animateAlongPath walks the path's contours with PathMeasure, samples up to MAX_NUM_POINTS evenly
 * spaced positions, and loads their x and y values into the animator as keyframes. The class holds
 * no state and cannot be instantiated.
 */
package com.privodor.launchers10.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public final class ObjectAnimatorCompat {

    private ObjectAnimatorCompat() {
    }

    /**
     * Caps the sample count for the older-release path; shorter paths get about two samples per
     * unit of length instead.
     */
    private static final int MAX_NUM_POINTS = 100;

    /**
     * SuppressLint is needed because the four-argument ofFloat taking a Path exists only from
     * Lollipop, and the version check keeps it off older releases.
     */
    @SuppressLint("NewApi")
    public static ObjectAnimator ofFloat(Object target, String xPropertyName,
                                         String yPropertyName, Path path) {
        ObjectAnimator anim;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            anim = ObjectAnimator.ofFloat(target, xPropertyName, yPropertyName, path);
        } else {
            // On older releases the animator starts empty and gets its target here and its sampled
            // keyframes from animateAlongPath.
            anim = new ObjectAnimator();
            anim.setTarget(target);
            animateAlongPath(anim, xPropertyName, yPropertyName, path);
        }
        return anim;
    }

    private static void animateAlongPath(ObjectAnimator anim, String xPropertyName,
                                         String yPropertyName, Path path) {
        // With neither property name there is nothing to animate, so the animator is left with no
        // values.
        if (xPropertyName == null && yPropertyName == null)
            return;

        // First figure out the start and end contours along with the contour lengths
        PathMeasure measure = new PathMeasure(path, false);
        // Holds cumulative lengths: for contours of length 10 and 20 it becomes [0, 10, 30] and
        // totalLength becomes 30.
        List<Float> lengthList = new ArrayList<Float>();
        float totalLength = 0.0f;
        lengthList.add(0.0f);
        do {
            totalLength += measure.getLength();
            lengthList.add(totalLength);
        } while (measure.nextContour());

        // Construct a new PathMeasure with the entire path
        measure = new PathMeasure(path, false);

        // The first PathMeasure was advanced past every contour, hence the fresh one above. With
        // totalLength 30 this gives min(100, 61) = 61 points and a step of 0.5. With totalLength 0
        // there is one point; step is then 0/0, but the loop samples only distance 0 before step
        // is used.
        final int numPoints = Math.min(MAX_NUM_POINTS, (int) (totalLength * 2) + 1);
        float[] xPosArray = new float[numPoints];
        float[] yPosArray = new float[numPoints];
        float[] position = new float[2];

        int contourIndex = 0;
        float step = totalLength / (numPoints - 1);
        // Distance measured within the current contour
        float currentDistance = 0.0f;
        // For each position, get the corresponding x,y coordinates and add them to
        // the x/y arrays
        for (int i = 0; i < numPoints; ++i) {
            measure.getPosTan(currentDistance, position, null);
            measure.getPosTan(currentDistance, position, null);
            xPosArray[i] = position[0];
            yPosArray[i] = position[1];
            currentDistance += step;
            // When the running distance passes the end of the current contour, the overshoot
            // carries into the next one: with contours of 10 and 20, a distance of 10.5 becomes
            // 0.5 on the second contour. The size check keeps the index within the recorded
            // lengths.
            if ((contourIndex + 1 < lengthList.size())
                    && (currentDistance > lengthList.get(contourIndex + 1) - lengthList.get(contourIndex))) {
                currentDistance -= lengthList.get(contourIndex + 1) - lengthList.get(contourIndex);
                ++contourIndex;
                measure.nextContour();
            }
        }

        // Only named properties get a holder, so setValues receives one or two holders and never a
        // null.
        PropertyValuesHolder x = null, y = null;
        if (xPropertyName != null) {
            x = PropertyValuesHolder.ofFloat(xPropertyName, xPosArray);
        }
        if (yPropertyName != null) {
            y = PropertyValuesHolder.ofFloat(yPropertyName, yPosArray);
        }
        if (x == null) {
            anim.setValues(y);
        } else if (y == null) {
            anim.setValues(x);
        } else {
            anim.setValues(x, y);
        }
    }
}
