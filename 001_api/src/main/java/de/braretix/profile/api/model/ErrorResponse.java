package de.braretix.profile.api.model;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Most general way to return errors through the API. It has a general type and a string that probably contains more human readable
 * details.
 */
@ParametersAreNonnullByDefault
public class ErrorResponse
{
	private final ErrorResponseType _errorType;
	private final String _errorMessage;
	
	public ErrorResponse(ErrorResponseType errorType, String errorMessage)
	{
		super();
		_errorType = errorType;
		_errorMessage = errorMessage;
	}
	
	@Nonnull
	public ErrorResponseType getErrorType()
	{
		return _errorType;
	}
	
	@Nonnull
	public String getErrorMessage()
	{
		return _errorMessage;
	}
	
}
