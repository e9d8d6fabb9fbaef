/*
 * Holds the base URL path and OAuth scheme name that the controller annotations share.
 */
package de.braretix.profile.migration.api.controller;

public class Controllers {

  public static final String BASE_PATH = "/profile-migration/api/v1";
  public static final String OAUTH_SCHEME = "oauth2";

}
