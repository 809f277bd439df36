package com.dalvidex.windyvillage.model;

import android.content.Context;
import android.graphics.Color;

import com.dalvidex.windyvillage.Obj.Nguadua;
import com.dalvidex.windyvillage.Obj.Obj;
import com.dalvidex.windyvillage.main.GameMidlet;
import com.dalvidex.windyvillage.network.Message;
import com.dalvidex.windyvillage.screen.GameScr;
import com.dalvidex.windyvillage.util.AppUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Static helpers: maths, bundled resources, images, drawing state and the stored settings that
 * stand in for J2ME RMS.
 */
public class Util {
	private static Random r = new Random();

	/**
	 * Stored settings live in one SharedPreferences file of this name.
	 */
	private static final String RMS_NAME = "rms";

	/**
	 * Uniform in [from, to): random(0, 10) gives 0..9 and random(-1, 2) gives -1, 0 or 1. An empty
	 * range gives from.
	 */
	public static int random(int from, int to) {
		if (to <= from)
			return from;
		return from + r.nextInt(to - from);
	}

	public static int abs(int v) {
		return v < 0 ? -v : v;
	}

	/**
	 * value * 100 / max, rounded down. A max of 0 gives 0.
	 */
	public static int percent(int value, int max) {
		if (max == 0)
			return 0;
		return (int) ((long) value * 100 / max);
	}

	/**
	 * Direction of (dx, dy) in whole degrees, 0..359, counted from the x axis towards y. Screen y
	 * grows downwards, so 90 points down. xetVX and xetVY turn it back into a step.
	 */
	public static int angle(int dx, int dy) {
		int a = (int) Math.round(Math.toDegrees(Math.atan2(dy, dx)));
		if (a < 0)
			a += 360;
		return a;
	}

	public static int xetVX(int angle, int speed) {
		return (int) Math.round(speed * Math.cos(Math.toRadians(angle)));
	}

	public static int xetVY(int angle, int speed) {
		return (int) Math.round(speed * Math.sin(Math.toRadians(angle)));
	}

	/**
	 * Opens a bundled file. Paths are J2ME resource paths: "/data/dataChar" is the asset
	 * "data/dataChar". A missing file gives null, like getResourceAsStream.
	 */
	public static InputStream loadResource(String path) {
		try {
			return GameMidlet.assets.open(path.substring(1));
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Same path rule as loadResource. A missing or unreadable image gives null; Res.getImg(int)
	 * relies on that to fall back to another image.
	 */
	public static Image loadImage(String path) {
		InputStream is = loadResource(path);
		if (is == null)
			return null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) > 0)
				bos.write(buf, 0, n);
			is.close();
			byte[] data = bos.toByteArray();
			return Image.createImage(data, 0, data.length);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Big-endian, the same as dis.readShort().
	 */
	public static short readShort(DataInputStream dis) throws IOException {
		return dis.readShort();
	}

	/**
	 * An image inside a message: a short length, then that many bytes of PNG. A length of 0 or
	 * less means no image and gives null.
	 */
	public static Image readImg(Message m) throws IOException {
		short len = m.reader().readShort();
		if (len <= 0)
			return null;
		byte[] data = new byte[len];
		m.reader().readFully(data);
		return Image.createImage(data, 0, len);
	}

	/**
	 * Grey copy for night mode. Transparency is kept.
	 */
	public static Image getGrayScaleImage(Image src) {
		int w = src.getWidth();
		int h = src.getHeight();
		int[] pixels = new int[w * h];
		src.getBitmap().getPixels(pixels, 0, w, 0, 0, w, h);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			int l = (((p >> 16) & 0xff) * 30 + ((p >> 8) & 0xff) * 59 + (p & 0xff) * 11) / 100;
			pixels[i] = (p & 0xff000000) | (l << 16) | (l << 8) | l;
		}
		return createImage(pixels, w, h);
	}

	/**
	 * Recolours the purple horse sprite for a Nguadua colour id: only the purple pixels change,
	 * keeping their shading, so outlines and other parts stay as drawn. NGUA_TIM is the source
	 * colour and is returned as a plain copy.
	 */
	public static Image changeColor(Image src, byte colorId) {
		int w = src.getWidth();
		int h = src.getHeight();
		int[] pixels = new int[w * h];
		src.getBitmap().getPixels(pixels, 0, w, 0, 0, w, h);
		float[] hsv = new float[3];
		for (int i = 0; i < pixels.length; i++) {
			int a = pixels[i] >>> 24;
			if (a == 0)
				continue;
			Color.colorToHSV(pixels[i], hsv);
			// Purple: hues from violet to magenta with some saturation.
			if (hsv[0] < 240 || hsv[0] >= 345 || hsv[1] < 0.2f)
				continue;
			switch (colorId) {
			case Nguadua.NGUA_DEN:
				hsv[1] = 0;
				hsv[2] = hsv[2] * 0.3f;
				break;
			case Nguadua.NGUA_TRANG:
				hsv[1] = 0;
				hsv[2] = 0.75f + hsv[2] * 0.25f;
				break;
			case Nguadua.NGUA_XANH:
				hsv[0] = 210;
				break;
			case Nguadua.NGUA_DO:
				hsv[0] = 0;
				break;
			case Nguadua.NGUA_VANG:
				hsv[0] = 55;
				break;
			}
			pixels[i] = Color.HSVToColor(a, hsv);
		}
		return createImage(pixels, w, h);
	}

	private static Image createImage(int[] pixels, int w, int h) {
		Image img = Image.createImage(w, h);
		img.getBitmap().setPixels(pixels, 0, w, 0, 0, w, h);
		return img;
	}

	/**
	 * Back to screen space: no translation and a clip over the whole screen.
	 */
	public static void resetTrans(Graphics g) {
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, GameScr.w, GameScr.h);
	}

	/**
	 * True when the world point (x, y) is too far outside the camera view to show anything. Objects
	 * are drawn up from their foot point, so a point up to 96 px below the view still counts as
	 * visible, and 24 px above it; sideways the margin is 48 px.
	 */
	public static boolean noPaint(int x, int y) {
		return x < GameScr.cmx - 48 || x > GameScr.cmx + GameScr.w + 48
				|| y < GameScr.cmy - 24 || y > GameScr.cmy + GameScr.h + 96;
	}

	/**
	 * Orders the map objects by ascending y, in place. The vector is almost sorted from the frame
	 * before, so an insertion sort is quick here, and objects with equal y keep their order and do
	 * not flicker.
	 */
	public static void quickSort(Vector v) {
		for (int i = 1; i < v.size(); i++) {
			Object o = v.elementAt(i);
			int y = ((Obj) o).y;
			int j = i - 1;
			while (j >= 0 && ((Obj) v.elementAt(j)).y > y) {
				v.setElementAt(v.elementAt(j), j + 1);
				j--;
			}
			v.setElementAt(o, j + 1);
		}
	}

	public static void saveRMSString(String key, String value) {
		AppUtil.saveData(GameMidlet.instance, RMS_NAME, key, value);
	}

	/**
	 * A key never saved, or deleted, gives null.
	 */
	public static String loadRMSString(String key) {
		return GameMidlet.instance.getSharedPreferences(RMS_NAME, Context.MODE_PRIVATE).getString(key, null);
	}

	public static void deleteRMS(String key) {
		GameMidlet.instance.getSharedPreferences(RMS_NAME, Context.MODE_PRIVATE).edit().remove(key).commit();
	}
}
