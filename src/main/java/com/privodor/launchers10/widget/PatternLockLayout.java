/*
 * Hosts a pattern-drawing view with a message line and runs a small stage machine over it, both
 * for recording a new pattern and for checking one to unlock. LockPatternView reports each
 * finished drawing to onPatternDetected, which picks the next Stage from the current one.
 * updateStage then sets the message and whether input is accepted, and may chain straight into a
 * further stage. Recording goes from Draw to Confirm once a drawing of at least four cells is
 * stored in mPattern, and ends in ConfirmCorrect or back at Draw; unlocking hashes the drawing and
 * compares it with a stored value. Results leave through IOnPatternListener, and a delayed
 * runnable wipes a wrong drawing after two seconds.
 */
package com.privodor.launchers10.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privodor.launchers10.R;
import com.privodor.launchers10.lock.pattern.LockPatternUtils;
import com.privodor.launchers10.lock.pattern.LockPatternView;
import com.privodor.launchers10.lock.pattern.LockPatternView.Cell;
import com.privodor.launchers10.lock.pattern.LockPatternView.DisplayMode;
import com.privodor.launchers10.lock.pattern.LockPatternView.OnPatternListener;
import com.privodor.launchers10.pref.AppPref;
import com.privodor.launchers10.pref.LockPref;

import java.util.ArrayList;
import java.util.List;

public class PatternLockLayout extends FrameLayout implements OnPatternListener {
	
	private IOnPatternListener listener;
	
	/**
	 * Each stage carries the string resource shown in the message line and whether the pattern
	 * view accepts touches while in it; updateStage applies both.
	 */
	public enum Stage {
        Draw(R.string.pref_secure_draw_an_unlock_pattern, true),
        DrawTooShort(R.string.pref_secure_pattern_apmsg_connect_4_dots, true),
        DrawValid(R.string.pref_secure_pattern_recorded, false), 
        Confirm(R.string.pref_secure_redraw_pattern_to_confirm, true), 
        ConfirmWrong(R.string.pref_secure_msg_try_again, true), 
        ConfirmCorrect(R.string.pref_secure_your_new_unlock_pattern, false), 
        Unlock(R.string.pref_secure_draw_pattern_to_unlock, true), 
        UnlockWrong(R.string.pref_secure_msg_try_again, false),
        Wait(R.string.po_wait_sec, false);

        public final int messageId;
        public final boolean patternEnabled;

        private Stage(int messageId, boolean patternEnabled) {
            this.messageId = messageId;
            this.patternEnabled = patternEnabled;
        }
    }
	
	protected LockPatternView mPatternView;
	protected TextView mMessageText;
	
	private static final int CLEAR_PATTERN_DELAY_MILLI = 2000;

    /**
     * onPatternDetected branches on this value, and updateStage rewrites it, possibly several
     * times within one call.
     */
    private Stage mStage = Stage.Draw;
    /**
     * Fewest cells a recorded pattern may have; initView resets it to 4, and it is also the format
     * argument of the too-short message.
     */
    private int mMinPatternSize;

    /**
     * First drawing of a new pattern, compared with the confirm drawing and handed to the listener
     * on ConfirmCorrect; it stays null until a drawing of valid length arrives.
     */
    private List<Cell> mPattern;

    /**
     * Posted on mPatternView, so removal must go through the same view; it clears the drawing and
     * resets the display mode so the next drawing starts unmarked.
     */
    private final Runnable clearPatternRunnable = new Runnable() {
        public void run() {
            mPatternView.clearPattern();
            mPatternView.setDisplayMode(DisplayMode.Correct);
        }
    };

