/*
 * Exception for a fault response whose detail text is the given prefix, then ": ", the response's
 * message and ", Code=" followed by its code.
 */
package com.zalberio.xmlprot.mapxml;

import com.zalberio.xmlprot.FaultResponse;

public class FaultResponseException extends Exception {
  private FaultResponse m_faultResponse;

  public FaultResponseException() {}

  public FaultResponseException(FaultResponse faultResponse) {
    this("", faultResponse);
  }

  public FaultResponseException(String message, FaultResponse faultResponse) {
    super(message + ": " + faultResponse.getMessage() + ", Code=" + faultResponse.getCode());
  }
}
