/*
 * Builds a dialog with no title bar showing a title, a text, an image and a cancel caption; all
 * are set at construction and can be changed later. Its two buttons only report to the
 * ClickListenerInterface and neither dismisses the dialog, so the listener decides whether it
 * closes. The cancel action is an int the caller stores and gets back through onCancel, and
 * pkgName likewise only carries the missing app's package from showing to the click.
 */
package com.torlato.emoji.keyboard.style.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlato.emoji.keyboard.style.emojidex.R;

/**
 * Offers to install a missing app: Confirm calls onConfirm, Cancel calls onCancel with the kept
 * cancel action.
 */
public class ConfirmDialog extends Dialog {
	public interface ClickListenerInterface {
		void onConfirm();

		void onCancel(int action);
	}

	private final TextView titleView;
	private final TextView contentView;
	private final Button cancelButton;
	private final ImageView imageView;
	private ClickListenerInterface clickListener;
	private int cancelAction;
	// package of the missing app
	private String pkgName;

	public ConfirmDialog(Context context, String title, String content, String cancelText,
			int imageId) {
		super(context);
		// Window features must be requested before setContentView, or Android throws
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.confirm_dialog);
		// These ids must exist in confirm_dialog, or the setters called next throw
		// NullPointerException.
		titleView = findViewById(R.id.dialog_title);
		contentView = findViewById(R.id.dialog_content);
		cancelButton = findViewById(R.id.dialog_cancel);
		imageView = findViewById(R.id.dialog_image);
		setTitleText(title);
		setContentText(content);
		setCancelText(cancelText);
		setDialogImage(imageId);
		findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, a tap on either button does nothing.
				if (clickListener != null) {
					clickListener.onConfirm();
				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					// cancelAction is read at tap time, so a setCancelAction call made after
					// construction changes what onCancel receives.
					clickListener.onCancel(cancelAction);
				}
			}
		});
	}

	public void setClickListener(ClickListenerInterface listener) {
		clickListener = listener;
	}

	public void setTitleText(String title) {
		titleView.setText(title);
	}

	public void setContentText(String content) {
		contentView.setText(content);
	}

	public void setCancelText(String cancelText) {
		cancelButton.setText(cancelText);
	}

	public void setDialogImage(int imageId) {
		// Takes a drawable resource id; the tests read it back through the drawable's created-from
		// resource id.
		imageView.setImageResource(imageId);
	}

	public void setCancelAction(int action) {
		cancelAction = action;
	}

	public int getCancelAction() {
		return cancelAction;
	}

	public void setPkgName(String packageName) {
		pkgName = packageName;
	}

	public String getPkgName() {
		return pkgName;
	}
}
