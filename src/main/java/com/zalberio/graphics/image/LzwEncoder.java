package com.zalberio.graphics.image;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Encodes bytes as LZW codes whose width starts at rootDepth+1 bits and grows to 12 bits, framed
 * by a clear code at the start and an end code at the end.
 */
class LzwEncoder {

    public static void LZWCompress(OutputStream stream, int rootDepth, byte[] data) throws IOException {
    	BitOutputStream bits = new BitOutputStream(stream);
    	LzwStringTable table = new LzwStringTable();
    	
    	final int CLEARCODE = (1 << rootDepth);
    	final int ENDCODE = CLEARCODE+1;
    	
    	int currentDepth = rootDepth+1;
    	
    	// largest code that fits in the current bit depth
    	int maxCode = (1 << currentDepth) - 1;
    	
    	// -1 means no prefix string yet, so the first byte always extends an empty prefix.
    	short parentStringCode = -1;
    	
    	short charStringCode;

        table.ClearTable(rootDepth);

    	bits.WriteBits(CLEARCODE, currentDepth);
    	
    	for (int i = 0; i < data.length; i++) {
	    	byte c = data[i];
	    	
			if ((charStringCode = table.FindCharString(parentStringCode, c)) != -1) {
				parentStringCode = charStringCode;
			} else {
		    	bits.WriteBits(parentStringCode, currentDepth);
				
				// Once a new code passes the current width's maximum, codes widen by one bit. Past
				// 12 bits a clear code is written at the old width and the table restarts.
				if (table.AddCharString(parentStringCode, c) > maxCode) {
					// codes are at most 12 bits wide; restart the table beyond that
					if (++currentDepth > 12) {
						bits.WriteBits(CLEARCODE, currentDepth-1);
						table.ClearTable(rootDepth);
						currentDepth = rootDepth+1;
					}
		            
					// set max code value using bit depth value
					maxCode = (1 << currentDepth) - 1;
				}
	
			    // Masking with 0xFF keeps bytes above 127 from turning into negative codes.
			    parentStringCode = (short) ((short) c & 0xFF);
			}
    	}
		
		// With empty data this is skipped, so only the clear and end codes are written.
		if (parentStringCode != -1) {
        	bits.WriteBits(parentStringCode, currentDepth);
        	// The decoder enters one more string after this code and widens its codes then too.
        	if (table.AddCharString(parentStringCode, (byte) 0) > maxCode && currentDepth < 12) {
        		currentDepth++;
        	}
        }
		bits.WriteBits(ENDCODE, currentDepth);
        
    	bits.Flush();
    }
    
}
