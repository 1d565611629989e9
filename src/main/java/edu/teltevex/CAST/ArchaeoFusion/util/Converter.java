/*
 * Static helpers that convert between byte arrays and Java primitives in either byte order, pack
 * strings into zero-filled fixed-width fields, format Calendar fields as date-time text, and
 * convert brace-delimited number lists, bits and hex digits to and from strings. Readers take the
 * first N bytes of an array and assemble them with mask and shift. Writers allocate a new N-byte
 * array and fill it the opposite way, so a double, float, long, int, short or char round-trips
 * through the writer and reader of the same type, width and byte order. The class holds no fields,
 * but calendarToString2 changes the Calendar it is given while it runs. main only prints sample
 * float bit patterns.
 */
package edu.teltevex.CAST.ArchaeoFusion.util;

import java.util.ArrayList;
import java.util.Calendar;

public class Converter
{
	//----------------------------------------------------------------------------------
	//
	//             *******************************************
	//             **                                       **
	//             **   FUNCTIONS THAT CONVERT BYTE ARRAY   **
	//             **    INTO PRIMITIVE DATA TYPES          **
	//             **                                       **
	//             *******************************************
	//
	//----------------------------------------------------------------------------------
	
	//
	//----------------------------------------------------------------------------------
	//
	//  FUNCTION TO CONVERT BYTE ARRAY TO A STRING
	//
	//----------------------------------------------------------------------------------
	//
		public static String arrayToString(byte[] array)
		{
			// new String(array) decodes with the platform default charset, so the character
			// positions checked below match the byte positions only for ASCII input, where each
			// byte becomes one char.
			String string = new String(array);
			// Defaults to the full length, so a string made only of printable characters is
			// returned whole; an empty array gives an empty string.
			int breakPoint = string.length();
			for(int i=0; i<string.length(); i++)
			{
				// The cut falls at the first character outside printable ASCII (space through
				// tilde), such as the zero bytes that pad fields written by stringToArray; for
				// bytes 'A','B',0,'C' the result is "AB", and the 'C' after the zero is dropped.
				if(string.charAt(i) < 32  ||  string.charAt(i) > 126)
				{
					breakPoint = i;
					break;
				}
			}
			
			// Only take the characters that are not binary garbage
			string = string.substring(0, breakPoint);
		return string;
		}
		
	//----------------------------------------------------------------------------------
	//
	//  FUNCTIONS TO CONVERT LITTLE ENDIAN BYTE ARRAYS TO DOUBLE, FLOAT, INT, AND SHORT
	//
	//----------------------------------------------------------------------------------
	//
		public static double littleEndianArray8ToDouble(byte[] array)
		{
			// Each byte is masked with 0xFFL before shifting, so a negative byte adds 0..255
			// instead of a sign-extended value; the shifted bytes fill separate bit ranges, so
			// adding them equals OR-ing them. Only indexes 0 to 7 are read: extra bytes are
			// ignored and a shorter array throws ArrayIndexOutOfBoundsException, which holds for
			// every reader below at its own width.
			long temp = 0;
			temp += (array[0] & 0xFFL) << 0;
			temp += (array[1] & 0xFFL) << 8;
			temp += (array[2] & 0xFFL) << 16;
			temp += (array[3] & 0xFFL) << 24;
			temp += (array[4] & 0xFFL) << 32;
			temp += (array[5] & 0xFFL) << 40;
			temp += (array[6] & 0xFFL) << 48;
			temp += (array[7] & 0xFFL) << 56;
		// longBitsToDouble reinterprets the assembled 64 bits as an IEEE 754 double, with array[0]
		// holding the lowest mantissa bits and array[7] the sign and top exponent bits.
		return Double.longBitsToDouble(temp);
		}
		                            
		public static double littleEndianArray4ToDouble(byte[] array)
		{
			// Reads a 4-byte float and widens it to double on return, so the result has only float
			// precision; it decodes bytes written by floatToLittleEndianArray4, not the first half
			// of an 8-byte double.
			int temp = 0;
			temp += (array[0] & 0xFF) << 0;
			temp += (array[1] & 0xFF) << 8;
			temp += (array[2] & 0xFF) << 16;
			temp += (array[3] & 0xFF) << 24;
		return Float.intBitsToFloat(temp);
		}
		
		public static float littleEndianArray4ToFloat(byte[] array)
		{
			int temp = 0;
			temp += (array[0] & 0xFF) << 0;
			temp += (array[1] & 0xFF) << 8;
			temp += (array[2] & 0xFF) << 16;
			temp += (array[3] & 0xFF) << 24;
		return Float.intBitsToFloat(temp);
		}
		
