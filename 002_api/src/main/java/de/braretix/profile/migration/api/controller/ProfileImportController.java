/*
 * Exposes one POST endpoint that imports a single profile. It turns the JSON request model into
 * the argument types PersonDataImportService expects, calls importPerson once, and maps the
 * returned ImportStatistics to a ProfileImportResult. All conversion and validation run before the
 * service call, so a request rejected with IllegalArgumentApiException never reaches the import.
 * The result type comes from the statistics counters. For skipped or failed imports, the error
 * type recorded for this external id is looked up in the statistics' error multimap. The only
 * shared state is the injected service; MutableImportErrorType lives only inside one lookup.
 */
package de.braretix.profile.migration.api.controller;

import static de.braretix.profile.migration.api.controller.Controllers.BASE_PATH;
import static de.braretix.profile.migration.api.controller.Controllers.OAUTH_SCHEME;

import com.google.common.base.MoreObjects;
import com.google.common.base.Strings;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ListMultimap;

import de.braretix.onx.authorization.business.AuthorizationCheckContext;
import de.braretix.onx.authorization.common.AuthorizedContext;
import de.braretix.onx.migration.business.PersonDataImportService;
import de.braretix.onx.migration.business.model.ImportStatistics;
import de.braretix.onx.migration.business.model.ImportStatistics.ImportErrorType;
import de.braretix.onx.migration.business.model.PersonMembershipData;
import de.braretix.onx.migration.business.model.PersonSubscriptionData;
import de.braretix.onx.usergroup.model.UserGroupId;
import de.braretix.profile.migration.api.exception.IllegalArgumentApiException;
import de.braretix.profile.migration.api.model.ProfileImportModel;
import de.braretix.profile.migration.api.model.ProfileImportResult;
import de.braretix.profile.migration.api.model.ProfileMembershipImportModel;
import de.braretix.profile.migration.api.model.ProfileSubscriptionImportModel;
import de.braretix.profile.migration.api.model.SingleProfileImportModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@ParametersAreNonnullByDefault
@RequestMapping(path = BASE_PATH + "/import")
public class ProfileImportController {

  /**
   * Injected once through the constructor and used for the single importPerson call made per
   * request.
   */
  private final PersonDataImportService _personDataImportService;

  /**
   * Mutable box for the error type, so the forEach lambda in convertToErrorType, which can only
   * capture effectively final locals, can still record a value; it starts as UNKNOWN.
   */
  private static final class MutableImportErrorType {
    private ProfileImportResult.ProfileImportErrorType _errorType
        = ProfileImportResult.ProfileImportErrorType.UNKNOWN;

    @Nonnull
    public ProfileImportResult.ProfileImportErrorType getErrorType() {
      return _errorType;
    }

    /**
     * Maps the service's error enum to the API enum by matching constant names. Null resets the
     * value to UNKNOWN, while a constant not listed falls to default and keeps whatever value was
     * set before.
     */
    public void setErrorType(@Nullable final ImportErrorType errorType) {
      if (errorType == null) {
        _errorType = ProfileImportResult.ProfileImportErrorType.UNKNOWN;
        return;
      }
      switch (errorType) {
        case MISSING_EXTERNAL_ID:
          _errorType = ProfileImportResult.ProfileImportErrorType.MISSING_EXTERNAL_ID;
          break;
        case MISSING_EMAIL:
          _errorType = ProfileImportResult.ProfileImportErrorType.MISSING_EMAIL;
          break;
        case MISSING_FIRSTNAME:
          _errorType = ProfileImportResult.ProfileImportErrorType.MISSING_FIRSTNAME;
          break;
        case MISSING_LASTNAME:
          _errorType = ProfileImportResult.ProfileImportErrorType.MISSING_LASTNAME;
          break;
        case INVALID_INTERNAL_ID:
          _errorType = ProfileImportResult.ProfileImportErrorType.INVALID_INTERNAL_ID;
          break;
        case EXCEPTION:
          _errorType = ProfileImportResult.ProfileImportErrorType.EXCEPTION;
          break;
        case DELETED_IN_JUST:
          _errorType = ProfileImportResult.ProfileImportErrorType.DELETED_IN_JUST;
          break;
        default:
          break;
      }
    }
  }

  @Autowired
  public ProfileImportController(final PersonDataImportService personDataImportService) {
    this._personDataImportService = personDataImportService;
  }

