/*
 * Reads and writes a root compound as gzip-compressed data, from streams or files. The stream
 * methods wrap the given stream in gzip, buffering and data layers, and close the whole chain when
 * done, which closes the given stream too.
 */
package de.ixteza.Pokemon.saveformat;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class TagManager {
	
	public static TagCompound readCompressed(InputStream inputStream) throws IOException {
		DataInputStream dataInputStream = new DataInputStream(new BufferedInputStream(new GZIPInputStream(inputStream)));
		TagCompound compound = new TagCompound();
		
		try {
			compound.read(dataInputStream);
		} finally {
			dataInputStream.close();
		}
		
		return compound;
	}
	
	public static void writeCompressed(OutputStream outputStream, TagCompound compound) throws IOException {
		DataOutputStream dataOutputStream = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(outputStream)));
		
		try {
			compound.write(dataOutputStream);
		} finally {
			// Closing finishes the gzip stream, so its trailer is written only here and the data
			// is incomplete before this.
			dataOutputStream.close();
		}
	}
	
	public static TagCompound readFromFile(File file) throws Exception {
        FileInputStream inputStream = new FileInputStream(file);
        try {
            return TagManager.readCompressed(inputStream);
        } finally {
            // readCompressed closes the stream too, but not when the gzip header can't be read.
            inputStream.close();
        }
	}
	
	public static void writeToFile(TagCompound rootTag, File file) throws Exception {
		// If delete fails, opening the FileOutputStream below still truncates the existing file.
		if (file.exists())
			file.delete();
        
        FileOutputStream outputStream = new FileOutputStream(file);
        TagManager.writeCompressed(outputStream, rootTag);
        // writeCompressed has already closed this stream; FileOutputStream's close has no effect
        // the second time.
        outputStream.flush();
        outputStream.close();
	}
}
