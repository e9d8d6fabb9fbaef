/*
 * Holds one membership entry of an import request, built by Jackson from JSON, with absent
 * properties left null. The controller rejects the whole request if an entry's default entity id
 * list is null or empty. It substitutes an empty list when no entity types are given.
 */
package de.braretix.profile.migration.api.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ProfileMembershipImportModel {

  private final List<Long> _defaultEntityIds;

  private final List<String> _replaceMembershipsForEntityTypes;

  @JsonCreator
  public ProfileMembershipImportModel(
          @Nullable @JsonProperty("defaultEntityIds") final List<Long> defaultEntityIds,
          @Nullable @JsonProperty("replaceMembershipsForEntityTypes") final List<String> replaceMembershipsForEntityTypes
  ) {
    this._defaultEntityIds = defaultEntityIds;
    this._replaceMembershipsForEntityTypes = replaceMembershipsForEntityTypes;
  }

  @CheckForNull
  public List<Long> getDefaultEntityIds() {
    return _defaultEntityIds;
  }

  @CheckForNull
  public List<String> getReplaceMembershipsForEntityTypes() {
    return _replaceMembershipsForEntityTypes;
  }
}