  @RequestMapping(method = RequestMethod.POST, produces = "application/json")
  @Nonnull
  @ApiOperation(value = "import a single profile", authorizations = @Authorization(OAUTH_SCHEME))
  @ApiResponses({
    @ApiResponse(code = 200, message = "success - returns profile data"),
    @ApiResponse(code = 404, message = "error - profile not found"),
    @ApiResponse(code = 400, message = "error - invalid id"),
    @ApiResponse(code = 500, message = "fatal error - some internal error")
  })
  public ProfileImportResult importProfile(@RequestBody final SingleProfileImportModel importModel,
                                           @AuthorizedContext final AuthorizationCheckContext authorizationContext)
  {
    // A request without a profile has no external id either and is refused below.
    final ProfileImportModel profile = importModel.getProfile();
    final String externalId = profile == null ? null : profile.getExternalId();
    // isNullOrEmpty also refuses "", so an empty id is rejected like a missing one. This check
    // must stay first, because after it profile is known to be non-null and is dereferenced below
    // without a further test.
    if (Strings.isNullOrEmpty(externalId)) {
      throw new IllegalArgumentApiException("No external ID provided");
    }
    // Missing base attributes become an empty map, so the service always receives a map.
    final Map<String, String> staticAttributes
        = MoreObjects.firstNonNull(profile.getBaseAttributes(), ImmutableMap.of());
    final List<String> rolesList = profile.getRoles();
    // Copying into a set drops duplicate role names, e.g. ["admin","admin"] becomes one entry;
    // missing roles become an empty set.
    final ImmutableSet<String> roles;
    if (rolesList != null) {
      roles = ImmutableSet.copyOf(rolesList);
    }
    else {
      roles = ImmutableSet.of();
    }
    // Each converter from here on may throw IllegalArgumentApiException. Because they all run
    // before importPerson, a bad attribute value, subscription or membership aborts the request
    // with no import attempted.
    final ListMultimap<String, String> dynamicAttributes
        = createDynamicAttributesMap(profile.getProfileAttributes());
    final List<PersonSubscriptionData> subscriptionData = createSubscriptionModels(importModel.getSubscriptions());
    final List<PersonMembershipData> membershipData = createMembershipModels(importModel.getMemberships());
    final List<UserGroupId> addedUserGroups = toUserGroupIds(importModel.getAddedUserGroupMemberships());
    final List<UserGroupId> removedUserGroups = toUserGroupIds(importModel.getRemovedUserGroupMemberships());
    // The boxed flags, import mode and blockUser are passed on as received, null included; this
    // controller applies no defaults to them.
    final ImportStatistics statistics
        = _personDataImportService.importPerson(
        externalId,
        staticAttributes,
        dynamicAttributes,
        roles,
        importModel.getReplaceExistingRoles(),
        importModel.getTermsAccepted(),
        importModel.getSendMailToNewUser(),
        importModel.getActivateNewUser(),
        importModel.getReimportDeletedUser(),
        importModel.getImportMode(),
        profile.getBlockUser(),
        subscriptionData,
        membershipData,
        addedUserGroups,
        removedUserGroups,
        authorizationContext
    );

    return createProfileImportResult(statistics, externalId);
  }

  @Nonnull
  private ProfileImportResult.ProfileImportResultType convertToResultType(final ImportStatistics statistics) {
    // Counters are checked in a fixed priority: inserted, then updated, then skipped. E.g.
    // insertCount 0, updateCount 1, skippedCount 2 yields UPDATED. If all three are zero, the
    // profile was neither written nor skipped and the result is ERROR.
    if (statistics.getInsertCount() > 0) {
      return ProfileImportResult.ProfileImportResultType.INSERTED;
    }

    if (statistics.getUpdateCount() > 0) {
      return ProfileImportResult.ProfileImportResultType.UPDATED;
    }

    if (statistics.getSkippedCount() > 0) {
      return ProfileImportResult.ProfileImportResultType.SKIPPED;
    }

    return ProfileImportResult.ProfileImportResultType.ERROR;
  }

  @Nonnull
  private ProfileImportResult.ProfileImportErrorType convertToErrorType(final ImportStatistics statistics,
                                                                        final String externalId) {
    final ImmutableListMultimap<ImportErrorType, String> importErrors = statistics.getErrors();
    final MutableImportErrorType mutableErrorType = new MutableImportErrorType();

    // Every error entry whose id equals this external id is applied in iteration order, so the
    // last match decides, and with no match the type stays UNKNOWN. E.g. entries
    // (MISSING_EMAIL,"a"), (EXCEPTION,"b"), (MISSING_LASTNAME,"a") looked up for "a" give
    // MISSING_LASTNAME.
    importErrors.forEach((errorType, errorExternalId) -> {
      if (Objects.equals(errorExternalId, externalId)) {
        mutableErrorType.setErrorType(errorType);
      }
    });
    return mutableErrorType.getErrorType();
  }

