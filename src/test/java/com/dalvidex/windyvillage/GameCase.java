package com.dalvidex.windyvillage;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A test through the running program: GameMidlet and the stand-in server, fresh for each test. */
@RunWith(GameRunner.class)
@Config(shadows = HostSurface.class, qualifiers = "w480dp-h320dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameCase {
	protected GameHost host;

	@Before
	public void startHost() {
		host = new GameHost();
	}

	@After
	public void stopHost() {
		host.stop();
	}
}
