package gameserver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Part of the stand-in game server: one client connection. Frames are [cmd][len hi][len lo][payload];
 * after the -27 key exchange every byte of every frame is XORed with the key, with separate running
 * cursors for each direction, as the client's network/Session does.
 */
public class Client implements Runnable {

	private static final Random RANDOM = new Random();

	public final GameServer server;
	public final World world;
	private final Socket socket;
	private final DataInputStream in;
	private final DataOutputStream out;
	private byte[] key;
	private int curR, curW;
	Player player;

	Client(GameServer server, Socket socket) throws IOException {
		this.server = server;
		this.world = server.world;
		this.socket = socket;
		in = new DataInputStream(socket.getInputStream());
		out = new DataOutputStream(socket.getOutputStream());
	}

	/** The account logged in on this connection, null before a login. */
	public Player player() {
		return player;
	}

	public synchronized void send(int cmd, Msg m) {
		byte[] data = m.bytes();
		byte[] frame = new byte[3 + data.length];
		frame[0] = (byte) cmd;
		frame[1] = (byte) (data.length >> 8);
		frame[2] = (byte) data.length;
		System.arraycopy(data, 0, frame, 3, data.length);
		if (key != null) {
			for (int i = 0; i < frame.length; i++) {
				frame[i] ^= key[curW];
				curW = (curW + 1) % key.length;
			}
		}
		try {
			out.write(frame);
			out.flush();
		} catch (IOException e) {
			// the reader sees the connection end
		}
	}

	/** The connections of other characters on the same map instance (map id, owner and zone). */
	public List<Client> others() {
		List<Client> list = new ArrayList<>();
		for (Client o : world.online) {
			Player p = o.player;
			if (p != null && player != null && p != player && p.gender >= 0 && p.mapId == player.mapId
					&& p.mapOwner == player.mapOwner && p.zone == player.zone) {
				list.add(o);
			}
		}
		return list;
	}

	public void sendToOthers(int cmd, Msg m) {
		for (Client o : others()) {
			o.send(cmd, m);
		}
	}

	public void close() {
		try {
			socket.close();
		} catch (IOException e) {
		}
	}

	public void run() {
		try {
			while (true) {
				byte cmd = (byte) read();
				byte[] data = new byte[read() << 8 | read()];
				for (int i = 0; i < data.length; i++) {
					data[i] = (byte) read();
				}
				if (cmd == -27 && key == null) {
					sendKey();
				} else {
					server.dispatch(this, cmd, data);
				}
			}
		} catch (IOException e) {
			// connection ended
		}
		close();
		server.closed(this);
	}

	private int read() throws IOException {
		int b = in.readByte();
		if (key != null) {
			b ^= key[curR];
			curR = (curR + 1) % key.length;
		}
		return b & 0xFF;
	}

	/** Sends a few random key bytes in plain and keeps what the client makes of them (Session.getKey). */
	private synchronized void sendKey() {
		byte[] k = new byte[4 + RANDOM.nextInt(5)];
		RANDOM.nextBytes(k);
		Msg m = new Msg().b(k.length);
		for (byte b : k) {
			m.b(b);
		}
		send(-27, m);
		for (int i = 0; i < k.length - 1; i++) {
			k[i + 1] = (byte) (k[i + 1] ^ k[i]);
		}
		key = k;
	}

	public String toString() {
		return player != null ? "client of user " + player.userID : "client";
	}
}
