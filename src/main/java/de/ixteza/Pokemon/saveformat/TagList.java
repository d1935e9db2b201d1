/*
 * A homogeneous list of tags: one type byte, an int count, then each element's payload with no
 * type byte or name of its own.
 */
package de.ixteza.Pokemon.saveformat;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TagList extends TagBase {
	private int tagType;
	private List<TagBase> data;
	
	public TagList() {
		this(0, new ArrayList<TagBase>());
	}

	/**
	 * The type is stored as given and written unchanged; it is not checked against the elements,
	 * and the list is kept, not copied.
	 */
	public TagList(int tagType, List<TagBase> data) {
		this.tagType = tagType;
		this.data = data;
	}

	public List<TagBase> getData() {
		return this.data;
	}

	public int getTagType() {
		return this.tagType;
	}

	@Override
	public void read(DataInput input) throws IOException {
		// Read appends to the current list; the no-argument constructor starts it empty.
		this.tagType = input.readByte();
		// The count is always written, so it is read for every type.
		int length = input.readInt();
		
		// For type 0 or an unregistered type, the list stays empty.
		if (this.tagType <= 0 || this.tagType >= TagCompound.tagTypes.length)
			return;
		
		Class<?> tagClass = TagCompound.tagTypes[this.tagType];
		for (int i = 0; i < length; i++) {
			TagBase tag = null;
			try {
				tag = (TagBase)tagClass.newInstance();
			} catch (Exception ex) {}
			
			tag.read(input);
			this.data.add(tag);
		}
	}

	@Override
	public void write(DataOutput output) throws IOException {
		output.writeByte(this.tagType);
		output.writeInt(this.data.size());
		for (TagBase tag : this.data) {
			tag.write(output);
		}
	}
}