  @Nonnull
  private ProfileImportResult createProfileImportResult(final ImportStatistics statistics, final String externalId) {
    final ProfileImportResult.ProfileImportResultType resultType = convertToResultType(statistics);
    // Inserted and updated results carry a null reason; only SKIPPED and ERROR look up an error
    // type.
    if (  resultType == ProfileImportResult.ProfileImportResultType.INSERTED
       || resultType == ProfileImportResult.ProfileImportResultType.UPDATED) {
      return new ProfileImportResult(resultType, null);
    }
    final ProfileImportResult.ProfileImportErrorType errorType = convertToErrorType(statistics, externalId);
    return new ProfileImportResult(resultType, errorType);
  }

  @Nonnull
  private ListMultimap<String, String> createDynamicAttributesMap(
      @Nullable final Map<String, Object> dynamicAttributes
  ) {
    // ArrayListMultimap keeps repeated values for one name in list order; a null or empty input
    // returns it empty.
    final ArrayListMultimap<String, String> multimap = ArrayListMultimap.create();
    if (dynamicAttributes == null || dynamicAttributes.isEmpty()) {
      return multimap;
    }

    // E.g. {"x":"v","y":["a","b"]} yields x→v, y→a, y→b; an empty list adds nothing for its name.
    dynamicAttributes.forEach((attributeName, attributeValues) -> {
      // attributeValue is of type object, since we can have both
      // strings and arrays of strings for dynamic attribute values
      if (attributeValues == null || attributeValues instanceof String) {
        // A JSON null value is stored as a null entry under the name rather than being skipped.
        multimap.put(attributeName,  (String) attributeValues);
      }
      else if (attributeValues instanceof List) {
        ((List<?>) attributeValues).forEach(attributeValue -> {
          // Only strings are allowed inside a list; a null element is refused like any other.
          if (attributeValue instanceof String) {
            multimap.put(attributeName, (String) attributeValue);
          }
          else {
            throw new IllegalArgumentApiException("unexpected value of type "
                + (attributeValue == null ? null : attributeValue.getClass()));
          }
        });
      }
      else {
        // Numbers, booleans and nested objects land here and reject the whole request.
        throw new IllegalArgumentApiException("unexpected value of type " + attributeValues.getClass());
      }
    });

    return multimap;
  }

  @Nonnull
  private List<PersonSubscriptionData> createSubscriptionModels(
      @Nullable final List<ProfileSubscriptionImportModel> subscriptions
  ) {
    // A null or empty list yields a new empty list. Otherwise the entries are mapped in order, and
    // the first entry without default entity ids aborts the conversion with an exception.
    return subscriptions == null || subscriptions.isEmpty() ? new ArrayList<>() :
        subscriptions.stream().map(subscription -> {
          final List<Long> defaultEntityIds = subscription.getDefaultEntityIds();
          if (defaultEntityIds == null || defaultEntityIds.isEmpty()) {
            throw new IllegalArgumentApiException("No default Entity Ids provided");
          }
          final List<String> entityTypes = subscription.getFilterByEntityTypes();
          return new PersonSubscriptionData(subscription.getSubscriptionType(),
                                            subscription.getExclusive(),
                                            defaultEntityIds,
                                            entityTypes == null ? new ArrayList<>() : entityTypes);

        }).collect(Collectors.toList());
  }

  @Nonnull
  private List<PersonMembershipData> createMembershipModels(
      @Nullable final List<ProfileMembershipImportModel> memberships
  ) {
    // Same rules as for subscriptions: each membership needs at least one default entity id, and
    // missing entity types become an empty list.
    return memberships == null || memberships.isEmpty() ? new ArrayList<>() :
        memberships.stream().map(membership -> {
          final List<Long> defaultEntityIds = membership.getDefaultEntityIds();
          if (defaultEntityIds == null || defaultEntityIds.isEmpty()) {
            throw new IllegalArgumentApiException("No default Entity Ids provided");
          }
          final List<String> entityTypes = membership.getReplaceMembershipsForEntityTypes();
          return new PersonMembershipData(defaultEntityIds,
                                          entityTypes == null ? new ArrayList<>() : entityTypes);
        }).collect(Collectors.toList());
  }

  @Nonnull
  private List<UserGroupId> toUserGroupIds(
      @Nullable final List<String> uuids
  ) {
    // Null becomes an empty list. Each string is parsed by UserGroupId.fromString in order, so the
    // result keeps the request's order and any duplicates.
    final List<String> nonnullList = MoreObjects.firstNonNull(uuids, ImmutableList.of());
    return nonnullList.stream()
                      .map(UserGroupId::fromString)
                      .collect(Collectors.toList());
  }
}