		/**
		 * Same assembly as the 8-byte double reader but returns the raw bits; when array[7] is
		 * 0x80 or more, the shift sets bit 63 and the long is negative.
		 */
		public static long littleEndianArray8ToLong(byte[] array)
		{
			long temp = 0;
			temp += (array[0] & 0xFFL) << 0;
			temp += (array[1] & 0xFFL) << 8;
			temp += (array[2] & 0xFFL) << 16;
			temp += (array[3] & 0xFFL) << 24;
			temp += (array[4] & 0xFFL) << 32;
			temp += (array[5] & 0xFFL) << 40;
			temp += (array[6] & 0xFFL) << 48;
			temp += (array[7] & 0xFFL) << 56;
		return temp;
		}
		
		public static long littleEndianArray4ToLong(byte[] array)
		{
			// The masks are long (0xFFL), so the four bytes form an unsigned value from 0 to
			// 4294967295: bytes -1,-1,-1,-1 give 4294967295 here but -1 from
			// littleEndianArray4ToInt.
			long temp = 0;
			temp += (array[0] & 0xFFL) << 0;
			temp += (array[1] & 0xFFL) << 8;
			temp += (array[2] & 0xFFL) << 16;
			temp += (array[3] & 0xFFL) << 24;
		return temp;
		}
		
		public static int littleEndianArray4ToInt(byte[] array)
		{
			// Byte 3 shifted by 24 reaches the sign bit, so the int is signed: bytes
			// 0x01,0x02,0x00,0x00 give 513, and 0x00,0x00,0x00,0x80 give Integer.MIN_VALUE.
			int temp = 0;
			temp += (array[0] & 0xFF) << 0;
			temp += (array[1] & 0xFF) << 8;
			temp += (array[2] & 0xFF) << 16;
			temp += (array[3] & 0xFF) << 24;
		return temp;
		}
		
		public static int littleEndianArray2ToInt(byte[] array)
		{
			// Two bytes held in an int stay unsigned, 0 to 65535: bytes -1,-1 give 65535.
			int temp = 0;
			temp += (array[0] & 0xFF) << 0;
			temp += (array[1] & 0xFF) << 8;
		return temp;
		}
		
		public static int littleEndianArray1ToInt(byte[] array)
		{
			// Masked to 0..255, unlike littleEndianArray1ToByte, which returns the signed byte
			// (-128..127).
			int temp = (array[0] & 0xFF) << 0;
		return temp;
		}
		
		public static short littleEndianArray2ToShort(byte[] array)
		{
			// The cast keeps the low 16 bits and treats bit 15 as the sign, so bytes -1,-1 give -1
			// where littleEndianArray2ToInt gives 65535.
			int temp = 0;
			temp += (array[0] & 0xFF) << 0;
			temp += (array[1] & 0xFF) << 8;
		return (short)temp;
		}
		
		public static char littleEndianArray2ToChar(byte[] array)
		{
			int temp = 0;
			temp += (array[0] & 0xFF) << 0;
			temp += (array[1] & 0xFF) << 8;
		return (char)temp;
		}
		
		public static byte littleEndianArray1ToByte(byte[] array)
		{
		// A single byte reads the same in either order, so this matches bigEndianArray1ToByte.
		return array[0];
		}
		
	//----------------------------------------------------------------------------------
	//
	//     FUNCTIONS TO CONVERT BIG ENDIAN BYTE ARRAYS TO DOUBLE, FLOAT, INT, AND SHORT
	//
	//----------------------------------------------------------------------------------
	//
		public static double bigEndianArray8ToDouble(byte[] array)
		{
			// Mirror of the little-endian reader: array[0] supplies the most significant byte and
			// array[7] the least.
			long temp = 0;
			temp += (array[7] & 0xFFL) << 0;
			temp += (array[6] & 0xFFL) << 8;
			temp += (array[5] & 0xFFL) << 16;
			temp += (array[4] & 0xFFL) << 24;
			temp += (array[3] & 0xFFL) << 32;
			temp += (array[2] & 0xFFL) << 40;
			temp += (array[1] & 0xFFL) << 48;
			temp += (array[0] & 0xFFL) << 56;
		return Double.longBitsToDouble(temp);
		}
		                            
		/**
		 * Like littleEndianArray4ToDouble, this decodes a 4-byte float and widens it to double.
		 */
		public static double bigEndianArray4ToDouble(byte[] array)
		{
			int temp = 0;
			temp += (array[3] & 0xFF) << 0;
			temp += (array[2] & 0xFF) << 8;
			temp += (array[1] & 0xFF) << 16;
			temp += (array[0] & 0xFF) << 24;
		return Float.intBitsToFloat(temp);
		}
		
		public static float bigEndianArray4ToFloat(byte[] array)
		{
			int temp = 0;
			temp += (array[3] & 0xFF) << 0;
			temp += (array[2] & 0xFF) << 8;
			temp += (array[1] & 0xFF) << 16;
			temp += (array[0] & 0xFF) << 24;
		return Float.intBitsToFloat(temp);
		}
		
