/*
 * Builds three Android AlertDialogs on GameMidlet.instance and keeps each in a static field, so
 * every dialog is created once and then reused: one with a single text box, one with number and
 * price fields, and one with old and new password fields. The EditText fields are public statics,
 * so callers read the input from them after showing the dialog. Each getter builds its dialog only
 * on the first call and clears its fields on every call. The field statics stay null until their
 * getter has run once.
 */
package com.dalvidex.windyvillage.main;

import android.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.dalvidex.windyvillage.R;

public class DialogCreator {
	/**
	 * Null until the first getDefaultDialog call; after that the same instance is returned every
	 * time.
	 */
	private static AlertDialog dialog;	
	public static EditText etInput;
	private static AlertDialog numAndPriceDlg;
	public static EditText txtNumber;
	public static EditText txtPrice;
	
	private static AlertDialog changePassDlg;
	public static EditText txtOldPass;
	public static EditText txtNewPass;
	
	/**
	 * Creates the dialog and etInput together on the first call, so etInput is non-null after any
	 * call. Touches outside the dialog do not dismiss it.
	 */
	public static AlertDialog getDefaultDialog() {
		if (dialog == null)
		{
			final GameMidlet act = GameMidlet.instance;
			etInput = new EditText(act);
			AlertDialog.Builder dlgBuilder	= new AlertDialog.Builder(act);
			dlgBuilder.setView(etInput);
			etInput.setGravity(Gravity.TOP);
			dialog				= dlgBuilder.create();
			etInput.setFocusable(true);
			etInput.requestFocus();
			dialog.setCanceledOnTouchOutside(false);
		}
		// Runs on every call, not only on creation, so a reused dialog never shows the previous
		// input.
		etInput.setText("");
		return dialog;
	}

	public static AlertDialog getInputPriceAndNumberDialog ()
	{
		if(numAndPriceDlg == null) {
			final GameMidlet act = GameMidlet.instance;
			AlertDialog.Builder dlgBuilder	= new AlertDialog.Builder(act);
			LayoutInflater inflater = GameMidlet.instance.getLayoutInflater();
			dlgBuilder.setView(R.layout.input_price_view);
			
			// The fields are looked up in this inflated view, which is the view set on the
			// builder, so txtNumber and txtPrice are the boxes the user actually sees.
			View dialogView= inflater.inflate(R.layout.input_price_view, null);
			dlgBuilder.setView(dialogView);
			dlgBuilder.setMessage("Nhập thông tin muốn bán");
			txtNumber= (EditText) dialogView.findViewById(R.id.txtNumber);
			txtPrice = (EditText) dialogView.findViewById(R.id.txtPrice);
			// Each field accepts at most 25 characters and uses the numeric input class, so the
			// keyboard offers digits.
			txtNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
			txtPrice.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
			txtNumber.setInputType(InputType.TYPE_CLASS_NUMBER);	
			txtPrice.setInputType(InputType.TYPE_CLASS_NUMBER);
			txtPrice.setGravity(Gravity.TOP);
			txtNumber.setGravity(Gravity.TOP);
			txtNumber.setFocusable(true);
			txtPrice.setFocusable(true);
			txtNumber.requestFocus();
			numAndPriceDlg = dlgBuilder.create();
			numAndPriceDlg.setCanceledOnTouchOutside(false);
		}
		// Both fields are reset on each call, including the first.
		txtNumber.setText("");
		txtPrice.setText("");
		return numAndPriceDlg;
	}
	
	public static AlertDialog getChangePassDialog ()
	{
		if(changePassDlg == null) {
			final GameMidlet act = GameMidlet.instance;
			AlertDialog.Builder dlgBuilder	= new AlertDialog.Builder(act);
			LayoutInflater inflater = GameMidlet.instance.getLayoutInflater();
			dlgBuilder.setView(R.layout.change_pass_view);
			View dialogView= inflater.inflate(R.layout.change_pass_view, null);
			dlgBuilder.setView(dialogView);
			dlgBuilder.setMessage("Đổi mật khẩu");
			txtOldPass= (EditText) dialogView.findViewById(R.id.txtOldPass);
			txtNewPass = (EditText) dialogView.findViewById(R.id.txtNewPass);
			
			txtOldPass.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
			txtNewPass.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
			
			// Both password fields use the numeric input class, so the keyboard offers only digits
			// for them.
			txtOldPass.setInputType(InputType.TYPE_CLASS_NUMBER);	
			txtNewPass.setInputType(InputType.TYPE_CLASS_NUMBER);
			
			txtOldPass.setGravity(Gravity.TOP);
			txtNewPass.setGravity(Gravity.TOP);
			txtOldPass.setFocusable(true);
			txtNewPass.setFocusable(true);
			txtOldPass.requestFocus();
			changePassDlg = dlgBuilder.create();
			changePassDlg.setCanceledOnTouchOutside(false);
		}
		// Clears both fields each time, so an old or new password never shows again when the
		// dialog is reopened.
		txtOldPass.setText("");
		txtNewPass.setText("");
		return changePassDlg;
	}
}
