package com.privodor.launchers10.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privodor.launchers10.R;
import com.privodor.launchers10.pref.AppPref;
import com.privodor.launchers10.pref.LockPref;

/**
 * The passcode screen: a title, a row of dots and the PasscodeLayout keypad. Verifies the stored
 * recovery passcode, or creates a new one by asking for it twice, and reports the outcome through
 * IPasscodeListener.
 * The dots are the children of passcode_dot_parent: the first "length" of them are shown, and a
 * dot is selected while it stands for an entered digit.
 */
public class PasscodeLockLayout extends FrameLayout implements PasscodeLayout.IOnPadButtonClickListener {

    public enum MODE {
        /** A new passcode is typed, then typed again to confirm, and stored. */
        MODE_CREATE,
        /** The typed passcode is checked against the stored one. */
        MODE_VERIFY
    }

    public interface IPasscodeListener {
        void onPasscodeCancel();

        /**
         * @param mode MODE_VERIFY after a right passcode, MODE_CREATE once a new one is stored
         */
        void onPasscodeSuccess(MODE mode);

        /**
         * A wrong passcode, or in create mode a confirmation that differs from the first entry.
         */
        void onPasscodeWrong(MODE mode);

        /**
         * A digit was entered.
         */
        void onPasscodeDot(MODE mode);
    }

    private IPasscodeListener mListener;
    private TextView mTitle;
    private ViewGroup mDotParent;
    private PasscodeLayout mKeypad;

    private MODE mMode = MODE.MODE_VERIFY;
    private int mLength;
    /** Digits entered so far. */
    private int mEntered;
    /** In create mode, the first entry while it waits for the confirmation; null before. */
    private String mFirstEntry;

    public PasscodeLockLayout(Context context) {
        this(context, null);
    }

    public PasscodeLockLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasscodeLockLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.layout_passcodelock, this, true);
        mTitle = (TextView) findViewById(R.id.passcode_lock_title);
        mDotParent = (ViewGroup) findViewById(R.id.passcode_dot_parent);
        mKeypad = (PasscodeLayout) findViewById(R.id.passcode_layout);
        mKeypad.setPadButtonListener(this);
    }

    public void setListener(IPasscodeListener listener) {
        mListener = listener;
    }

    /**
     * Starts over in the given mode with the stored digit count as the passcode length.
     */
    public void init(MODE mode) {
        mMode = mode;
        mLength = AppPref.get().getRecoveryPasscodeDigit();
        mFirstEntry = null;
        mTitle.setText(mode == MODE.MODE_CREATE ? R.string.pref_secure_passcode_title_create
                : R.string.pref_secure_passcode_title_verify);
        clearInput();
    }

    /**
     * Starts creating a new passcode of the stored digit count.
     */
    public void switchToCreateMode() {
        switchToCreateMode(AppPref.get().getRecoveryPasscodeDigit());
    }

    /**
     * Starts creating a new passcode of the given number of digits.
     */
    public void switchToCreateMode(int length) {
        mMode = MODE.MODE_CREATE;
        mLength = length;
        mFirstEntry = null;
        mTitle.setText(R.string.pref_secure_passcode_title_create);
        clearInput();
    }

    /**
     * Empties the input and the dots, and deals the digits to the keys again, shuffled when the
     * random keyboard setting is on.
     */
    private void clearInput() {
        mKeypad.reset(false);
        mKeypad.reLoad(!isInEditMode() && LockPref.get().isRandomKeyboardEnabled());
        mEntered = 0;
        updateDots();
    }

    private void updateDots() {
        for (int i = 0; i < mDotParent.getChildCount(); i++) {
            mDotParent.getChildAt(i).setVisibility(i < mLength ? VISIBLE : GONE);
            mDotParent.getChildAt(i).setSelected(i < mEntered);
        }
    }

    @Override
    public void onPadInput(String passwordBuffer) {
        boolean added = passwordBuffer.length() > mEntered;
        mEntered = passwordBuffer.length();
        updateDots();
        if (added && mListener != null) {
            mListener.onPasscodeDot(mMode);
        }
        if (mEntered >= mLength) {
            onComplete(passwordBuffer);
        }
    }

    private void onComplete(String passcode) {
        if (mMode == MODE.MODE_VERIFY) {
            if (passcode.equals(AppPref.get().getRecoveryPasscode())) {
                clearInput();
                if (mListener != null) mListener.onPasscodeSuccess(MODE.MODE_VERIFY);
            } else {
                mTitle.setText(R.string.pref_secure_passcode_title_verify_wrong);
                clearInput();
                if (mListener != null) mListener.onPasscodeWrong(MODE.MODE_VERIFY);
            }
        } else if (mFirstEntry == null) {
            mFirstEntry = passcode;
            mTitle.setText(R.string.pref_secure_passcode_title_confirm);
            clearInput();
        } else if (passcode.equals(mFirstEntry)) {
            mFirstEntry = null;
            AppPref.get().setRecoveryPasscode(passcode);
            AppPref.get().setRecoveryPasscodeDigit(passcode.length());
            clearInput();
            if (mListener != null) mListener.onPasscodeSuccess(MODE.MODE_CREATE);
        } else {
            // A confirmation that differs starts the creation over from the first entry.
            mFirstEntry = null;
            mTitle.setText(R.string.pref_secure_passcode_title_confirm_wrong);
            clearInput();
            if (mListener != null) mListener.onPasscodeWrong(MODE.MODE_CREATE);
        }
    }

    @Override
    public void onCancel() {
        mEntered = 0;
        updateDots();
        if (mListener != null) {
            mListener.onPasscodeCancel();
        }
    }

    @Override
    public boolean isButtonEnable() {
        return isEnabled();
    }

    @Override
    public int getMaxInputLimit() {
        return mLength;
    }
}
