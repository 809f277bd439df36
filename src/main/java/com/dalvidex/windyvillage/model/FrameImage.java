/*
 * Sprite sheet with frames stacked vertically, each frameHeight rows tall. It is drawn either by
 * index or as a looping animation that keeps its own current frame.
 */
package com.dalvidex.windyvillage.model;

import com.dalvidex.windyvillage.main.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FrameImage {

    public Image imgFrame;
    private short totalHeight;
    public short frameWidth;
    public short frameHeight;
    public byte nFrame;
    public byte m_iCurrentFrame = 0;

    public FrameImage() {

    }

    /**
     * The second argument is the frame height. The frame count is how many whole frames fit, so a
     * 96-pixel-tall image with height 24 gives 4.
     */
    public FrameImage(Image img, int w) {
        imgFrame = img;
        totalHeight = (short) img.getHeight();
        frameWidth = (short) img.getWidth();
        frameHeight = (short) w;
        nFrame = (byte) (totalHeight / frameHeight);
        m_iCurrentFrame = 0;
    }

    public void drawFrame(int frame, int x, int y, int flip, int anchor,
            Graphics g) {
        // An index out of range draws nothing.
        if (frame < 0 || frame >= nFrame)
            return;
        g.drawRegion(imgFrame, 0, frameHeight * frame, frameWidth, frameHeight,
                flip, x, y, anchor);
    }

    public void drawSeriFrame(int x, int y, int flip, int anchor, Graphics g,
            int time) {
        // Advances once every time game ticks, so time must be nonzero. With 3, the frame changes
        // on ticks divisible by 3.
        if (GameCanvas.gameTick % time == 0)
            m_iCurrentFrame++;
        if (m_iCurrentFrame >= nFrame) {
            m_iCurrentFrame = 0;
        }
        g.drawRegion(imgFrame, 0, frameHeight * m_iCurrentFrame, frameWidth,
                frameHeight, flip, x, y, anchor);
    }

    public void drawSeriFrame(int x, int y, int flip, int anchor, Graphics g) {
        // Advances on every call and wraps to 0 after the last frame.
        m_iCurrentFrame++;
        if (m_iCurrentFrame >= nFrame) {
            m_iCurrentFrame = 0;
        }
        g.drawRegion(imgFrame, 0, frameHeight * m_iCurrentFrame, frameWidth,
                frameHeight, flip, x, y, anchor);
    }

}
