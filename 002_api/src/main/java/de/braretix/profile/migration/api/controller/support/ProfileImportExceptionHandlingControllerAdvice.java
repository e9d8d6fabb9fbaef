/*
 * Turns an IllegalArgumentApiException thrown by a controller under the profile-migration API
 * package into a 400 reply whose ErrorResponse carries the exception message. Other exception
 * types are not handled here, and controllers outside that package are not affected.
 */
package de.braretix.profile.migration.api.controller.support;

import de.braretix.profile.migration.api.exception.IllegalArgumentApiException;
import de.braretix.profile.migration.api.model.ErrorResponse;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;

/**
 * Answers bad request input of the profile import API controllers with 400 and its message.
 */
@ControllerAdvice(basePackages = "de.braretix.profile.migration.api")
@ParametersAreNonnullByDefault
public class ProfileImportExceptionHandlingControllerAdvice {

  private static final Logger LOG = LoggerFactory.getLogger(ProfileImportExceptionHandlingControllerAdvice.class);

  @ExceptionHandler(IllegalArgumentApiException.class)
  @Nonnull
  public ResponseEntity<ErrorResponse> handleIllegalArgumentApiException(final IllegalArgumentApiException e) {
    // Logged at debug level with the exception, so the stack trace shows only when debug logging
    // is on for this class.
    LOG.debug("bad request input", e);
    return new ResponseEntity<>(new ErrorResponse(e.getMessage()), HttpStatus.BAD_REQUEST);
  }
}
