package gameserver;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Stand-in for the game's server, so that the client runs and is tested on this machine. A plain Java
 * program: it speaks the client's framing and -27 key exchange (network/Session) and answers each
 * request with the reply the client's handler reads, filled from the request and a small in-memory
 * state (World). No game rules beyond what a reply needs, no database; nothing outlives the process.
 *
 * Run: java gameserver.GameServer [port] (default 19128, the app's setting). In-process:
 * GameServer.start(0) listens on a free port of 127.0.0.1; port() tells which.
 *
 * Handlers are registered per command, or per command and sub-command (the first payload byte), by
 * one class per group of jobs; each group has a static register(GameServer) called from registerAll.
 */
public class GameServer {

	public static final int DEFAULT_PORT = 19128;

	/** Answers one request. in holds the payload after the command (and after the sub byte for onSub). */
	public interface Handler {
		void handle(Client c, DataInputStream in) throws IOException;
	}

	/** The handler groups, one line each. */
	static void registerAll(GameServer s) {
		Login.register(s);
		Events.register(s);
		Social.register(s);
		Family.register(s);
		Moving.register(s);
		Npcs.register(s);
		Farming.register(s);
		Items.register(s);
		Shops.register(s);
		MiniGames.register(s);
		Animals.register(s);
		Crafting.register(s);
		Quests.register(s);
	}

	public final World world = new World();
	private final Map<Integer, Handler> handlers = new HashMap<>();
	private final Map<Integer, Handler> subHandlers = new HashMap<>();
	private final List<Consumer<Client>> closeListeners = new ArrayList<>();
	private ServerSocket serverSocket;
	private Thread acceptThread;

	public static void main(String[] args) throws InterruptedException {
		GameServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println("game server listening on 127.0.0.1:" + s.port());
		s.acceptThread.join();
	}

	/** Listens on 127.0.0.1:port (0 = a free port) and accepts in a background thread. */
	public static GameServer start(int port) {
		GameServer s = new GameServer();
		registerAll(s);
		try {
			s.serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		s.acceptThread = new Thread(s::acceptLoop, "gameserver-accept");
		s.acceptThread.setDaemon(true);
		s.acceptThread.start();
		return s;
	}

	public int port() {
		return serverSocket.getLocalPort();
	}

	public void stop() {
		try {
			serverSocket.close();
		} catch (IOException e) {
		}
		for (Client c : world.online) {
			c.close();
		}
	}

	public void on(int cmd, Handler h) {
		put(handlers, (byte) cmd, h, "" + cmd);
	}

	public void onSub(int cmd, int sub, Handler h) {
		put(subHandlers, key(cmd, sub), h, cmd + " sub " + sub);
	}

	/** Runs when a connection ends (its player, if any, still set), e.g. to tell the others on its map. */
	public void onClose(Consumer<Client> listener) {
		closeListeners.add(listener);
	}

	private static int key(int cmd, int sub) {
		return ((byte) cmd << 8) | (sub & 0xFF);
	}

	private static void put(Map<Integer, Handler> map, int k, Handler h, String name) {
		if (map.putIfAbsent(k, h) != null) {
			throw new IllegalStateException("two handlers for " + name);
		}
	}

	private void acceptLoop() {
		while (!serverSocket.isClosed()) {
			try {
				Client c = new Client(this, serverSocket.accept());
				world.online.add(c);
				Thread t = new Thread(c, "gameserver-client");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	/** One request at a time over the whole world, so handlers need no locking of their own. */
	void dispatch(Client c, byte cmd, byte[] data) {
		Handler h = data.length > 0 ? subHandlers.get(key(cmd, data[0])) : null;
		int skip = h != null ? 1 : 0;
		if (h == null) {
			h = handlers.get((int) cmd);
		}
		if (h == null) {
			System.err.println("gameserver: no handler for " + cmd + (data.length > 0 ? " sub " + data[0] : ""));
			return;
		}
		synchronized (world) {
			try {
				h.handle(c, new DataInputStream(new ByteArrayInputStream(data, skip, data.length - skip)));
			} catch (IOException | RuntimeException e) {
				System.err.println("gameserver: request " + cmd + " failed: " + e);
			}
		}
	}

	void closed(Client c) {
		synchronized (world) {
			world.online.remove(c);
			for (Consumer<Client> l : closeListeners) {
				l.accept(c);
			}
		}
	}
}
