/*
 * Swagger constants for the OAuth2 security scheme name, scope and scope description.
 */
package de.braretix.profile.api.controller.config;

public final class SwaggerConfig
{
	public static final String OAUTH_SCHEME = "oauth2";
	
	public static final String OAUTH2_SCOPE = "api";
	
	public static final String OAUTH2_SCOPE_DESC = "Access to all your data.";
}