		public static long bigEndianArray8ToLong(byte[] array)
		{
			long temp = 0;
			temp += (array[7] & 0xFFL) << 0;
			temp += (array[6] & 0xFFL) << 8;
			temp += (array[5] & 0xFFL) << 16;
			temp += (array[4] & 0xFFL) << 24;
			temp += (array[3] & 0xFFL) << 32;
			temp += (array[2] & 0xFFL) << 40;
			temp += (array[1] & 0xFFL) << 48;
			temp += (array[0] & 0xFFL) << 56;
		return temp;
		}
		
		/**
		 * Unsigned, like the little-endian version: bytes 0x80,0,0,0 give 2147483648 here but
		 * Integer.MIN_VALUE from bigEndianArray4ToInt.
		 */
		public static long bigEndianArray4ToLong(byte[] array)
		{
			long temp = 0;
			temp += (array[3] & 0xFFL) << 0;
			temp += (array[2] & 0xFFL) << 8;
			temp += (array[1] & 0xFFL) << 16;
			temp += (array[0] & 0xFFL) << 24;
		return temp;
		}
		
		public static int bigEndianArray4ToInt(byte[] array)
		{
			// Bytes 0x00,0x00,0x02,0x01 give 513, the same as the little-endian reader gives for
			// the reversed array.
			int temp = 0;
			temp += (array[3] & 0xFF) << 0;
			temp += (array[2] & 0xFF) << 8;
			temp += (array[1] & 0xFF) << 16;
			temp += (array[0] & 0xFF) << 24;
		return temp;
		}
		
		public static int bigEndianArray2ToInt(byte[] array)
		{
			// Unsigned 0..65535: bytes 0x01,0x00 give 256.
			int temp = 0;
			temp += (array[1] & 0xFF) << 0;
			temp += (array[0] & 0xFF) << 8;
		return temp;
		}
		
		public static int bigEndianArray1ToInt(byte[] array)
		{
			int temp = (array[0] & 0xFF) << 0;
		return temp;
		}
		
		public static short bigEndianArray2ToShort(byte[] array)
		{
			// Signed after the cast: bytes 0x80,0x00 give -32768.
			int temp = 0;
			temp += (array[1] & 0xFF) << 0;
			temp += (array[0] & 0xFF) << 8;
		return (short)temp;
		}
		
		public static char bigEndianArray2ToChar(byte[] array)
		{
			int temp = 0;
			temp += (array[1] & 0xFF) << 0;
			temp += (array[0] & 0xFF) << 8;
		return (char)temp;
		}
		
		public static byte bigEndianArray1ToByte(byte[] array)
		{
		return array[0];
		}
		
	//----------------------------------------------------------------------------------
	//
	//  FUNCTIONS TO CONVERT STRING INTO A BYTE ARRAY
	//
	//----------------------------------------------------------------------------------
	//
		//-----------------------------------------
		// FUNCTION TO CREATE A BYTE ARRAY THAT
		// HOLDS A FIXED WIDTH STRING FIELD
		// BY ADDING NULL CHARACTERS
		// AND TRUNCATING THE STRING IF NECESSARY
		//-----------------------------------------
		public static byte[] stringToArray(int arraySize, String string)
		{
			// The result is always exactly arraySize long, whatever the string length; a negative
			// arraySize throws NegativeArraySizeException.
			byte[] array = new byte[arraySize];
			//----------------------------
			// Store the string
			//----------------------------
				if(string == null)
				{
					// A null string is treated as empty, giving an all-zero array.
					string = new String();
				}
				for(int i=0; i<string.length() && i<arraySize; i++)
				{
					// The cast keeps only the low 8 bits of each char, so chars 0..255 map one to
					// one and higher chars lose their top bits. A string of arraySize or more
					// chars fills the field with no trailing zero: "ABCDEFG" with size 3 gives A,
					// B, C.
					array[i] = (byte)(string.charAt(i));
				}
			//----------------------------
			// Fill the remaining space
			// with null characters,
			// NOT spaces, for maximum
			// compatibility with C
			// string input and output.
			//----------------------------
				for(int i=string.length(); i<arraySize; i++)
				{
					// The fill starts at the string length, so it does nothing when the string
					// fills the field; "AB" with size 5 gives A, B, 0, 0, 0, which
					// arrayToString(byte[]) reads back as "AB".
					array[i] = (byte)(0);
				}
		return array;
		}
	
	//----------------------------------------------------------------------------------
	//
	//  FUNCTIONS TO CONVERT DOUBLE, FLOAT, LONG, INT, SHORT, CHAR, AND BYTE
	//  INTO LITTLE ENDIAN BYTE ARRAYS
	//
	//----------------------------------------------------------------------------------
	//
		public static byte[] doubleToLittleEndianArray8(double number)
		{
			byte[] array = new byte[8];
			// doubleToRawLongBits keeps the exact bit pattern, including NaN payloads, so
			// littleEndianArray8ToDouble on the result returns the same bits.
			long l = Double.doubleToRawLongBits(number);
			// Shifting right by 8 times k and masking with 0xFF isolates byte k, and the cast
			// stores it as a signed byte; byte 0 gets the least significant 8 bits.
			array[0] = (byte)((l >> 0) & 0xFF);
			array[1] = (byte)((l >> 8) & 0xFF);
			array[2] = (byte)((l >> 16) & 0xFF);
			array[3] = (byte)((l >> 24) & 0xFF);
			array[4] = (byte)((l >> 32) & 0xFF);
			array[5] = (byte)((l >> 40) & 0xFF);
			array[6] = (byte)((l >> 48) & 0xFF);
			array[7] = (byte)((l >> 56) & 0xFF);
		return array;
		}
		                            
