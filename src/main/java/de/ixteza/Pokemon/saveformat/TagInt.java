/*
 * Holds one int, stored as four big-endian bytes; the no-argument constructor, starting at 0, lets
 * TagCompound and TagList create it by reflection before reading.
 */
package de.ixteza.Pokemon.saveformat;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class TagInt extends TagBase {
	private int data;
	
	public TagInt() {
		this(0);
	}
	
	public TagInt(int data) {
		this.data = data;
	}
	
	public int getData() {
		return this.data;
	}

	@Override
	public void read(DataInput input) throws IOException {
		this.data = input.readInt();
	}

	@Override
	public void write(DataOutput output) throws IOException {
		output.writeInt(this.data);
	}
}
