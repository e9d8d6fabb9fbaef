/*
 * Top-level request body for importing one profile. It bundles the profile data with flags, an
 * import mode, subscription and membership entries, and user group ids to add or remove. Jackson
 * builds it through the creator constructor, mapping each JSON property to the argument of the
 * same name, and any property missing from the JSON arrives as null. Getters return the stored
 * values unchanged, so the controller is where required content is checked and where empty
 * defaults replace null lists.
 */
package de.braretix.profile.migration.api.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.braretix.onx.migration.business.impl.PersonImportServiceImpl.PersonImportMode;

import java.util.List;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class SingleProfileImportModel {

  /**
   * Can still be null when the JSON has no profile property; the controller treats that like a
   * missing external id and rejects the request.
   */
  private final ProfileImportModel _profile;
  /**
   * These Boolean flags are boxed, so null means the property was absent; the controller forwards
   * them to the import service without substituting a default.
   */
  private final Boolean _termsAccepted;
  private final Boolean _replaceExistingRoles;
  private final Boolean _sendMailToNewUser;
  private final Boolean _activateNewUser;
  private final Boolean _reimportDeletedUser;
  /**
   * Enum taken from the import service implementation; Jackson maps the JSON value onto one of its
   * constants, and null is forwarded unchanged.
   */
  private final PersonImportMode _importMode;
  /**
   * Each element is converted by the controller, and a single element lacking default entity ids
   * rejects the whole request.
   */
  private final List<ProfileSubscriptionImportModel> _subscriptions;
  private final List<ProfileMembershipImportModel> _memberships;
  /**
   * Group ids given as strings; the controller turns each into a UserGroupId via fromString, and a
   * null list becomes an empty one.
   */
  private final List<String> _addedUserGroupMemberships;
  private final List<String> _removedUserGroupMemberships;

  @JsonCreator
  public SingleProfileImportModel(
      @JsonProperty("profile") final ProfileImportModel profile,
      @Nullable @JsonProperty("termsAccepted") final Boolean termsAccepted,
      @Nullable @JsonProperty("replaceExistingRoles") final Boolean replaceExistingRoles,
      @Nullable @JsonProperty("sendMailToNewUser") final Boolean sendMailToNewUser,
      @Nullable @JsonProperty("activateNewUser") final Boolean activateNewUser,
      @Nullable @JsonProperty("reimportDeletedUser") final Boolean reimportDeletedUser,
      @Nullable @JsonProperty("importMode") final PersonImportMode importMode,
      @Nullable @JsonProperty("subscriptions") final List<ProfileSubscriptionImportModel> subscriptions,
      @Nullable @JsonProperty("memberships") final List<ProfileMembershipImportModel> memberships,
      @Nullable @JsonProperty("addedUserGroupMemberships") final List<String> addedUserGroupMemberships,
      @Nullable @JsonProperty("removedUserGroupMemberships") final List<String> removedUserGroupMemberships
  ) {
    this._profile = profile;
    this._termsAccepted = termsAccepted;
    this._replaceExistingRoles = replaceExistingRoles;
    this._sendMailToNewUser = sendMailToNewUser;
    this._importMode = importMode;
    this._activateNewUser = activateNewUser;
    this._reimportDeletedUser = reimportDeletedUser;
    this._subscriptions = subscriptions;
    this._memberships = memberships;
    this._addedUserGroupMemberships = addedUserGroupMemberships;
    this._removedUserGroupMemberships = removedUserGroupMemberships;
  }

  @Nonnull
  public ProfileImportModel getProfile() {
    return _profile;
  }

  @CheckForNull
  public Boolean getTermsAccepted() {
    return _termsAccepted;
  }

  @CheckForNull
  public Boolean getReplaceExistingRoles() {
    return _replaceExistingRoles;
  }

  @CheckForNull
  public Boolean getSendMailToNewUser() {
    return _sendMailToNewUser;
  }

  @CheckForNull
  public List<ProfileSubscriptionImportModel> getSubscriptions() {
    return _subscriptions;
  }

  @CheckForNull
  public List<ProfileMembershipImportModel> getMemberships() {
    return _memberships;
  }

  @CheckForNull
  public PersonImportMode getImportMode() {
    return _importMode;
  }

  @CheckForNull
  public Boolean getActivateNewUser() {
    return _activateNewUser;
  }

  @CheckForNull
  public Boolean getReimportDeletedUser() {
    return _reimportDeletedUser;
  }

  @CheckForNull
  public List<String> getAddedUserGroupMemberships() {
    return _addedUserGroupMemberships;
  }

  @CheckForNull
  public List<String> getRemovedUserGroupMemberships() {
    return _removedUserGroupMemberships;
  }

}