		public static byte[] floatToLittleEndianArray4(float f)
		{
			byte[] array = new byte[4];
			int i = Float.floatToRawIntBits(f);
			array[0] = (byte)((i >> 0) & 0xFF);
			array[1] = (byte)((i >> 8) & 0xFF);
			array[2] = (byte)((i >> 16) & 0xFF);
			array[3] = (byte)((i >> 24) & 0xFF);
		return array;
		}
		
		public static byte[] longToLittleEndianArray8(long l)
		{
			byte[] array = new byte[8];
			array[0] = (byte)((l >> 0) & 0xFF);
			array[1] = (byte)((l >> 8) & 0xFF);
			array[2] = (byte)((l >> 16) & 0xFF);
			array[3] = (byte)((l >> 24) & 0xFF);
			array[4] = (byte)((l >> 32) & 0xFF);
			array[5] = (byte)((l >> 40) & 0xFF);
			array[6] = (byte)((l >> 48) & 0xFF);
			array[7] = (byte)((l >> 56) & 0xFF);
		return array;
		}
		
		public static byte[] longToLittleEndianArray4(long l)
		{
			// Only the low 32 bits of the long are written: 4294967296 gives four zero bytes, and
			// 4294967295 gives four 0xFF bytes, which littleEndianArray4ToLong reads back as
			// 4294967295.
			byte[] array = new byte[4];
			array[0] = (byte)((l >> 0) & 0xFF);
			array[1] = (byte)((l >> 8) & 0xFF);
			array[2] = (byte)((l >> 16) & 0xFF);
			array[3] = (byte)((l >> 24) & 0xFF);
		return array;
		}
		
		public static byte[] intToLittleEndianArray4(int i)
		{
			byte[] array = new byte[4];
			array[0] = (byte)((i >> 0) & 0xFF);
			array[1] = (byte)((i >> 8) & 0xFF);
			array[2] = (byte)((i >> 16) & 0xFF);
			array[3] = (byte)((i >> 24) & 0xFF);
		return array;
		}
		
		public static byte[] intToLittleEndianArray2(int i)
		{
			// Only the low 16 bits are written: 70000 (0x11170) gives 0x70,0x11, which
			// littleEndianArray2ToInt reads back as 4464.
			byte[] array = new byte[2];
			array[0] = (byte)((i >> 0) & 0xFF);
			array[1] = (byte)((i >> 8) & 0xFF);
		return array;
		}
		
		public static byte[] intToLittleEndianArray1(int i)
		{
			// Only the low 8 bits are kept, so 300 gives 44.
			byte[] array = new byte[1];
			array[0] = (byte)((i >> 0) & 0xFF);
		return array;
		}
		
		public static byte[] shortToLittleEndianArray2(short s)
		{
			byte[] array = new byte[2];
			// >> sign-extends a negative short, but the 0xFF mask keeps just the selected byte, so
			// -1 gives 0xFF,0xFF.
			array[0] = (byte)((s >> 0) & 0xFF);
			array[1] = (byte)((s >> 8) & 0xFF);
		return array;
		}
		
		public static byte[] charToLittleEndianArray2(char c)
		{
			byte[] array = new byte[2];
			array[0] = (byte)((c >> 0) & 0xFF);
			array[1] = (byte)((c >> 8) & 0xFF);
		return array;
		}
		
		public static byte[] byteToLittleEndianArray1(byte b)
		{
			byte[] array = new byte[1];
			// The shift by 0 and the mask leave the bits unchanged, so the result is a one-element
			// array holding b.
			array[0] = (byte)((b >> 0) & 0xFF);
		return array;
		}
		
	//----------------------------------------------------------------------------------
	//
	//  FUNCTIONS TO CONVERT DOUBLE, FLOAT, LONG, INT, SHORT, CHAR, AND BYTE
	//  INTO BIG ENDIAN BYTE ARRAYS
	//
	//----------------------------------------------------------------------------------
	//
		public static byte[] doubleToBigEndianArray8(double number)
		{
			byte[] array = new byte[8];
			// The big-endian writers put the most significant byte in array[0]: 1.0 has raw bits
			// 0x3FF0000000000000, so it gives 0x3F, 0xF0 and then six zeros.
			long l = Double.doubleToRawLongBits(number);
			array[7] = (byte)((l >> 0) & 0xFF);
			array[6] = (byte)((l >> 8) & 0xFF);
			array[5] = (byte)((l >> 16) & 0xFF);
			array[4] = (byte)((l >> 24) & 0xFF);
			array[3] = (byte)((l >> 32) & 0xFF);
			array[2] = (byte)((l >> 40) & 0xFF);
			array[1] = (byte)((l >> 48) & 0xFF);
			array[0] = (byte)((l >> 56) & 0xFF);
		return array;
		}
		                            
