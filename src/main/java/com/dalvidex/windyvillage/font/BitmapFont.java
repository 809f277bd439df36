package com.dalvidex.windyvillage.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.dalvidex.windyvillage.main.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Game text, drawn with the DejaVu Sans faces from the assets so that any Vietnamese text reads.
 * m_bmNormalFont and m_bmFont must be created before class Res is first touched, since Res's
 * static initialiser wraps text with m_bmNormalFont.
 */
public class BitmapFont {

	public static BitmapFont m_bmNormalFont;
	public static BitmapFont m_bmFont;

	/**
	 * The glyph strips of /font/font.an, set by Res.loadImg: [0] Dina, [1] Gold, [2] Exp digits.
	 * Their text is drawn with the bold face instead, smaller and outlined, in the colour of the
	 * strip.
	 */
	public static Image[] imgFontNumber;
	public static Image imgFontChar;
	public static Image imgFontNPC;
	public static Image imgFontSmall;

	private static final int[] colorNumber = { 0x66FFFF, 0xFFE040, 0x99FF66 };
	private static final int colorChar = 0xFFFFFF;
	private static final int colorNPC = 0xFFFF99;

	/** Stand-ins for the strips, made on first use from m_bmFont's face. */
	private static BitmapFont fontStrip;
	private static BitmapFont fontStripSmall;

	private final Paint paint = new Paint();
	/** Dark edge round strip text; null for the text fonts. */
	private Paint outline;
	private final int height;
	/** Distance from the top of a line to the baseline. */
	private final int baseline;

	public BitmapFont(boolean bold) {
		this(Typeface.createFromAsset(GameMidlet.assets, bold ? "font/DejaVuSans-Bold.ttf" : "font/DejaVuSans.ttf"), 11, 14);
	}

	private BitmapFont(Typeface typeface, int size, int height) {
		paint.setTypeface(typeface);
		paint.setTextSize(size);
		paint.setAntiAlias(true);
		this.height = height;
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		baseline = (height - (fm.descent - fm.ascent)) / 2 - fm.ascent;
	}

	private static BitmapFont strip(boolean small) {
		if (fontStrip == null) {
			Typeface typeface = m_bmFont.paint.getTypeface();
			fontStrip = new BitmapFont(typeface, 10, 11);
			fontStripSmall = new BitmapFont(typeface, 7, 7);
			fontStrip.outline = new Paint(fontStrip.paint);
			fontStripSmall.outline = new Paint(fontStripSmall.paint);
			fontStrip.outline.setStyle(Paint.Style.STROKE);
			fontStripSmall.outline.setStyle(Paint.Style.STROKE);
			fontStrip.outline.setStrokeWidth(2);
			fontStripSmall.outline.setStrokeWidth(2);
			fontStrip.outline.setColor(0xFF302010);
			fontStripSmall.outline.setColor(0xFF302010);
		}
		return small ? fontStripSmall : fontStrip;
	}

	public int getHeight() {
		return height;
	}

	public int stringWidth(String s) {
		return (int) Math.ceil(paint.measureText(s));
	}

	/**
	 * color is 0xRRGGBB and anchor a J2ME anchor; VCENTER centres the line height on y.
	 */
	private void draw(Graphics g, String s, int x, int y, int color, int anchor) {
		int w = stringWidth(s);
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= w / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= w;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= height / 2;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= height;
		}
		float fx = x + g.getTranslateX();
		float fy = y + g.getTranslateY() + baseline;
		if (outline != null) {
			g.getCanvas().drawText(s, fx, fy, outline);
		}
		paint.setColor(0xFF000000 | color);
		g.getCanvas().drawText(s, fx, fy, paint);
	}

	/**
	 * Strip text: align 0 left, 1 right, 2 centred on x, with y the top; a larger value is a J2ME
	 * anchor.
	 */
	private void drawStrip(Graphics g, String s, int x, int y, int color, int align) {
		if (align == 0) {
			align = Graphics.TOP | Graphics.LEFT;
		} else if (align == 1) {
			align = Graphics.TOP | Graphics.RIGHT;
		} else if (align == 2) {
			align = Graphics.TOP | Graphics.HCENTER;
		}
		draw(g, s, x, y, color, align);
	}

	public static void drawNormalFont(Graphics g, String text, int x, int y, int color, int anchor) {
		m_bmNormalFont.draw(g, text, x, y, color, anchor);
	}

	public static void drawBoldFont(Graphics g, String text, int x, int y, int color, int anchor) {
		m_bmFont.draw(g, text, x, y, color, anchor);
	}

	/**
	 * type picks the digit strip: 0 Dina, 1 Gold, 2 Exp.
	 */
	public static void drawFontNumber(Graphics g, String digits, int type, int x, int y, int align) {
		strip(false).drawStrip(g, digits, x, y, colorNumber[type], align);
	}

	public static void drawFontChar(Graphics g, String s, int x, int y, int align) {
		strip(false).drawStrip(g, s, x, y, colorChar, align);
	}

	public static void drawFontNPC(Graphics g, String s, int x, int y, int align) {
		strip(false).drawStrip(g, s, x, y, colorNPC, align);
	}

	public static void drawFontSmall(Graphics g, String s, int x, int y, int align) {
		strip(true).drawStrip(g, s, x, y, colorChar, align);
	}

	public static int getFontCharWidthOf(String s) {
		return strip(false).stringWidth(s);
	}

	/**
	 * Splits on each occurrence of delimiter; empty parts are kept.
	 */
	public static String[] splitString(String text, String delimiter) {
		Vector parts = new Vector();
		int start = 0;
		int end;
		while ((end = text.indexOf(delimiter, start)) >= 0) {
			parts.addElement(text.substring(start, end));
			start = end + delimiter.length();
		}
		parts.addElement(text.substring(start));
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	/**
	 * Wraps at spaces into lines no wider than maxWidth, also breaking at "\n". A word wider than
	 * maxWidth gets a line of its own. Never empty: "" gives one empty line.
	 */
	public String[] splitFontBStrInLine(String text, int maxWidth) {
		Vector lines = new Vector();
		String[] paragraphs = splitString(text, "\n");
		for (int i = 0; i < paragraphs.length; i++) {
			String[] words = splitString(paragraphs[i], " ");
			String line = words[0];
			for (int j = 1; j < words.length; j++) {
				String next = line + " " + words[j];
				if (stringWidth(next) > maxWidth) {
					lines.addElement(line);
					line = words[j];
				} else {
					line = next;
				}
			}
			lines.addElement(line);
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	/**
	 * The lines of splitFontBStrInLine as a Vector; bold measures with m_bmFont.
	 */
	public static Vector splitStringByWidth(String text, int maxWidth, boolean bold) {
		String[] lines = (bold ? m_bmFont : m_bmNormalFont).splitFontBStrInLine(text, maxWidth);
		Vector result = new Vector();
		for (int i = 0; i < lines.length; i++) {
			result.addElement(lines[i]);
		}
		return result;
	}
}
