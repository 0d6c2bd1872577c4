/*
 * Wraps an Android Toast in a fluent Builder. The Builder inflates a custom layout with a message,
 * an optional icon and a divider, and sets where the toast sits and how long it lasts. Positioning
 * calls overwrite the toast's gravity, so the last one called wins. setFullWidth is the exception:
 * it adds horizontal fill to whatever gravity is already set. show() passes through a CustomToast
 * instance to the class-wide _toast slot, which cancels the previous toast before the new one
 * appears.
 */
package com.privodor.launchers10.wizard;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privodor.launchers10.R;

public class CustomToast {

  // đảm bảo chỉ 1 toast đc hiển thị

  public static class Builder {

    private final View     view;
    private final Toast    toast;
    private View     divider;
    private TextView msg;
    private ImageView icon;
    /**
     * Each Builder owns a fresh CustomToast, but its show() only touches the static _toast. One
     * slot is therefore shared across all builders.
     */
    private CustomToast custom = new CustomToast();

    public Builder(Context context) {
      toast = new Toast(context);
      view = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
      toast.setView(view);
      toast.setDuration(Toast.LENGTH_SHORT);
      divider = view.findViewById(R.id.devider_toast);
      msg = (TextView) view.findViewById(R.id.message_toast);
      icon = (ImageView) view.findViewById(R.id.icon_toast);

    }

    /**
     * Keeps the current gravity and y offset but resets x to 0. After an anchored call, the
     * horizontal position is lost in favour of full width.
     */
    public Builder setFullWidth() {
      int g = toast.getGravity();
      int y = toast.getYOffset();
      toast.setGravity(g | Gravity.FILL_HORIZONTAL, 0, y);
      return this;
    }

    public Builder setDuration(int duration) {
      toast.setDuration(duration);
      return this;
    }

    public Builder setMessage(int resoursId) {
      msg.setText(resoursId);
      return this;
    }

    public Builder setMessage(String text) {
      msg.setText(text);
      return this;
    }

    public Builder setIcon(int resoursId) {
      icon.setImageResource(resoursId);
      icon.setVisibility(View.VISIBLE);
      divider.setVisibility(View.VISIBLE);
      return this;
    }

    public Builder setIcon(Bitmap bitmap) {
      icon.setImageBitmap(bitmap);
      icon.setVisibility(View.VISIBLE);
      divider.setVisibility(View.VISIBLE);
      return this;
    }

    /**
     * Only a view with a positive screen x or y moves the toast; one at (0,0) keeps the default
     * gravity. Example: a view at (120, 300) becomes TOP|FILL_HORIZONTAL at x 0, y 300 after
     * setFullWidth.
     */
    public Builder setAnchor(View v) {
      int[] location = new int[2];
      v.getLocationOnScreen(location);
      if (location[0] > 0 || location[1] > 0) {
        toast.setGravity(Gravity.TOP, location[0], location[1]);
      }
      setFullWidth();
      return this;
    }

    public Builder center() {
      toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL, 0, 0);
      return this;
    }

    /**
     * Same rule for a precomputed location, which must have at least two entries. This variant
     * also switches to LENGTH_LONG, but only when the position actually changes.
     */
    public Builder setAnchor(int[] location) {
      if (location[0] > 0 || location[1] > 0) {
        toast.setGravity(Gravity.TOP, location[0], location[1]);
        setDuration(Toast.LENGTH_LONG);
      }
      setFullWidth();
      return this;
    }

    public Builder setTop() {
      toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 100);
      setDuration(Toast.LENGTH_LONG);
      return this;
    }

    public Builder setBottom() {
      toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, 0, -100);
      setDuration(Toast.LENGTH_LONG);
      return this;
    }

    public void show() {
      custom.show(this);
    }

  }

  private static Toast _toast = null;

  public static void cancel() {
    if (_toast != null) {
      _toast.cancel();
    }
  }

  private void show(Builder builder) {
    if (_toast != null) {
      _toast.cancel();
    }
    _toast = builder.toast;
    _toast.show();
  }

}
