package gameserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Part of the stand-in game server: a reply payload, written in the protocol's field notation
 * (b byte, s short, i int, z boolean, u writeUTF string, img image), big-endian like DataOutputStream.
 */
public class Msg {

	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

	public Msg b(int v) {
		bytes.write(v);
		return this;
	}

	public Msg s(int v) {
		bytes.write(v >> 8);
		bytes.write(v);
		return this;
	}

	public Msg i(int v) {
		s(v >> 16);
		return s(v);
	}

	public Msg z(boolean v) {
		return b(v ? 1 : 0);
	}

	public Msg u(String v) {
		try {
			new DataOutputStream(bytes).writeUTF(v);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return this;
	}

	/** An image as the client's Util.readImg reads it: short length, then the PNG bytes; length 0 = none. */
	public Msg img(byte[] png) {
		if (png == null) {
			return s(0);
		}
		s(png.length);
		bytes.write(png, 0, png.length);
		return this;
	}

	public byte[] bytes() {
		return bytes.toByteArray();
	}
}
