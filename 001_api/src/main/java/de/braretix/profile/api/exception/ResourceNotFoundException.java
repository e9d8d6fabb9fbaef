package de.braretix.profile.api.exception;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Use this for API exceptions where the underlying error is that a given resource cannot be found
 */
@ParametersAreNonnullByDefault
public class ResourceNotFoundException extends RuntimeException
{
	/**
	 * The exception is unchecked, so it can be thrown from controllers without being declared. The
	 * advice maps it to 404.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * @param message the detail message
	 */
	public ResourceNotFoundException(String message)
	{
		super(message);
	}
	
}
