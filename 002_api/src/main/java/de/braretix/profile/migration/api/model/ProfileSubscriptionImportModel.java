/*
 * Holds one subscription entry of an import request, built by Jackson through the creator
 * constructor, with absent properties left null. The controller passes the subscription type and
 * exclusive flag through unchanged. It requires a non-empty default entity id list and replaces a
 * missing entity type filter with an empty list.
 */
package de.braretix.profile.migration.api.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.braretix.onx.like.shared.model.SubscriptionType;

import java.util.List;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ProfileSubscriptionImportModel {

  private final SubscriptionType _subscriptionType;

  /**
   * Boxed so that a missing JSON property stays null instead of becoming false; null is handed on
   * to the import service as is.
   */
  private final Boolean _exclusive;

  private final List<Long> _defaultEntityIds;

  private final List<String> _filterByEntityTypes;

  @JsonCreator
  public ProfileSubscriptionImportModel(
          @Nullable @JsonProperty("subscriptionType") final SubscriptionType subscriptionType,
          @Nullable @JsonProperty("exclusive") final Boolean exclusive,
          @Nullable @JsonProperty("defaultEntityIds") final List<Long> defaultEntityIds,
          @Nullable @JsonProperty("filterByEntityTypes") final List<String> filterByEntityTypes
  ) {
    this._subscriptionType = subscriptionType;
    this._exclusive = exclusive;
    this._defaultEntityIds = defaultEntityIds;
    this._filterByEntityTypes = filterByEntityTypes;
  }

  @CheckForNull
  public SubscriptionType getSubscriptionType() {
    return _subscriptionType;
  }

  @CheckForNull
  public Boolean getExclusive() {
    return _exclusive;
  }

  @CheckForNull
  public List<Long> getDefaultEntityIds() {
    return _defaultEntityIds;
  }

  @CheckForNull
  public List<String> getFilterByEntityTypes() {
    return _filterByEntityTypes;
  }
}