		public static byte[] floatToBigEndianArray4(float f)
		{
			byte[] array = new byte[4];
			int i = Float.floatToRawIntBits(f);
			array[3] = (byte)((i >> 0) & 0xFF);
			array[2] = (byte)((i >> 8) & 0xFF);
			array[1] = (byte)((i >> 16) & 0xFF);
			array[0] = (byte)((i >> 24) & 0xFF);
		return array;
		}
		
		public static byte[] longToBigEndianArray8(long l)
		{
			byte[] array = new byte[8];
			array[7] = (byte)((l >> 0) & 0xFF);
			array[6] = (byte)((l >> 8) & 0xFF);
			array[5] = (byte)((l >> 16) & 0xFF);
			array[4] = (byte)((l >> 24) & 0xFF);
			array[3] = (byte)((l >> 32) & 0xFF);
			array[2] = (byte)((l >> 40) & 0xFF);
			array[1] = (byte)((l >> 48) & 0xFF);
			array[0] = (byte)((l >> 56) & 0xFF);
		return array;
		}
		
		public static byte[] longToBigEndianArray4(long l)
		{
			// As in the little-endian version, only the low 32 bits of the long are written.
			byte[] array = new byte[4];
			array[3] = (byte)((l >> 0) & 0xFF);
			array[2] = (byte)((l >> 8) & 0xFF);
			array[1] = (byte)((l >> 16) & 0xFF);
			array[0] = (byte)((l >> 24) & 0xFF);
		return array;
		}
		
		public static byte[] intToBigEndianArray4(int i)
		{
			byte[] array = new byte[4];
			array[3] = (byte)((i >> 0) & 0xFF);
			array[2] = (byte)((i >> 8) & 0xFF);
			array[1] = (byte)((i >> 16) & 0xFF);
			array[0] = (byte)((i >> 24) & 0xFF);
		return array;
		}
		
		public static byte[] intToBigEndianArray2(int i)
		{
			// Only the low 16 bits are written, most significant first, so 256 gives 0x01,0x00.
			byte[] array = new byte[2];
			array[1] = (byte)((i >> 0) & 0xFF);
			array[0] = (byte)((i >> 8) & 0xFF);
		return array;
		}
		
		public static byte[] intToBigEndianArray1(int i)
		{
			byte[] array = new byte[1];
			array[0] = (byte)((i >> 0) & 0xFF);
		return array;
		}
		
		public static byte[] shortToBigEndianArray2(short s)
		{
			byte[] array = new byte[2];
			array[1] = (byte)((s >> 0) & 0xFF);
			array[0] = (byte)((s >> 8) & 0xFF);
		return array;
		}
		
		public static byte[] charToBigEndianArray2(char c)
		{
			byte[] array = new byte[2];
			array[1] = (byte)((c >> 0) & 0xFF);
			array[0] = (byte)((c >> 8) & 0xFF);
		return array;
		}
		
		public static byte[] byteToBigEndianArray1(byte b)
		{
			byte[] array = new byte[1];
			array[0] = (byte)((b >> 0) & 0xFF);
		return array;
		}
	
	//
	//------------------------------------------
	// FUNCTIONS FOR CONVERTING CALENDAR 
	// INTO DATE AND TIME STRINGS
	//------------------------------------------
	//
		public static String calendarToString(Calendar calendar)
		{
		// Calendar.MONTH counts from 0, hence the +1. Fields are not zero-padded, so a minute of 4
		// prints as "4" and a millisecond of 5 as "5", and the text does not sort or split at
		// fixed widths.
		return    calendar.get(Calendar.YEAR) + "-" + 
			     (calendar.get(Calendar.MONTH) + 1) + "-" + 
			      calendar.get(Calendar.DAY_OF_MONTH) + " " +   
			      calendar.get(Calendar.HOUR_OF_DAY) + ":" + 
			      calendar.get(Calendar.MINUTE) + ":" + 
			      calendar.get(Calendar.SECOND) + "." +
			      calendar.get(Calendar.MILLISECOND);
		}
		public static String calendarToStringFloor(Calendar calendar)
		{
		// Each field after the year is padded to two digits, giving 14 digits when the year has
		// four, and the milliseconds are dropped, which truncates toward the earlier second.
		return    calendar.get(Calendar.YEAR) + 
				  frontPad(2, '0', Integer.toString(calendar.get(Calendar.MONTH) + 1)) +
			      frontPad(2, '0', calendar.get(Calendar.DAY_OF_MONTH) + "") +   
			      frontPad(2, '0', calendar.get(Calendar.HOUR_OF_DAY) + "") + 
			      frontPad(2, '0', calendar.get(Calendar.MINUTE) + "") + 
			      frontPad(2, '0', calendar.get(Calendar.SECOND) + "");
		}
		public static String calendarToStringCeiling(Calendar calendar)
		{
			// Example: second 59 with millisecond 1 adds one second, so the output shows second 00
			// of the next minute; millisecond 0 adds nothing and gives the same text as
			// calendarToStringFloor.
			int secondsAdjustment = 0;
			// Any nonzero millisecond rounds up to the next second on a copy of the calendar,
			// carrying into the minute and beyond. The calendar passed in is not changed.
			if(calendar.get(Calendar.MILLISECOND) > 0)
			{
				secondsAdjustment = 1;
			}
			calendar = (Calendar)calendar.clone();
			calendar.add(Calendar.SECOND, secondsAdjustment);
		return    calendar.get(Calendar.YEAR) + 
				  frontPad(2, '0', Integer.toString(calendar.get(Calendar.MONTH) + 1)) +
			      frontPad(2, '0', calendar.get(Calendar.DAY_OF_MONTH) + "") +   
			      frontPad(2, '0', calendar.get(Calendar.HOUR_OF_DAY) + "") + 
			      frontPad(2, '0', calendar.get(Calendar.MINUTE) + "") + 
			      frontPad(2, '0', calendar.get(Calendar.SECOND) + "");
		}
		
