package com.zalberio.util;

/**
 * Two unrelated schemes: encryptString and decryptString form one pair, and simpleEncryptString
 * and simpleDecryptString form the other. Output of one pair cannot be read by the other.
 */
public final class StringEncryptionUtil
{
   /* The key used to scramble the data in encryptString and unscramble
    * the data in decryptString.  The size of this array cannot change.
    * It must be used in order - the ith value must be applied to the i%3 value
    * of the string being encrypted or decrypted.
    */
   private static final int[] KEY = {0, 0, 0};

	/*
	 * Encrypts the input string so that a human cannot read it.  This method
	 * also guarantees that the encrypted string returned will
    * produce the input string when passed into decryptString.
	 * s The string to encrypt
	 * returns The encrypted string
	 */
	public static String encryptString(String s)
	{
      // don't allow null arguments
      if (s == null) throw new IllegalArgumentException(s);

      // convert my strings into arrays of bytes
      byte[] unencryptedBytes = s.getBytes();
      // This is a byte count in the platform default charset, so a multi-byte character counts
      // more than once against the 127 limit.
      int decryptedLength = unencryptedBytes.length;

      // this simple version is only guaranteed for lengths up to and
      // including 127.
      if (decryptedLength > 127) throw new IllegalArgumentException(s);

      // Since the unencoded string is made up of 2 times the number of
      // decoded characters, plus the length being made up of 2 characters
      // rounding up to the nearest multiple of 3 gives me the minimum size
      // of the encrypted string
      int encryptedLength =
         (int)(Math.ceil((double)(decryptedLength*2+2)/3.0)*3.0);
      byte[] encryptedBytes = new byte[encryptedLength];

      // add the length to the first value
      encryptedBytes[0] = (byte)(KEY[0]+decryptedLength);

      // walk through the real bytes
      for (int i=0; i<decryptedLength; i++)
      {
         // each character is stored at every second position
         encryptedBytes[(i*2)+2] = unencryptedBytes[i];
      }

      // walk through the filler data
      for (int i=(decryptedLength*2)+1; i<encryptedLength; i++)
      {
         // The byte cast wraps, so the filler value can be any byte.
         encryptedBytes[i] = (byte)(decryptedLength+(5*i)+KEY[i%3]);
      }

      // walk through the unencrypted characters, boosting each of them by
      // the key. Values that turn negative are shifted back up, and that
      // fact is encoded in the parity of the preceding byte
      for (int i=1; i<(decryptedLength*2)+1; i+=2)
      {
         // here I boost the value of the next character by a key, so the
         // unscrambling will be order-specific - losing or gaining characters
         // will create the wrong string
         byte currentValue =
            (byte)(encryptedBytes[i+1]+KEY[(i+1)%3]);
       	// Set to 1 only when this data byte had to be shifted up by 128; the parity of the marker
       	// carries that fact to decryptString.
       	int carryover = 0;

         // if the value is less than 0, add 128 to bring it back
         // into the range 0-127 and remember the carryover
         if (currentValue < 0)
         {
            currentValue += 128;
            carryover = 1;
         }

         // store the encrypted value in the position i+1
         encryptedBytes[i+1] = currentValue;

         // the preceding byte holds the position plus the carryover,
         // boosted by the key
         byte previousTransform =
            (byte)(carryover+
               i-1+
               KEY[i%3]);

         // keep the stored byte non-negative
         if (previousTransform < 0)
            previousTransform += 128;

         // The marker must be written after its data byte is settled, because its value depends on
         // carryover.
         encryptedBytes[i] = previousTransform;
      }

      // create a string out of the array of bytes and return it.
      return new String(encryptedBytes);
	}

	/*
	 * Decrypts a string that was produced by encryptString.  This method should
    * produce the original string when given the encrypted string.
	 * s The string to decrypt
	 * returns The decrypted string
	 */
	public static String decryptString(String s)
	{
      // don't allow null arguments
      if (s == null) throw new IllegalArgumentException(s);

      // convert my string into an array of bytes
      byte[] encryptedBytes = s.getBytes();
      // the length is just the first value, minus the key's constant
      int decryptedLength = encryptedBytes[0]-KEY[0];
      // The result size comes only from byte 0; the string is read in that many marker and data
      // pairs starting at position 1.
      byte[] unencryptedBytes = new byte[decryptedLength];

      // walk through the array of encrypted chars and rebuild the unencrypted
      // string data
      int index = 0;
      // walk through all the pairs of values
      for (int i=1; i<(decryptedLength*2)+1; i+=2)
      {
         // unscramble this byte by removing the key's value from it
         byte firstByte =
            (byte)(encryptedBytes[i]-KEY[i%3]);
         byte secondByte =
            (byte)(encryptedBytes[i+1]-KEY[((i+1)%3)]);

         // an odd first byte marks a character that was shifted up by 128
         // during encryption, so undo that shift
         if (firstByte%2 == 1)
            secondByte -= 128;

         // set the ith data byte to secondByte
         unencryptedBytes[index] = secondByte;
         index++;
      }

      // return a string that's created out of the byte array
      return new String(unencryptedBytes);
	}

	/*
	 * Encrypts the input string so that a human cannot read it.  This is a very
    * simple shifting of characters, and should not be considered secure.
	 * s The string to encrypt
	 * returns The encrypted string
	 */
	public static String simpleEncryptString(String s)
	{
      // A null s fails inside toChars.
      char[] chars = toChars(s);
      encodeChars(chars);
		return new String(chars);
	}

	/*
	 * Decrypts a string that was produced by simpleEncryptString.
	 * s The string to decrypt
	 * returns The decrypted string
	 */
	public static String simpleDecryptString(String s)
	{
      char[] chars = toChars(s);
      decodeChars(chars);
		return new String(chars);
	}

	/*
    * Returns an array of chars from the input string.
	 * s: the string to convert
	 * returns a new char array with characters from s in them
	 */
   private static char[] toChars(String s)
   {
      char[] chars = new char[s.length()];
      // Returns a fresh array, so the in-place encoding never touches s.
      s.getChars(0, s.length(), chars, 0);
      return chars;
	}

	/*
    * Encodes the characters in place.
	 * chars: A character array that's transformed to an unreadable set
	 */
   private static void encodeChars(char[] chars)
   {
      // Shifts repeat 1, 2, 3 by position; for example, "abc" encodes to "```". Char arithmetic
      // wraps within 16 bits, so decodeChars restores any value.
      for (int i=0; i<chars.length; i++)
      {
         // take the value of the char and subtract 1 plus i mod 3, so
         // neighbouring chars are shifted by different amounts
         chars[i] -= (i%3)+1;
      }
   }

	/*
    * Decodes the characters in place.
	 * chars: A character array that's turned into the original set
	 */
   private static void decodeChars(char[] chars)
   {
      for (int i=0; i<chars.length; i++)
      {
         // take the value of the encoded char back to normal by adding
         // 1 plus i mod 3, as shown above
         chars[i] += (i%3)+1;
      }
   }
}
