/*
 * Turns exceptions thrown by handlers under de.braretix.profile.api into JSON error bodies with
 * matching HTTP statuses. Spring picks the handler whose exception type is closest to the thrown
 * one, so the Throwable handler only answers what the specific handlers miss. The general handlers
 * all go through createGeneralErrorResponseForException, which builds a GENERAL ErrorResponse.
 * Only validation failures get a ValidationErrorResponse that lists the errors per key. Expected
 * client-side failures are logged at debug level and unexpected ones at error level.
 */
package de.braretix.profile.api.controller.support;

import com.ellebex.toro.common.shared.model.NotLoggedInException;
import com.ellebex.toro.common.shared.model.PermissionDeniedException;
import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.Multimaps;

import de.braretix.onx.profile.model.ProfileValidationErrorMessage;
import de.braretix.onx.profile.model.ProfileValidationException;
import de.braretix.onx.util.shared.NullPermeableFunction;
import de.braretix.profile.api.exception.ResourceNotFoundException;
import de.braretix.profile.api.model.ErrorResponse;
import de.braretix.profile.api.model.ErrorResponseType;
import de.braretix.profile.api.model.ValidationErrorMessage;
import de.braretix.profile.api.model.ValidationErrorResponse;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;

/**
 * Registers and handles exception mappings for profile API controllers
 */
@ControllerAdvice(basePackages = "de.braretix.profile.api")
@ParametersAreNonnullByDefault
public class ProfileExceptionHandlingControllerAdvice
{
	
	private static final Logger LOG = LoggerFactory.getLogger(ProfileExceptionHandlingControllerAdvice.class);
	
	@ExceptionHandler(PermissionDeniedException.class)
	@Nonnull
	public ResponseEntity<ErrorResponse> handlePermissionDeniedException(PermissionDeniedException e)
	{
		LOG.debug("permission denied", e);
		return createGeneralErrorResponseForException(e, HttpStatus.FORBIDDEN);
	}
	
	@ExceptionHandler(NotLoggedInException.class)
	@Nonnull
	public ResponseEntity<ErrorResponse> handleNotLoggedInException(NotLoggedInException e)
	{
		LOG.debug("unauthorized", e);
		return createGeneralErrorResponseForException(e, HttpStatus.UNAUTHORIZED);
	}
	
	@ExceptionHandler(ResourceNotFoundException.class)
	@Nonnull
	public ResponseEntity<ErrorResponse> handleResourceNotFoundException(ResourceNotFoundException e)
	{
		LOG.debug("resource not found", e);
		return createGeneralErrorResponseForException(e, HttpStatus.NOT_FOUND);
	}
	
	/**
	 * Raised when the request body cannot be read or parsed, e.g. malformed JSON, so it is
	 * answered as a client error rather than 500.
	 */
	@ExceptionHandler(HttpMessageNotReadableException.class)
	@Nonnull
	public ResponseEntity<ErrorResponse> handleHttpMessageNotReadableException(HttpMessageNotReadableException e)
	{
		LOG.debug("invalid http message", e);
		return createGeneralErrorResponseForException(e, HttpStatus.BAD_REQUEST);
	}
	
	@ExceptionHandler(ProfileValidationException.class)
	@Nonnull
	public ResponseEntity<ValidationErrorResponse> handleProfileValidationException(ProfileValidationException e)
	{
		LOG.debug("Profile validation errors occurred");
		// transformValues gives a lazy view that converts each ProfileValidationErrorMessage to
		// the API ValidationErrorMessage with its code string, message and data. copyOf then
		// materializes that view into an immutable multimap that keeps the keys and the order of
		// messages under each key.
		ImmutableListMultimap<String, ValidationErrorMessage> validationErrors = ImmutableListMultimap.copyOf(Multimaps.transformValues(e.getValidationErrors(), new NullPermeableFunction<ProfileValidationErrorMessage, ValidationErrorMessage>() {
			
			@Override
			protected ValidationErrorMessage applySafe(ProfileValidationErrorMessage m)
			{
				return new ValidationErrorMessage(m.getCode().getCode(), m.getMessage(), m.getData());
			}
		}));
		return new ResponseEntity<>(new ValidationErrorResponse(validationErrors), HttpStatus.BAD_REQUEST);
	}
	
	/**
	 * Fallback for anything not matched by a more specific handler; it logs the full stack trace
	 * at error level and answers 500.
	 */
	@ExceptionHandler(Throwable.class)
	@Nonnull
	public ResponseEntity<ErrorResponse> handleThrowable(Throwable t)
	{
		LOG.error("some unexpected error happened: ", t);
		return createGeneralErrorResponseForException(t, HttpStatus.INTERNAL_SERVER_ERROR);
	}
	
	@Nonnull
	private ResponseEntity<ErrorResponse> createGeneralErrorResponseForException(Throwable t, HttpStatus status)
	{
		// The message is the exception's simple class name plus its message, e.g.
		// "ResourceNotFoundException: no such profile"; a null message appears as "null".
		ErrorResponse errorResponse = new ErrorResponse(ErrorResponseType.GENERAL, t.getClass().getSimpleName() + ": " + t.getMessage());
		return new ResponseEntity<>(errorResponse, status);
	}
	
}
