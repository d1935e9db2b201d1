package de.ixteza.Pokemon.saveformat;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Stored as one byte; booleans are stored as 1 or 0. The no-argument constructor starts at 0
 * for read().
 */
public class TagByte extends TagBase {
	private byte data;
	
	public TagByte() {
		this((byte) 0);
	}
	
	public TagByte(byte data) {
		this.data = data;
	}
	
	public byte getData() {
		return this.data;
	}

	@Override
	public void read(DataInput input) throws IOException {
		this.data = input.readByte();
	}

	@Override
	public void write(DataOutput output) throws IOException {
		output.writeByte(this.data);
	}
}