		//-----------------------------------------
		// YYYYMMDDHHMMSS string rounded to the
		// nearest second
		//-----------------------------------------
		public static String calendarToString2(Calendar calendar)
		{
			int s = calendar.get(Calendar.SECOND);
			int secondsAdjustment = 0;
			
			// Temporarily add half a second so the seconds are rounded
			calendar.set(Calendar.MILLISECOND, calendar.get(Calendar.MILLISECOND) + 500);
			
			// With the default lenient Calendar, the extra half second carries into the next
			// second when milliseconds are 500 or more: 59.600 seconds becomes 60.100 and prints
			// as second 00 of the next minute, while 59.499 stays at 59. The caller's Calendar is
			// changed in place during the call, so it must not be read by other code at the same
			// time.
			String dateString =   
				  calendar.get(Calendar.YEAR) + 
				  frontPad(2, '0', Integer.toString(calendar.get(Calendar.MONTH) + 1)) +
			      frontPad(2, '0', calendar.get(Calendar.DAY_OF_MONTH) + "") +   
			      frontPad(2, '0', calendar.get(Calendar.HOUR_OF_DAY) + "") + 
			      frontPad(2, '0', calendar.get(Calendar.MINUTE) + "") + 
			      frontPad(2, '0', calendar.get(Calendar.SECOND) + "");
			
			// Change the milliseconds back to what they had been
			// and return the date string
			calendar.set(Calendar.MILLISECOND, calendar.get(Calendar.MILLISECOND) - 500);
			return dateString;
		}
	
	//
	//------------------------------------------
	// CONVENIENCE FUNCTION TO FRONT PAD A 
	// STRING WITH CHARACTERS
	//------------------------------------------
	//
		public static String frontPad(int length, char padChar, String string)
		{
			String output = new String();
			// padCount is zero or negative when the string already has the length or more, so
			// nothing is added and nothing is cut: frontPad(2,'0',"7") gives "07" and
			// frontPad(2,'0',"123") gives "123". A null string throws NullPointerException here.
			int padCount = (length - string.length());
			for(int i=0; i<padCount; i++)
			{
				output += padChar;
			}
			output += string;
		return output;
		}
		
	//----------------------------------------------------------------------------------
	//
	//  FUNCTIONS TO CONVERT A FORMATTED STRING INTO A DOUBLE ARRAY AND VICE VERSA
	//
	//----------------------------------------------------------------------------------
	//
		//-----------------------------------------
		// Function to convert string with the
		// following format into a double array:
		//
		// "{{3.5},{2,7},{1,4,9,12,34},{317}}"
		//-----------------------------------------
		public static double[][] stringTo2DArray(String string)
		{
			int i = string.indexOf(string);
			
			// Determine the number of arrays
			int countA = -1;
			// countA starts at -1 so the outer brace is not counted: "{{3.5},{2,7}}" holds three
			// '{' and gives 2 rows.
			int index = string.indexOf('{');
			while(index != -1)
			{
				countA++;
				index = string.indexOf('{', (index + 1));
			}
			
			// A string with no '{', or only the outer one (such as "{}" from arrayToString of an
			// empty array), gives a 0-by-0 array.
			if(countA == -1  ||  countA == 0)
			{
				return new double[0][0];
			}
			else
			{
				// Initialize the double array
				double[][] array = new double[countA][];
				
				// Fill the double array
				int beginIndex = string.indexOf('{') + 1;
				int endIndex;
				for(i=0; i<array.length; i++)
				{
					// Trace for "{{3.5},{2,7}}": beginIndex starts at 1 and the first '}' is at 5,
					// so endIndex is 6 and the row text is "{3.5}"; the next '{' is at 7 and the
					// next '}' at 11, so the second row text is "{2,7}".
					endIndex = string.indexOf('}', beginIndex) + 1;
					array[i] = stringTo1DArray(string.substring(beginIndex, endIndex));
					// Jumps to the next '{' after the closing brace, which skips the comma between
					// rows; after the last row the loop ends before this value is used.
					beginIndex = string.indexOf('{', endIndex);
				}
			return array;
			}
		}
	
