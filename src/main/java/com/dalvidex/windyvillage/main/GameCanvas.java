/*
 * Runs the game on a SurfaceView: a render thread started by resume updates the current screen and
 * its overlays, paints into GameMidlet.instance.graphics, then scales and draws image onto the
 * locked surface canvas. Touch events are written into shared static pointer state, which screens
 * poll during update through the isPointer* tests. update clears isPointerClick at the end of
 * every tick, so a release counts for one frame only. One MsgDlg serves the wait, OK and OK/Cancel
 * dialogs through currentDialog. setFirstData must run before the loop, since it sets the screen
 * sizes, loads data and images, and picks the splash screen.
 */
package com.dalvidex.windyvillage.main;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dalvidex.windyvillage.Obj.Ocu;
import com.dalvidex.windyvillage.data.Data;
import com.dalvidex.windyvillage.miniGame.ChatTextField;
import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.Dialog;
import com.dalvidex.windyvillage.model.IAction;
import com.dalvidex.windyvillage.model.InputDlg;
import com.dalvidex.windyvillage.model.Menu;
import com.dalvidex.windyvillage.model.MsgDlg;
import com.dalvidex.windyvillage.model.MyList;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.Util;
import com.dalvidex.windyvillage.network.Session;
import com.dalvidex.windyvillage.networklogic.GlobalMessageHandler;
import com.dalvidex.windyvillage.screen.GameScr;
import com.dalvidex.windyvillage.screen.Screen;
import com.dalvidex.windyvillage.screen.Scroll;
import com.dalvidex.windyvillage.screen.SplashScr;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends SurfaceView implements Runnable,SurfaceHolder.Callback{

	public static Screen currentScreen;
	public static int py;
	public static int px;
	
	public static int pyLast;
	public static int pxLast;
	public static boolean isPointerDown;
	/**
	 * The three key arrays have 20 slots, indexed by key codes such as SAO through FIRE (10 to
	 * 18). pointerReleased clears keyHold and keyPressed.
	 */
	public static boolean keyHold[] = new boolean[20];
	public static boolean keyPressed[] = new boolean[20];
	public static boolean keyReleased[] = new boolean[20];
	public static boolean isPointerClick;
	/**
	 * Incremented once per frame in run and reset to 0 once it exceeds 10000.
	 */
	public static int gameTick;	
	public static boolean isBB;
	public static Dialog currentDialog;
	public static boolean isPointer = true;
	public static Menu menu = new Menu();
	public static MsgDlg msgdlg = new MsgDlg();
	public static GameCanvas instance;
	/**
	 * Counts down by one each frame until it reaches 0.
	 */
	public static int waitSendMessage;
	public static InputDlg inputDlg;
	/**
	 * Set true only by an ACTION_UP whose drag distance is at most 2. Only
	 * isPointerReleasedOutside reads it.
	 */
	private static boolean touchEnd = false;
	
	public static boolean isTouchDirection = false;
	public static boolean isTouchOk = false;

	Image image;
	
	public static byte SAO = 10;
	public static byte THANG = 11;
	
	public static byte SOFT_LEFT = 12;
	public static byte SOFT_RIGHT = 13;
	public static byte UP = 14;
	public static byte DOWN = 15;
	public static byte LEFT = 16;
	public static byte RIGHT = 17;
	public static byte FIRE = 18;

	
	private final static int MAX_FPS = 50;
	private final static int MAX_FRAME_SKIPS = 5; 
	/**
	 * At 50 ms per frame the loop aims at about 20 frames per second.
	 */
	private final static int FRAME_PERIOD = 50; 
	SurfaceHolder holder;
	/**
	 * Stores the view in the static instance, and caches the holder that the render loop locks and
	 * posts.
	 */
	public GameCanvas(Context context, AttributeSet attrs) {
		super(context, attrs);
		instance = this;
		Log.e("canvas", "init contextttttttttt");
		holder = getHolder();
	}

	/**
	 * Game width and height are the default size plus a margin on each side. For example, wDefault
	 * 320 and deltaX 40 give w 400, hw 200, wd3 133 (integer division) and w2d3 266.
	 */
	public void initSize() {
		GameScr.w = GameMidlet.wDefault + GameMidlet.deltaX*2;
		GameScr.h = GameMidlet.hDefault + GameMidlet.deltaY*2;
		
		// Places Ocu.yDh 90 pixels above the bottom of the game area.
		Ocu.yDh = GameScr.h - 90;
		
		GameScr.hw = GameScr.w>>1;

		GameScr.hh = GameScr.h>>1;

		// 1/3 width
		GameScr.wd3 = GameScr.w/3;

		// 1/3 height
		GameScr.hd3 = GameScr.h/3;

		// 2/3 width
		GameScr.w2d3 = (GameScr.w*2)/3;

		// 2/3 height
		GameScr.h2d3 = (GameScr.h*2)/3;

		// 3/4 width
		GameScr.w3d4 = (GameScr.w*3)/4;

		// 3/4 height
		GameScr.h3d4 = (GameScr.h*3)/4;

		// 1/6 width
		GameScr.wd6 = GameScr.w/6;

		// 1/6 height
		GameScr.hd6 = GameScr.h/6;
		
		// Left edge that centers a wDefaultScr-wide area. For example, w 400 and wDefaultScr 320
		// give 200 - 160 = 40.
		GameScr.xDefaultScr = GameScr.hw - (GameScr.wDefaultScr>>1);
		
		GameScr.yDefaultScr = GameScr.hh - (GameScr.hDefaultScr>>1);
	
		inputDlg	= new InputDlg();	
	}


	Thread renderThread = null;
	static boolean isRunning;
	/**
	 * Sizes must be set before data, images and the screen load. The message handler is set on the
	 * session before the splash screen becomes current.
	 */
	public void setFirstData() {


		initSize();

		
		Data.loadData();
		Res.loadImg();


		GameScr.gI().loadCU();
		Session.gI().setHandler(GlobalMessageHandler.gI());
		GameCanvas.currentScreen = SplashScr.gI();
	}

	/**
	 * isRunning is set before the thread starts, so the loop condition is already true when run
	 * begins.
	 */
	public void resume() {
		isRunning = true;
		renderThread = new Thread(this);
		renderThread.start();
	}

	/**
	 * Clears the flag, then joins the thread and retries on every interruption. On return, no
	 * frame is in progress.
	 */
	public void pause() { 
		isRunning = false;
		while (true) {
			try {
				renderThread.join();
				break;
			} catch (InterruptedException e) {
				// try again and again
			}
		}
	}
	
	@Override
	public void run()  
	{
		
		long beginTime; 
		long timeDiff;
		int sleepTime;
		int framesSkipped;
		while (isRunning) {
			Canvas c = null;
			// While the surface is invalid, the loop spins without sleeping until it becomes valid
			// or isRunning turns false.
			if(!holder.getSurface().isValid())
				continue;
			try{
				c = holder.lockCanvas();
				synchronized (holder) {
					beginTime = System.currentTimeMillis();  
					framesSkipped = 0;

					gameTick++;
					if (gameTick > 10000)
						gameTick = 0;
					if (waitSendMessage > 0)
						waitSendMessage--;
					// update game state 

					try {
						// Exceptions from update or paint are logged and swallowed, so the frame
						// still gets posted and the loop keeps going.
						update();
						paint(GameMidlet.instance.graphics);
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("22222", e.toString());
					}

					// Scales the canvas by rateW and rateH so the game-resolution image fills the
					// surface.
					c.scale(GameMidlet.rateW, GameMidlet. rateH); 
					if(image!=null)
					c.drawBitmap(image.getBitmap(), 0, 0, null); 

					// calculate how long did the cycle take
					timeDiff = System.currentTimeMillis() - beginTime; 
					
					// For example, a frame that took 30 ms sleeps 20 ms, and one that took 70 ms
					// gives -20 and skips the sleep.
					sleepTime = (int)(FRAME_PERIOD - timeDiff);  

					if (sleepTime > 0) {
						// if sleepTime > 0 we're OK
						try {
							// send the thread to sleep for a short period
							Thread.sleep(sleepTime); 
						} catch (InterruptedException e) {} 
					} 

					// Only the counters change here. For example, -120 becomes 30 after three
					// passes, with framesSkipped at 3. framesSkipped is reset at the start of
					// every frame.
					while (sleepTime < 0 && framesSkipped < MAX_FRAME_SKIPS) {
						// we need to catch up
						sleepTime += FRAME_PERIOD;  
						// add frame period to check again
						framesSkipped++;
					}
				}
			}finally{
				// always release the canvas, even if an exception is thrown
				if(c!=null)
					holder.unlockCanvasAndPost(c); 
			}
		}
	}

	/**
	 * Key input goes to one layer only: the dialog first, else the menu, else the list, else the
	 * screen. The screen's own update runs in every case. isPointerClick is cleared afterwards, so
	 * a release is seen for exactly one tick.
	 */
	public void update(){
		if(currentScreen!=null){
			ChatTextField.gI().update();
			if(currentDialog!= null)
				currentDialog.update();
			else if (GameCanvas.menu.showMenu)
			{
				GameCanvas.menu.updateMenuKey();
				GameCanvas.menu.updateMenu();
			}
			else if (MyList.showList)
			{
				MyList.updateKey();
				MyList.update();
			}
			else 
				currentScreen.updateKey();
			
			currentScreen.update();
			
		}
		isPointerClick = false;
	}

	/**
	 * The screen paints under a wide clip. Then translation is reset and the clip set to the game
	 * size, so the list and the dialog or menu draw in screen coordinates on top. When a dialog is
	 * present, the menu is not painted.
	 */
	public void paint(Graphics g) {
		g.setClip(0, 0, 3000, 3000);
		if(currentScreen!=null){
			currentScreen.paint(g);	
			ChatTextField.gI().paint(g);
		}
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, GameScr.w, GameScr.h);
		
		MyList.paint(g);
		
		if(currentDialog!= null)
			currentDialog.paint(g);
		else if (GameCanvas.menu.showMenu){
			GameCanvas.menu.paintMenu(g);
		}

	}

	/**
	 * Ends any current message first, then shows msgdlg as a waiting message with no commands.
	 */
	public static void startWaitDlg(){
		endDlg();
		GameCanvas.msgdlg.isWaiting = true;
		GameCanvas.msgdlg.setInfo("Xin chờ", null, null, null);
		GameCanvas.currentDialog = GameCanvas.msgdlg ;
	}

	    public static void startWaitDlg(String cmdTitle){
		endDlg();
		GameCanvas.msgdlg.isWaiting = true;
		GameCanvas.msgdlg.setInfo(cmdTitle,null, null, null);
		GameCanvas.currentDialog = GameCanvas.msgdlg ;
	    }
	    

	/**
	 * While msgdlg.isUpLv is true, neither the waiting flag nor currentDialog is cleared.
	 */
	public static void endDlg(){
		if (!GameCanvas.msgdlg.isUpLv)
		{
			GameCanvas.msgdlg.isWaiting = false;
			GameCanvas.currentDialog = null ;	
		}
		
	}

	/**
	 * Clears pressed keys so the key that triggered the message does not act on it at once. The
	 * single command nulls currentDialog to close it.
	 */
	public static void startOKDlg(String cmdTitle){
		endDlg();
		GameCanvas.clearKeyPressed();
		GameCanvas.msgdlg.setInfo(cmdTitle, null, new Command((byte)1, new IAction(){
			@Override
			public void perform() {
				GameCanvas.currentDialog = null;					
			}
		}), null);
	}

	public static void startOKDlg(String cmdTitle,Command action){
		endDlg();
		GameCanvas.clearKeyPressed();
		GameCanvas.msgdlg.setInfo(cmdTitle, null, action, null);
	}

	/**
	 * Puts action in the first command slot and a built-in type 2 command in the last slot; the
	 * built-in command closes the dialog by nulling currentDialog.
	 */
	public static void startOKCancelDlg(String cmdTitle,Command action){
		endDlg();
		GameCanvas.msgdlg.setInfo(cmdTitle, action, null, new Command((byte)2, new IAction(){
			@Override
			public void perform() {
				GameCanvas.currentDialog = null;					
			}
		}));
		GameCanvas.currentDialog = GameCanvas.msgdlg;
	}

	public static void startOKCancelDlg(String cmdTitle,Command action, Command action2){
		endDlg();
		GameCanvas.msgdlg.setInfo(cmdTitle, action, null, action2);
		GameCanvas.currentDialog = GameCanvas.msgdlg;
	}
	
	/**
	 * Non-static inner class, so creating one needs a GameCanvas instance. copy transfers all five
	 * fields.
	 */
	public class Position{
		public int x = 0;
		public int y = 0;
		public int xTo;
		public int yTo;
		public int anchor ;
		
		public Position (){
		}
		
		public Position (int x, int y, int anchor){
			this.x = x;
			this.y = y;
			this.anchor = anchor;
		}
		
		public Position (int x, int y){
			this.x = x;
			this.y = y;
		}
		
		public void setPosition (int x, int y){
			this.x = x;
			this.y = y;
		}
		
		public void copy (Position position){
			x = position.x;
			y = position.y;
			xTo = position.xTo;
			yTo = position.yTo;
			anchor = position.anchor;
		}
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	public void scrollBy(int x, int y) {
		super.scrollBy(x, y);
	}
	
	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	
	/**
	 * Scroll.scrollPointer runs before px and py take the new point.
	 */
	public void pointerDragged(int x, int y)
	{
		Scroll.scrollPointer();
		px = x;
		py = y;
	}

	/**
	 * Stores the start point as both the last and the current point, so dragDistance is 0 right
	 * after a press.
	 */
	public void pointerPressed(int x, int y)
	{
		isPointerDown = true;
		pxLast = x;
		pyLast = y;
		px = x;
		py = y;	
	}

	/**
	 * Marks a click for this tick and clears all held and pressed keys.
	 */
	public void pointerReleased(int x, int y)
	{
		isPointerDown = false;
		isPointerClick = true;  
		px = x;
		py = y;
		for (int i = 0; i < keyHold.length; i++)
			keyHold[i] = false;
		clearKeyPressed();
	}

	
	/**
	 * Straight-line distance from the press point to the current point, truncated. For example,
	 * (0,0) to (3,4) gives 5.
	 */
	public static int dragDistance() {
		return (int)Math.sqrt((px - pxLast)* (px - pxLast) +(py - pyLast)*(py - pyLast));
	}
	
	/**
	 * Signed vertical offset from the press point; positive means the pointer moved down.
	 */
	public static int isPointerDragged() {
		return py - pyLast;
	}
	
	/**
	 * Scales the game-coordinate rectangle by rateW and rateH to compare it with raw touch
	 * coordinates, edges inclusive. For example, rateW 2, x 10 and width 20 accept px 20 to 60.
	 * Returns true on every tick while the finger is down inside.
	 */
	public static boolean isPointerPressed(int x, int y, int width, int height) {
			if (!isPointerDown)
				return false;
		x *= GameMidlet.rateW;
		y *= GameMidlet.rateH;
		width *= GameMidlet.rateW;
		height *= GameMidlet.rateH;
		if (px >= x && px <= x+width)
			if (py >= y && py <= y+height) {
				return true;
			}
		return false;
	}
	
	/**
	 * True only on the release tick, and only if the vertical drag is at most 7*rateH, so
	 * releasing after a scroll does not count as a tap.
	 */
	public static boolean isPointerReleasedCmd(int x, int y, int width, int height) {
		if (!isPointerClick)
			return false;
		if (Util.abs(isPointerDragged()) >7 *GameMidlet. rateH)
			return false;
		x *= GameMidlet.rateW;
		y *= GameMidlet.rateH;
		width *= GameMidlet.rateW;
		height *= GameMidlet.rateH;
		if (px >= x && px <= x+width)
			if (py >= y && py <= y+height) {
				return true;
			}
		return false;
	}
	
	/**
	 * True for a tap released outside the rectangle. It needs a total drag of at most 7*rateH and
	 * touchEnd set by a short ACTION_UP.
	 */
	public static boolean isPointerReleasedOutside(int x, int y, int width, int height) {
		if (!isPointerClick)
			return false;
		if (dragDistance() >7 *GameMidlet. rateH)
			return false;
		if (!touchEnd)
			return false;
		x *= GameMidlet.rateW;
		y *= GameMidlet.rateH;
		width *= GameMidlet.rateW;
		height *= GameMidlet.rateH;
		if (px >= x && px <= x+width)
			if (py >= y && py <= y+height) {
				return false;
			}
		return true;
	}
	
	/**
	 * Works like isPointerReleasedCmd, but first shifts y by Scroll.cmy for rectangles inside
	 * scrolled content. For example, y 300 with cmy 100 is tested as 200 before scaling.
	 */
	public static boolean isPointerReleased(int x, int y, int width, int height) {
		y -= Scroll.cmy;
		if (!isPointerClick)
			return false;
		if (Util.abs(isPointerDragged()) >7 *GameMidlet. rateH)
			return false;
		x *= GameMidlet.rateW;
		y *= GameMidlet.rateH;
		width *= GameMidlet.rateW;
		height *= GameMidlet.rateH;
		if (px >= x && px <= x+width)
			if (py >= y && py <= y+height) {
				return true;
			}
		return false;
	}
	//==================== Touch =========================

	public static void clearKeyPressed() { 
		for(int i = 0 ;i < keyPressed.length; i++){
			keyPressed[i] =  false;
		}
	}
	
	/**
	 * Returns false for any action other than down, up and move, so those events are not consumed.
	 * Masked multi-touch actions also fall to the default case.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
					touchEnd = false;
					pointerPressed((int)event.getX(), (int)event.getY());
				break;
			case MotionEvent.ACTION_UP:
				touchEnd = true;
				pointerReleased((int)event.getX(), (int)event.getY());
				if (dragDistance() > 2)
					touchEnd = false;
				break;
			case MotionEvent.ACTION_MOVE:
				touchEnd = false;
				pointerDragged((int)event.getX(), (int)event.getY());
				break;
			default:
				return false;
		}
		
		return true;
	}

	/**
	 * The surface callbacks are empty, and run checks surface validity on each pass instead.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
	
}
