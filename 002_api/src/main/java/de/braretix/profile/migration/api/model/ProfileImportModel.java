/*
 * Carries one profile's data as Jackson deserializes it from JSON. The creator constructor maps
 * each named property to one argument, and any property absent from the JSON stays null. Every
 * getter returns the stored value as is, so callers must handle null themselves.
 */
package de.braretix.profile.migration.api.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ProfileImportModel {

  private final String _externalId;
  private final Map<String, String> _baseAttributes;
  /**
   * Values are typed Object so that a JSON attribute can be either a string or an array of
   * strings. The controller accepts only those shapes, or null, and rejects anything else.
   */
  private final Map<String, Object> _profileAttributes;
  private final List<String> _roles;
  /**
   * Boxed so that an absent property stays null; the controller forwards it to the import service
   * unchanged.
   */
  private final Boolean _blockUser;

  @JsonCreator
  public ProfileImportModel(
      @Nullable @JsonProperty("externalId") final String externalId,
      @Nullable @JsonProperty("baseAttributes") final Map<String, String> baseAttributes,
      @Nullable @JsonProperty("profileAttributes") final Map<String, Object> profileAttributes,
      @Nullable @JsonProperty("roles") final List<String> roles,
      @Nullable @JsonProperty("blockUser") final Boolean blockUser
  ) {
    this._externalId = externalId;
    this._baseAttributes = baseAttributes;
    this._profileAttributes = profileAttributes;
    this._roles = roles;
    this._blockUser = blockUser;
  }

  @CheckForNull
  public String getExternalId() {
    return _externalId;
  }

  @CheckForNull
  public Map<String, String> getBaseAttributes() {
    return _baseAttributes;
  }

  @CheckForNull
  public Map<String, Object> getProfileAttributes() {
    return _profileAttributes;
  }

  @CheckForNull
  public List<String> getRoles() {
    return _roles;
  }

  @CheckForNull
  public Boolean getBlockUser() {
    return _blockUser;
  }
}