		public static double[] stringTo1DArray(String string)
		{
			// Each number runs from just after '{' or a comma up to the next comma, or up to the
			// first '}' for the last number, and is trimmed, so "{ 2 , 7 }" gives 2.0 and 7.0. The
			// comma search does not stop at '}', so the string must hold one array;
			// stringTo2DArray passes each row's text on its own.
			int beginIndex = string.indexOf('{') + 1;
			int closingIndex = string.indexOf('}');
			int endIndex = 0;
			int commaIndex = 0;
			
			// Determine the contents of the array
			ArrayList<Double> arrayList = new ArrayList<Double>();
			// Trace for "{2,7}": the comma at 2 gives "2" from indexes 1 to 2; the search from 3
			// finds no comma, so endIndex becomes the '}' at 4, "7" is read, and the loop stops.
			while(commaIndex != -1)
			{
				commaIndex = string.indexOf(',', beginIndex);
				
				//-----------------------------------------------
				// Comma not found so this is a single element 
				// array or the last element in the array
				//-----------------------------------------------
					if(commaIndex == -1)
					{
						endIndex = closingIndex;
					}
				//-----------------------------------------------
				// Comma found so this array has more than
				// a single element
				//-----------------------------------------------
					else
					{
						endIndex = commaIndex;
					}
					// Double.valueOf throws NumberFormatException for empty or non-numeric text,
					// so "{}" or "{1,,2}" fails instead of giving an empty entry.
					arrayList.add( Double.valueOf( string.substring(beginIndex, endIndex).trim() ) );
				
				beginIndex = endIndex + 1;
			}
			
			// Create the array with the detected contents
			double[] array = new double[arrayList.size()];
			for(int j=0; j<array.length; j++)
			{
				array[j] = arrayList.get(j);
			}
		return array;
		}
	
		public static String arrayToString(double[][] array)
		{
			String string = new String();
			// Produces the format stringTo2DArray parses; numbers print through Double.toString,
			// so rows {2,7} come back as "{{2.0,7.0}}", and an empty outer array gives "{}", which
			// parses back to 0 by 0.
			string = string + "{";
			for(int i=0; i<array.length; i++)
			{
				if(i>0)
				{
					string = string + ",";
				}
				string = string + arrayToString(array[i]);
			}
			string = string + "}";
		return string;
		}
	
		public static String arrayToString(double[] array)
		{
			String string = new String();
			string = string + "{";
			for(int i=0; i<array.length; i++)
			{
				if(i>0)
				{
					string = string + ",";
				}
				// Concatenation uses Double.toString, so very large or very small values appear in
				// E notation such as 1.0E10, which Double.valueOf in stringTo1DArray accepts.
				string = string + array[i];
			}
			string = string + "}";
		return string;
		}
	
	//----------------------------------------------------------------------------------
	//
	//  BIT AND HEX STRING CONVERSION METHODS
	//
	//----------------------------------------------------------------------------------
	//
		public static String toBitString(double bits)
		{
			// Raw bits are used, so a NaN is shown with its stored payload.
			long l = Double.doubleToRawLongBits(bits);
		return toBitString(l);
		}
		public static String toBitString(float bits)
		{
			int i = Float.floatToRawIntBits(bits);
		return toBitString(i);
		}
		
		/**
		 * Returns the 64 bits as a string of ones and zeros,
		 * grouped by byte
		 */
		public static String toBitString(long bits)
		{
			String string = "";
			// Goes from bit 63 down to bit 0, most significant first, with a space after bits 56,
			// 48 and so on down to 0: 64 digits and 8 spaces, including a trailing one.
			for(int i=63; i>=0; i--)
			{
				string = string + ((bits >> i) & 0x1L);
				if(i % 8 == 0)
				{
					string = string + ' ';
				}
			}
		return string;
		}
		
		/**
		 * Returns the 32 bits as a string of ones and zeros,
		 * grouped by byte
		 */
		public static String toBitString(int bits)
		{
			String string = "";
			// Example: 5 gives "00000000 00000000 00000000 00000101 ".
			for(int i=31; i>=0; i--)
			{
				string = string + ((bits >> i) & 0x1);
				if(i % 8 == 0)
				{
					string = string + ' ';
				}
			}
		return string;
		}
		
	public static String toHexString(double bits)
	{
		long l = Double.doubleToRawLongBits(bits);
	return toHexString(l);
	}
	public static String toHexString(float bits)
	{
		int i = Float.floatToRawIntBits(bits);
	return toHexString(i);
	}
	
