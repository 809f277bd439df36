/*
 * Android activity that starts the game and bridges it to the platform. onCreate records the
 * assets and server address, works out an integer scale and margins for the logical 480x320
 * screen, creates both fonts, reads the mute setting, and hands GameCanvas an offscreen frame of
 * the logical size before setFirstData. The lifecycle callbacks pause and resume the canvas and
 * the season music together. Text dialogs are built on the UI thread and report back through
 * IActionWithParam callbacks. Social sign-in opens the session and sends the login, and purchases
 * pass the returned order to the server.
 */
package com.dalvidex.windyvillage.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;

import com.dalvidex.windyvillage.BuildConfig;
import com.dalvidex.windyvillage.R;
import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.miniGame.PlayerInfo;
import com.dalvidex.windyvillage.model.IActionWithParam;
import com.dalvidex.windyvillage.model.Util;
import com.dalvidex.windyvillage.network.Session;
import com.dalvidex.windyvillage.networklogic.GlobalService;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Sound;

import standin.Ads;
import standin.Billing;
import standin.SignIn;

public class GameMidlet extends Activity {

	public static GameMidlet instance;
	public static AssetManager assets;
	public static String IP;
	public static int PORT;
	public static String version = BuildConfig.VERSION_NAME;
	public static boolean TEST = false;

	// Logical screen: the design size plus margins, drawn at an integer scale.
	public static int wDefault = 480;
	public static int hDefault = 320;
	public static int deltaX, deltaY;
	public static int rateW = 1, rateH = 1;
	public static int width, height;

	public static PlayerInfo m_myPlayerInfo;

	public Graphics graphics;
	public boolean mute;

	private static final int[] seasonSound = { R.raw.season0, R.raw.season1, R.raw.season2, R.raw.season3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		assets = getAssets();
		IP = getString(R.string.server_ip);
		PORT = getResources().getInteger(R.integer.server_port);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
		// The scale is the largest whole factor that fits both axes, never below 1. For a
		// 1920x1080 screen: min(4, 3) = 3, deltaX = (640 - 480) / 2 = 80 and deltaY = (360 - 320)
		// / 2 = 20, so the frame is 640x360. A screen smaller than 480x320 gets scale 1 and no
		// margins.
		rateW = rateH = Math.max(1, Math.min(width / wDefault, height / hDefault));
		deltaX = Math.max(0, (width / rateW - wDefault) / 2);
		deltaY = Math.max(0, (height / rateH - hDefault) / 2);

		// The fonts come before anything that could load Res, whose static initialiser wraps text
		// with m_bmNormalFont.
		BitmapFont.m_bmNormalFont = new BitmapFont(false);
		BitmapFont.m_bmFont = new BitmapFont(true);
		// Only a stored "1" under "sst" means muted; a missing or other value leaves sound on.
		mute = "1".equals(Util.loadRMSString("sst"));
		Sound.setVolume(1);

		setContentView(R.layout.main);
		GameCanvas canvas = GameCanvas.instance;
		Image frame = Image.createImage(wDefault + deltaX * 2, hDefault + deltaY * 2);
		graphics = frame.getGraphics();
		canvas.image = frame;
		canvas.setFirstData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		GameCanvas.instance.resume();
		// Music restarts only when not muted, matching the check in playsound.
		if (!mute) {
			Sound.play();
		}
	}

	@Override
	protected void onPause() {
		Sound.pause();
		GameCanvas.instance.pause();
		super.onPause();
	}

	public void playsound(int season) {
		// The & 3 keeps the index in 0..3 for any int: 5 gives 1 and -1 gives 3.
		Sound.openFile(this, seasonSound[season & 3]);
		if (!mute) {
			Sound.play();
		}
	}

	public void mute() {
		Sound.pause();
	}

	public void unmute() {
		Sound.play();
	}

	public void openAndroidTextBox(final String title, final String text, final int maxLength, final int inputType,
			final IActionWithParam onOk, final IActionWithParam onCancel) {
		runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog dlg = DialogCreator.getDefaultDialog();
				dlg.setTitle(title);
				// etInput is shared by the dialogs, so its length limit, input type and text are
				// set again on every open. Otherwise a limit left by an earlier dialog would
				// remain.
				DialogCreator.etInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
				DialogCreator.etInput.setInputType(InputType.TYPE_CLASS_TEXT);
				DialogCreator.etInput.setText(text);
				showDialog(dlg, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						onOk.perform(DialogCreator.etInput.getText().toString());
					}
				}, onCancel);
			}
		});
	}

	public void openAndroidTextBoxForNumber(final String title, final int value, final IActionWithParam onOk) {
		runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog dlg = DialogCreator.getDefaultDialog();
				dlg.setTitle(title);
				// At most nine digits, so a typed value never exceeds 999999999 and fits an int.
				DialogCreator.etInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9) });
				DialogCreator.etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
				DialogCreator.etInput.setText(String.valueOf(value));
				showDialog(dlg, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						String s = DialogCreator.etInput.getText().toString().trim();
						// A blank entry calls onOk with a null argument array instead of a string,
						// so handlers must accept that.
						if (s.length() == 0) {
							onOk.perform((Object[]) null);
						} else {
							onOk.perform(s);
						}
					}
				}, null);
			}
		});
	}

	public void openAndroid2TextBox(final byte quantity, final IActionWithParam onOk) {
		runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog dlg = DialogCreator.getInputPriceAndNumberDialog();
				DialogCreator.txtNumber.setText(String.valueOf(quantity));
				showDialog(dlg, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						onOk.perform(DialogCreator.txtNumber.getText().toString(), DialogCreator.txtPrice.getText().toString());
					}
				}, null);
			}
		});
	}

	public void openChangePassTextBox(final IActionWithParam onOk, final IActionWithParam onCancel) {
		runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog dlg = DialogCreator.getChangePassDialog();
				showDialog(dlg, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						onOk.perform(DialogCreator.txtOldPass.getText().toString(), DialogCreator.txtNewPass.getText().toString());
					}
				}, onCancel);
			}
		});
	}

	/**
	 * With a null onCancel, the cancel button only closes the dialog.
	 */
	private void showDialog(AlertDialog dlg, DialogInterface.OnClickListener ok, final IActionWithParam onCancel) {
		dlg.setButton(DialogInterface.BUTTON_POSITIVE, "OK", ok);
		dlg.setButton(DialogInterface.BUTTON_NEGATIVE, "Hủy", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				if (onCancel != null) {
					onCancel.perform();
				}
			}
		});
		dlg.show();
	}

	public void loginGoogle() {
		onSignedIn(SignIn.signInGoogle());
	}

	public void loginFacebook() {
		onSignedIn(SignIn.signInFacebook());
	}

	/**
	 * The wait dialog shows first, then the connection opens and the login goes out on it. The id
	 * is saved under "fbid4" only after the login has been sent.
	 */
	private void onSignedIn(String id) {
		GameCanvas.startWaitDlg();
		Session.gI().connect(IP, PORT);
		GlobalService.gI().loginSocial(id, version);
		Util.saveRMSString("fbid4", id);
	}

	public void signOut() {
		SignIn.signOut();
	}

	public void buyPurchase(String productId) {
		String[] order = Billing.purchase(productId);
		// A null order means nothing was bought and nothing is sent. Otherwise both order fields
		// go to the server together with the product id.
		if (order != null) {
			GlobalService.gI().napInapp(productId, order[0], order[1]);
		}
	}

	public static void DisplayInterstitialAd() {
		Ads.showInterstitial();
	}

	public void platformRequest(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public void exit() {
		finish();
	}
}
