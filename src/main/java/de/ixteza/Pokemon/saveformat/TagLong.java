/*
 * Holds one long, stored as eight big-endian bytes; the no-argument constructor, starting at 0,
 * lets TagCompound and TagList create it by reflection before reading.
 */
package de.ixteza.Pokemon.saveformat;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class TagLong extends TagBase {
	private long data;
	
	public TagLong() {
		this(0);
	}
	
	public TagLong(long data) {
		this.data = data;
	}
	
	public long getData() {
		return this.data;
	}

	@Override
	public void read(DataInput input) throws IOException {
		this.data = input.readLong();
	}

	@Override
	public void write(DataOutput output) throws IOException {
		output.writeLong(this.data);
	}
}
