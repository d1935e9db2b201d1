package de.ixteza.Pokemon.saveformat;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Stored as an int length, then the bytes. The no-argument constructor starts empty for read().
 */
public class TagByteArray extends TagBase {
	private byte[] data;
	
	public TagByteArray() {
		this(new byte[0]);
	}
	
	public TagByteArray(byte[] data) {
		this.data = data;
	}
	
	public byte[] getData() {
		return this.data;
	}

	@Override
	public void read(DataInput input) throws IOException {
		this.data = new byte[input.readInt()];
		input.readFully(this.data);
	}

	@Override
	public void write(DataOutput output) throws IOException {
		output.writeInt(this.data.length);
		output.write(this.data);
	}
}
