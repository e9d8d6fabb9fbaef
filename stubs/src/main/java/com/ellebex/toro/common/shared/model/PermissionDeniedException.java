// Stand-in of the hosting platform's permission failure: the caller may not do this.
package com.ellebex.toro.common.shared.model;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.FORBIDDEN)
public class PermissionDeniedException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  public PermissionDeniedException(final String message) {
    super(message);
  }
}