	@SuppressLint("NewApi")
	public PatternLockLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		init();
	}

	@SuppressLint("NewApi")
	public PatternLockLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public PatternLockLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PatternLockLayout(Context context) {
		super(context);
		init();
	}
	
	
	private void init(){
		final LayoutInflater inflater = LayoutInflater.from(getContext());
    	final View pattern = inflater.inflate(R.layout.layout_patternview, this, false);
    	addView(pattern);

		initView(Stage.Draw);
    }
	
	/**
	 * @param stage the stage to start in; Unlock honours the hidden-pattern setting,
	 *              any other stage shows the drawn pattern.
	 */
	public void initView(Stage stage){
		
		mMinPatternSize = 4;
		
		mMessageText = (TextView) findViewById(R.id.pattern_lock_title);
		mPatternView = (LockPatternView)findViewById(R.id.pattern_view);
		
		
		// Placeholder text; the updateStage call at the end replaces it with the given stage's
		// message.
		mMessageText.setText(R.string.pref_secure_draw_pattern_to_unlock);
		
		if(stage == Stage.Unlock){
	        mPatternView.setInStealthMode(LockPref.get().isPatternHidden());
	    }else{
	    	mPatternView.setInStealthMode(false);
	    }
		
		// Skipped in the layout editor preview, where LockPref is not read.
		if(!isInEditMode()) mPatternView.setTactileFeedbackEnabled(LockPref.get().isVibrationEnabled());
		mPatternView.setOnPatternListener(this);
		
		updateStage(stage);
	}

	/**
	 * Unlike initView, applies the hidden-pattern setting whatever the current stage is.
	 */
	public void loadTheme(){
		mPatternView.setTactileFeedbackEnabled(LockPref.get().isVibrationEnabled());
		mPatternView.setInStealthMode(LockPref.get().isPatternHidden());
	}
	
    protected void removeClearPatternRunnable() {
        mPatternView.removeCallbacks(clearPatternRunnable);
    }

    protected void postClearPatternRunnable() {
        // Cancelling first keeps at most one clear pending, so the two-second delay restarts from
        // the latest wrong drawing.
        removeClearPatternRunnable();
        mPatternView.postDelayed(clearPatternRunnable, CLEAR_PATTERN_DELAY_MILLI);
    }
	
	@Override
    public void onPatternStart() {
        // A new stroke cancels any pending clear so the drawing being made is not wiped, and drops
        // the wrong-pattern colouring.
        removeClearPatternRunnable();

        mPatternView.setDisplayMode(DisplayMode.Correct);
    }

    @Override
    public void onPatternCellAdded(List<Cell> pattern) {
    }

    @Override
    public void onPatternDetected(List<Cell> pattern) {
        switch (mStage) {
            case Draw:
            case DrawTooShort:
                // Example: three cells move to DrawTooShort, which marks the drawing wrong, posts
                // the clear and keeps input enabled; four or more cells are accepted.
                if(pattern.size() < mMinPatternSize){
                    updateStage(Stage.DrawTooShort);
                    break;
                }
                // Keeps its own copy of the reported list for the confirm step.
                mPattern = new ArrayList<Cell>(pattern);
                updateStage(Stage.DrawValid);
                break;
            case DrawValid:
                break;
                
            case Confirm:
            case ConfirmWrong:
                // List equality compares element by element in order, so the same cells drawn in
                // another order do not match.
                if (pattern.equals(mPattern)) {
                    updateStage(Stage.ConfirmCorrect);
                } else {
                    updateStage(Stage.ConfirmWrong);
                }
                break;
            case ConfirmCorrect:
                break;
                
            case Unlock:
                if(isPatternCorrect(pattern)){
                    onSuccess(pattern);
                }else{
                    mMessageText.setText(R.string.pref_secure_msg_try_again);
                    mPatternView.setDisplayMode(DisplayMode.Wrong);
                    postClearPatternRunnable();
                    
                    // The nested updateStage moves straight on to Unlock, whose message replaces
                    // the try-again text set above. Input stays enabled while the wrong drawing is
                    // shown, until the clear runs.
                    updateStage(Stage.UnlockWrong);
                    
                    // only patterns of valid length count as a wrong attempt
                    if(pattern.size() >= mMinPatternSize){
                    	if(listener != null) listener.onPatternWrong(Stage.Unlock);
                    }
                }
                break;

            case UnlockWrong:
                break;
        }
    }

    @Override
    public void onPatternCleared() {
        removeClearPatternRunnable();
    }

    protected boolean isStealthModeEnabled() {
        return false;
    }

    protected boolean isPatternCorrect(List<Cell> pattern) {
        // Compares the LockPatternUtils.patternToSha1 result with the value AppPref returns, so
        // the stored value must come from the same function.
        return LockPatternUtils.patternToSha1(pattern).equals(AppPref.get().getRecoveryPattern());
    }

    protected void onSuccess(List<Cell> pattern) {
    	if(listener != null) {
    		// In the Unlock path, mStage is still Unlock at this point.
    		listener.onPatternSuccess(mStage, pattern);
    	}
    }

    protected void onCancel() {
    	
    }

    protected void onForgotPassword() {
        
    }

    protected void onWrongPattern() {
        if(listener != null) listener.onPatternWrong(mStage);
    }

    public void setMessage(String message) {
        mMessageText.setText(message);
    }
	
	public void updateStage(Stage stage) {
        final Stage previousStage = mStage;
        
        mStage = stage;

        if(mStage == Stage.DrawTooShort){
            // The too-short string is formatted with the minimum size, for example 4.
            mMessageText.setText(getContext().getString(mStage.messageId, mMinPatternSize));
        }else{
            mMessageText.setText(mStage.messageId);
        }

        // Input is switched before the per-stage action, so a chained call below ends with the
        // enabled flag of the final stage.
        mPatternView.setInputEnabled(mStage.patternEnabled);

        switch (mStage) {
            case Draw:
                mPatternView.clearPattern();
                break;
            case DrawTooShort:
                mPatternView.setDisplayMode(DisplayMode.Wrong);
                postClearPatternRunnable();
                break;
            case DrawValid:
            	// DrawValid is only transient: it moves at once to Confirm, which clears the view
            	// and re-enables input.
            	updateStage(Stage.Confirm);
                break;

            case Confirm:
                mPatternView.clearPattern();
                break;
            case ConfirmWrong:
                mPatternView.setDisplayMode(DisplayMode.Wrong);
                postClearPatternRunnable();
                // The nested call clears the view at once and leaves mStage at Draw, so the
                // listener below receives Draw. mPattern keeps the first drawing until the next
                // valid one replaces it.
                updateStage(Stage.Draw);
                
                if (listener != null) listener.onPatternWrong(mStage);
                
                break;
            case ConfirmCorrect:
                // mStage is ConfirmCorrect here, and that stage's flag keeps input disabled until
                // a caller changes the stage.
                if(listener != null) listener.onPatternSuccess(mStage, mPattern);
                
                break;

            case UnlockWrong:
                // Unlock is set before the wrong marking, so its message and enabled input take
                // effect, while the Wrong display mode applied after it stays until the posted
                // clear.
                updateStage(Stage.Unlock);
            	postClearPatternRunnable();
                mPatternView.setDisplayMode(DisplayMode.Wrong);
                break;
        }
	}
	
	public void setIOnPatternListener(IOnPatternListener l){
		listener = l;
	}
	
	public void setViewPager(ViewPager statusPager){
		mPatternView.setViewPager(statusPager);
	}
	
	/**
	 * onPatternWrong is called for a failed confirm or a wrong unlock of valid length;
	 * onPatternSuccess gets the stage and pattern when a pattern is confirmed or unlocks.
	 */
	public interface IOnPatternListener{
		public void onPatternWrong(Stage currentStage);
		public void onPatternSuccess(Stage currentStage, List<Cell> pattern);
	}

	public void setEnable(boolean enable) {
		// Changes only the view's input flag; the next updateStage sets it again from the stage.
		mPatternView.setInputEnabled(enable);
	}
}
