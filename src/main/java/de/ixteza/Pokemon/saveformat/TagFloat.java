package de.ixteza.Pokemon.saveformat;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Stored as four big-endian bytes (IEEE 754). The no-argument constructor starts at 0 for
 * read().
 */
public class TagFloat extends TagBase {
	private float data;
	
	public TagFloat() {
		this(0);
	}
	
	public TagFloat(float data) {
		this.data = data;
	}
	
	public float getData() {
		return this.data;
	}

	@Override
	public void read(DataInput input) throws IOException {
		this.data = input.readFloat();
	}

	@Override
	public void write(DataOutput output) throws IOException {
		output.writeFloat(this.data);
	}
}
