package de.braretix.profile.api.model;

/**
 * The different types of error responses we currently know.
 */
public enum ErrorResponseType
{
	/**
	 * Catch-all for general errors
	 */
	GENERAL, 
	/**
	 * For validation errors, usually get in the additional data fields for specific validation errors.
	 */
	VALIDATION;
}
