/*
 * Logs into the farm before each test, then checks the state a loaded map leaves in Tilemap's
 * static fields and the tile lookups movement uses.
 */
package com.dalvidex.windyvillage.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalvidex.windyvillage.GameCase;
import com.dalvidex.windyvillage.screen.GameScr;

import org.junit.Before;
import org.junit.Test;

/** What loading a map leaves for its callers, and the tile rules walking rests on. */
public class TilemapTest extends GameCase {

	@Before
	public void start() {
		host.loginToFarm();
	}

	@Test
	public void theFarmMapLeavesWhatItsCallersRead() {
		assertEquals(Tilemap.tmw * 24, Tilemap.w);
		assertEquals(Tilemap.tmh * 24, Tilemap.h);
		assertNotNull(Tilemap.xehang);
		assertTrue(Tilemap.mapNPC.length > 0);
		assertTrue(GameScr.vObj.contains(Tilemap.mapNPC[0]));
		// Starts at 1 to compare each tree with the one before it, which checks that the list is
		// sorted by y.
		for (int i = 1; i < Tilemap.mapTree.size(); i++) {
			assertTrue(Tilemap.mapTree.get(i - 1).y <= Tilemap.mapTree.get(i).y);
		}
	}

	@Test
	public void tilesBlockOutsideTheMapAndOnWalls() {
		// Pixel 50 lies in tile 2 (50 / 24 = 2), whose left edge is 2 * 24 = 48.
		assertEquals(48, Tilemap.tileOfPixel(50));
		assertEquals(-1, Tilemap.tileAt(-1, 5));
		assertTrue(Tilemap.tileBlock(Tilemap.w, 5));
		// the first plot's tile (3, 10) is walkable once dug
		Tilemap.setmapAt(3, 10);
		// 3 * 24 + 12 = 84 and 10 * 24 + 12 = 252 are the centre pixels of tile (3, 10).
		assertFalse(Tilemap.tileBlock(3 * 24 + 12, 10 * 24 + 12));
	}
}