	/**
	 * Returns 64 bit hex values, grouped by byte
	 */
	public static String toHexString(long bits)
	{
		String string = "";
		// Steps four bits at a time from the top nibble (bits 60 to 63) down to bits 0 to 3,
		// giving 16 hex digits.
		for(int i=60; i>=0; i-=4)
		{
			long l = (bits >> i) & 0xF;
			// Nibbles 10 to 15 plus 55 give 65 to 70, the ASCII codes of 'A' to 'F'; nibbles 0 to
			// 9 plus 48 give '0' to '9'.
			if(l > 9)
			{
				l += 55;
			}
			else
			{
				l += 48;
			}
			string = string + (char)l;
			// i is a multiple of 8 after every second nibble, so a space follows each byte,
			// including the last.
			if(i % 8 == 0)
			{
				string = string + ' ';
			}
		}
	return string;
	}
	
	/**
	 * Returns 32 bit hex values, grouped by byte
	 */
	public static String toHexString(int bits)
	{
		String string = "";
		// Example: 255 gives "00 00 00 FF ", and -1 gives "FF FF FF FF ".
		for(int i=28; i>=0; i-=4)
		{
			int l = (bits >> i) & 0xF;
			if(l > 9)
			{
				l += 55;
			}
			else
			{
				l += 48;
			}
			string = string + (char)l;
			if(i % 8 == 0)
			{
				string = string + ' ';
			}
		}
	return string;
	}
	
	//----------------------------------------------------------------------------------
	//
	//  TESTING FUNCTIONS
	//
	//----------------------------------------------------------------------------------
	//
		
		public static void print(float theFloat)
		{
			// Prints the float, then the hex and binary forms of its raw bits, tab-separated on
			// one line.
			System.out.println(theFloat + ": \t" + Converter.toHexString(theFloat) + "  \t" + Converter.toBitString(theFloat));
		}
		
		/**
		 * Treats the int as raw float bits.
		 */
		public static void print(int floatBits)
		{
			// The hex column goes through the float overload, which turns the float back into bits
			// with floatToRawIntBits, while the binary column uses floatBits directly.
			System.out.println(Float.intBitsToFloat(floatBits) + ": \t" + Converter.toHexString(Float.intBitsToFloat(floatBits)) + "  \t" + Converter.toBitString(floatBits));
		}
		
		/**
		 * Prints a fixed series of int bit patterns and float literals through the two print
		 * overloads, with blank lines between groups; it reads no arguments and writes only to
		 * standard output.
		 */
		public static void main(String args[])
		{
			byte[] byte2 = new byte[2];
			byte2[0] = -1;
			byte2[1] = -1;
			
			// Ints this small, read as float bits, are subnormal floats, so the first column shows
			// values very close to zero.
			Converter.print(214);
			Converter.print(198);
			Converter.print(142);
			Converter.print(227);
			System.out.println();
			
			Converter.print(65);
			Converter.print(66);
			Converter.print(194);
			System.out.println();
			
			Converter.print(65);
			Converter.print(66);
			Converter.print(194);
			System.out.println();
			
			Converter.print(65);
			Converter.print(66);
			Converter.print(194);
			System.out.println();
			
			Converter.print(65);
			Converter.print(66);
			Converter.print(194);
			System.out.println();
			
			System.out.println();
			System.out.println();
			Converter.print(1099243192);
			// The argument is a constant XOR-ed with the bits that floatToIntBits gives for a
			// float literal, and it is printed as float bits like any other int.
			Converter.print(  0x97d62af3 ^  Float.floatToIntBits(16.64f));
			Converter.print(-1747571981);
			Converter.print(16.64f);
			System.out.println();
			
			Converter.print(-2025527801);
			Converter.print(14.85f);
			System.out.println();
			
			Converter.print(-807616069);
			Converter.print(13.44f);
			System.out.println();
			
			Converter.print(-1564194472);
			Converter.print(12.93f);
			System.out.println();
			System.out.println();
			
			Converter.print(-2076216458);
			Converter.print(37.5f);
			System.out.println();
			
			Converter.print(-863864094);
			Converter.print(36.1f);
			System.out.println();
			
			Converter.print(-1583774746);
			Converter.print(34.69f);
			System.out.println();
			
			Converter.print( 1108034454);
			Converter.print(  0x945877dd ^  Float.floatToIntBits(34.82f));
			Converter.print(-1806141475);
			Converter.print(34.82f);
			System.out.println();
			System.out.println();
			
			Converter.print( 1290063896);
			Converter.print(-61.7f);
			System.out.println();
			
			Converter.print( 568626620);
			Converter.print(-61.95f);
			System.out.println();
			
			Converter.print(-1032402764);
			Converter.print(0x1425fcff ^ Float.floatToIntBits(-61.7f));
			Converter.print( 338033919);
			Converter.print(-61.7f);
			System.out.println();
			
			Converter.print( 73383899);
			Converter.print(-61.7f);
			System.out.println();
		}
}
