package com.dalvidex.windyvillage.model;

import javax.microedition.lcdui.Image;

/**
 * A pack of named images. A pack "/data/main.an" is the asset folder data/main.an holding one
 * <name>.png per image. Images are read when asked for; callers keep the ones they use.
 */
public class FilePack {
	private String path;

	public FilePack(String path) {
		this.path = path;
	}

	/**
	 * Null when the pack holds no image of that name.
	 */
	public Image getImg(String name) {
		return Util.loadImage(path + "/" + name + ".png");
	}
}
