// Stand-in of the hosting platform's sign-in failure: the request has no known caller.
package com.ellebex.toro.common.shared.model;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.UNAUTHORIZED)
public class NotLoggedInException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  public NotLoggedInException(final String message) {
    super(message);
  }
}
