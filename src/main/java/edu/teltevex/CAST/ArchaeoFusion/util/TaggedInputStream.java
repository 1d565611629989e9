/*
 * Reads a sequence of tagged records and keeps the caller inside each record's payload. readTag
 * skips whatever is left of the previous payload, reads the next tag and size, and resets the byte
 * count. The overridden read methods then count payload bytes and throw once a request goes past
 * the size, and skip adds to the same count.
 */
package edu.teltevex.CAST.ArchaeoFusion.util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reads a binary stream of tagged payloads: a zero-terminated tag name,
 * a 4-byte big-endian payload size, then the payload itself.
 */
public class TaggedInputStream extends BufferedInputStream
{
	StringBuilder tag = new StringBuilder();
	/**
	 * These two bound the current payload; both start at 0, so the first readTag skips nothing.
	 */
	int payloadSize = 0;
	int payloadIndex = 0;
	byte [] sizeBytes = new byte[4];
	
    public TaggedInputStream(FileInputStream fileInputStream)
    {
    	super(fileInputStream);
    }
    
    public String readTag() throws IOException
    {
    	tag.delete(0, tag.length());
    	skipToTag();
    	int character;
    	do
    	{
    		// Reads through super.read so the tag and size bytes are not charged against the
    		// payload count.
    		character = super.read();
    		if(character!=0 && character != -1)
    		{
    			tag.append((char)character);
    		}
    	} while(character != 0 && character!=-1);
    	
    	if(character == -1)
    	{
    		return null;
    	}
    	
    	// The size is decoded by Converter.bigEndianArray4ToInt, and the payload counter restarts
    	// at 0 for the new record.
    	super.read(sizeBytes,0,4);
    	payloadSize = Converter.bigEndianArray4ToInt(sizeBytes);
    	payloadIndex = 0;
    	
    	return tag.toString();
    }
    
    /**
     * Counts the requested length rather than the bytes actually returned; with an 8-byte payload,
     * one 8-byte read passes but any further read throws.
     */
    public int read(byte b[], int off, int len) throws IOException
    {
    	payloadIndex+= len;
    	if(payloadIndex>payloadSize)
    	{
    		throw new IOException();
    	}
    	return super.read(b, off, len);
    }
    
    /**
     * Uses the overridden skip so its progress is counted; when skip makes no progress it reads
     * one byte instead, stopping at end of stream.
     */
    public void skipToTag() throws IOException
    {
    	while(payloadIndex<payloadSize)
    	{
    		if(skip(payloadSize-payloadIndex)<=0)
    		{
    			if(super.read()==-1)
    			{
    				break;
    			}
    			payloadIndex++;
    		}
    	}
    	// Leaves the two counters equal even when end of stream cut the payload short.
    	payloadSize = payloadIndex;
    }
    
    public long skip(long n) throws IOException
    {
    	long skipped = super.skip(n);
    	payloadIndex+=skipped;
    	return skipped;
    }
    
    /**
     * Single-byte counterpart of the bounded read: throws once the payload is used up, even if the
     * underlying stream has more data.
     */
    public int read() throws IOException
    {
    	payloadIndex++;
    	if(payloadIndex>payloadSize)
    	{
    		throw new IOException();
    	}
    	return super.read();
    }
    
    /**
     * Demonstration reader for a file named tagtest.out: prints each tag and decodes the 8-byte
     * values of known tags with Converter.bigEndianArray8ToDouble; the payloads of other tags are
     * skipped by the next readTag.
     */
    public static void main(String []args)
    {
    	try
        {
        	TaggedInputStream tos = new TaggedInputStream(new FileInputStream("tagtest.out"));
        	byte [] valueBytes = new byte[8];
        	
        	String tag;
        	while( (tag= tos.readTag())!=null)
        	{
        		System.out.println(tag);
        		if("payload one".equals(tag))
        		{
        			tos.read(valueBytes, 0, 8);
		        	System.out.println(Converter.bigEndianArray8ToDouble(valueBytes));
        		}
        		if("payload two".equals(tag))
        		{
        			tos.read(valueBytes, 0, 8);
		        	System.out.println(Converter.bigEndianArray8ToDouble(valueBytes));
        		}
        		if("payload 3".equals(tag))
        		{
        			tos.read(valueBytes, 0, 8);
		        	System.out.println(Converter.bigEndianArray8ToDouble(valueBytes));
        			tos.read(valueBytes, 0, 8);
		        	System.out.println(Converter.bigEndianArray8ToDouble(valueBytes));
        		}
        		
        	}
        	System.out.println("done");

        	tos.close();
        	
        }
        catch(IOException exception)
        {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, exception);
        }
    }
}
