/*
 * Checked exception pairing a message with an integer code; constructors without a code argument
 * set it to 10005, and getCode returns whatever was stored.
 */
package com.zalberio.geocode;

public class MapMarkerException extends Exception implements MapMarkerConstants
{
      private int m_serverCode;	

      public MapMarkerException ()
      {
	  m_serverCode = 10005;
      } 

      public MapMarkerException ( String s )
      {
          super(s);
          m_serverCode = 10005;
      }

      public MapMarkerException ( String s, int code )
      {
          super(s);
          m_serverCode = code;
      }

      public int getCode ()
      {
          return m_serverCode;
      }

}
