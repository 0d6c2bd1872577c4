/*
 * Builds an AlertDialog whose content is a custom layout showing one message line.
 */
package com.privodor.launchers10.weather;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * 自定义等待弹窗
 *
 */

public class ProgressDialog extends AlertDialog.Builder {

    /**
     * Kept between setMessage and create, since the view does not exist until create inflates it.
     */
    private CharSequence message = "";
    private TextView messageView;

    public ProgressDialog(Context context) {
        super(context);
    }

    @Override
    public AlertDialog create() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_progress, null);
        setView(view);
        messageView = (TextView) view.findViewById(R.id.tv_message);
        if(messageView != null) {
            messageView.setText(message);
        }

        return super.create();
    }

    /**
     * A null message is ignored and the previous text stays; after create, the shown TextView
     * updates at once.
     */
    @Override
    public ProgressDialog setMessage(CharSequence message) {
        if(message != null) {
            this.message = message;
        }

        if(messageView != null) {
            messageView.setText(this.message);
        }

        return this;
    }

}
