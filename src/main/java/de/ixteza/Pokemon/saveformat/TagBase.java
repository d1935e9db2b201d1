/*
 * Base of all tags: each subclass reads and writes only its own payload, and getTypeID gives the
 * byte that precedes it, which is its index in TagCompound.tagTypes.
 */
package de.ixteza.Pokemon.saveformat;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public abstract class TagBase {
	
	public abstract void read(DataInput input) throws IOException;
	public abstract void write(DataOutput output) throws IOException;
	
	public int getTypeID() {
		for (int i = 0; i < TagCompound.tagTypes.length; i++) {
			if (TagCompound.tagTypes[i] == getClass())
				return i;
		}
		
		return 0;
	}
}
