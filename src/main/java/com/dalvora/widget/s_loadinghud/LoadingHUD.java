/*
 * Shows a modal loading dialog with a spinner and a message, then switches it to a success or
 * failure icon before closing it. A caller shows it, may change the message, and ends it with one
 * of the dismissWith methods. Each of these hides the spinner, shows the matching image and text,
 * hooks the optional listener to the dismiss, and hands over to dismissHUD. dismissHUD waits half
 * a second off the UI thread, then dismisses, and reset restores the spinner and the loading text
 * so the same instance can be shown again.
 */
package com.dalvora.widget.s_loadinghud;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalvora.widget.R;

public class LoadingHUD extends Dialog {
	
	
	private final String tag = "LoadingHUD";
	
	public LoadingHUD(Context context) {
		super(context, R.style.base_dialog_loading);
		
		// Must run before setContentView below, because window features can't be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A zero color is fully transparent, so only the inflated layout shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCanceledOnTouchOutside(false);
        // Back cancels the dialog only after setCanCancel(true).
        setCancelable(false);
        
        // Inflated with no parent, so the layout root's own params are dropped; setContentView
        // below supplies MATCH_PARENT params instead.
        contentView = getLayoutInflater().inflate(R.layout.base_dialog_loadinghud, null);

        messageView      = contentView.findViewById(R.id.id_tv_loadinghud_message);
        successImage     = contentView.findViewById(R.id.id_iv_loadinghud_success);
        errorImage       = contentView.findViewById(R.id.id_iv_loadinghud_error);
        progressBar      = contentView.findViewById(R.id.id_pbar_loadinghud);

        setContentView(contentView, new ViewGroup.LayoutParams(
        		ViewGroup.LayoutParams.MATCH_PARENT, 
        		ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * Only Back is affected; touches outside stay ignored because the constructor calls
	 * setCanceledOnTouchOutside(false).
	 */
	public void setCanCancel(boolean canCancel){
		setCancelable(canCancel);
	}
	
	public void setMessage(String tips){
		messageView.setText(tips);
	}
	
	private View contentView;
	private ImageView successImage;
	private ImageView errorImage;
	private ProgressBar progressBar;
	private TextView messageView;
	
	/**
	 * Only the spinner and the success icon are switched here; reset hides the icon again after
	 * the dismissal.
	 */
	protected void showSuccessImage(){
		progressBar.setVisibility(View.GONE);
		successImage.setVisibility(View.VISIBLE);
	}
    
    protected void showFailureImage(){
    	progressBar.setVisibility(View.GONE);
    	errorImage.setVisibility(View.VISIBLE);
    }
    
    
    @Override
    public void show() {
    	super.show();
    }
    
    
	/**
	 * A null message clears the text instead of keeping the loading text. The dismiss listener is
	 * attached only if a listener was set before this call, and it stays attached for later
	 * dismissals of this dialog.
	 */
	public void dismissWithSuccess(final String message){
		showSuccessImage();
		if (message != null) messageView.setText(message);
		else messageView.setText("");
		if (listener != null) {
			setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					listener.onLoadingDismiss();
				}
			});
		}
		dismissHUD();
	}
	
	public void dismissWithFailure(final String message) {
		showFailureImage();
        if (message != null) messageView.setText(message);
        else messageView.setText("");
        if (listener != null) {
        	setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					
					listener.onLoadingDismiss();
				}
			});
        }
        dismissHUD();
    }

	
	/**
	 * Uses the success string resource instead of a caller's message; otherwise the flow matches
	 * the one-argument version.
	 */
	public void dismissWithSuccess() {
		messageView.setText(R.string.success);
		showSuccessImage();
		if (listener != null) {
			setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					
					listener.onLoadingDismiss();
				}
			});
		}
		dismissHUD();
	}
    
	public void dismissWithFailure(){
		showFailureImage();
		messageView.setText(R.string.error);
		if (listener != null) {
        	setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					
					listener.onLoadingDismiss();
				}
			});
        }
		dismissHUD();
	}
	
	// Waits briefly so the result state stays visible, then dismisses and resets the HUD
	protected void dismissHUD(){
		// doInBackground only sleeps 500 ms off the UI thread, and onPostExecute runs back on the
		// UI thread, where dismiss and reset can touch the views.
		new AsyncTask<String, Integer, Long>(){
			@Override
			protected Long doInBackground(String... arg0) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e1) {
					// An interrupted sleep is printed and the dismissal still goes ahead, only
					// sooner.
					e1.printStackTrace();
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(Long result) {
				super.onPostExecute(result);
				dismiss();
				// Reset runs after dismiss, so the next show starts from the spinner and the
				// loading string rather than the last result.
				reset();
			}
		}.execute();
	}
    
    protected void reset(){
    	progressBar.setVisibility(View.VISIBLE);
    	errorImage.setVisibility(View.GONE);
    	successImage.setVisibility(View.GONE);
    	messageView.setText(getContext().getText(R.string.loading));
	}
    

	/**
	 * Null until setOnDialogDismiss is called; it is read on each key press and when the dismiss
	 * callback fires.
	 */
	private OnDialogEvent listener;
	public void setOnDialogDismiss(OnDialogEvent dialogEvent) {
		listener = dialogEvent;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, 
			@NonNull KeyEvent event) {
		
		// Every key press, not only Back, notifies the listener. The base dialog's onKeyDown then
		// handles the key.
		if (listener != null) listener.onLoadingBackEvent();
		return super.onKeyDown(keyCode, event);
		
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
	/**
	 * Callbacks for the end of a dismissWith sequence and for key presses while the dialog has
	 * focus.
	 */
	public interface OnDialogEvent{
		void onLoadingDismiss();
		void onLoadingBackEvent();
	}

}
