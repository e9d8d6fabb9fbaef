// Stand-in of the hosting platform's unchecked service failure.
package com.ellebex.toro.common.shared.model;

public class ServiceException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  public ServiceException(final String message, final Throwable cause) {
    super(message, cause);
  }
}
