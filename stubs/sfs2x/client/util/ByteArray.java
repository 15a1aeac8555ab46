// Stand-in for the SmartFoxServer 2X client API: ByteArray, a growable byte buffer. Writes append; reads advance a
// cursor from position 0. Big-endian int32/int16/double, bool = 1 byte 0/1, UTF = 16-bit byte length + UTF-8 bytes.
package sfs2x.client.util;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import com.smartfoxserver.v2.exceptions.SFSException;

public class ByteArray {
	private byte[] buf;
	private int length;
	private int position;

	public ByteArray() {
		buf = new byte[32];
	}

	public ByteArray(byte[] bytes) {
		buf = bytes.clone();
		length = buf.length;
	}

	public byte[] getBytes() {
		return Arrays.copyOf(buf, length);
	}

	public int getLength() {
		return length;
	}

	public int getPosition() {
		return position;
	}

	private ByteBuffer read(int n) throws SFSException {
		if (n < 0 || length - position < n) {
			throw new SFSException("Cannot read " + n + " bytes at position " + position + " of " + length);
		}
		ByteBuffer b = ByteBuffer.wrap(buf, position, n);
		position += n;
		return b;
	}

	private ByteBuffer write(int n) {
		if (length + n > buf.length) {
			buf = Arrays.copyOf(buf, Math.max(buf.length * 2, length + n));
		}
		ByteBuffer b = ByteBuffer.wrap(buf, length, n);
		length += n;
		return b;
	}

	public int readInt() throws SFSException {
		return read(4).getInt();
	}

	public short readShort() throws SFSException {
		return read(2).getShort();
	}

	public double readDouble() throws SFSException {
		return read(8).getDouble();
	}

	public boolean readBool() throws SFSException {
		return read(1).get() != 0;
	}

	public String readUTF() throws SFSException {
		int n = readShort() & 0xFFFF;
		ByteBuffer b = read(n);
		return new String(buf, b.position(), n, StandardCharsets.UTF_8);
	}

	public byte[] readBytes(int n) throws SFSException {
		byte[] out = new byte[n];
		read(n).get(out);
		return out;
	}

	public void writeInt(int v) throws SFSException {
		write(4).putInt(v);
	}

	public void writeShort(short v) throws SFSException {
		write(2).putShort(v);
	}

	public void writeDouble(double v) throws SFSException {
		write(8).putDouble(v);
	}

	public void writeBool(boolean v) throws SFSException {
		write(1).put((byte) (v ? 1 : 0));
	}

	public void writeUTF(String s) throws SFSException {
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		if (b.length > 0xFFFF) {
			throw new SFSException("UTF string too long: " + b.length + " bytes");
		}
		writeShort((short) b.length);
		write(b.length).put(b);
	}
}
