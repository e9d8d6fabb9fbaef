// Stand-in of the hosting platform's person import, on the persons of PersonStore.
package de.braretix.onx.migration.business.impl;

import static com.google.common.collect.ImmutableList.toImmutableList;
import static com.google.common.collect.ImmutableSet.toImmutableSet;

import com.google.common.base.MoreObjects;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Sets;

import de.braretix.onx.authorization.business.AuthorizationCheckContext;
import de.braretix.onx.authorization.business.PersonRole;
import de.braretix.onx.migration.business.PersonDataImportService;
import de.braretix.onx.migration.business.model.ImportStatistics;
import de.braretix.onx.migration.business.model.ImportStatistics.ImportErrorType;
import de.braretix.onx.migration.business.model.PersonMembershipData;
import de.braretix.onx.migration.business.model.PersonSubscriptionData;
import de.braretix.onx.person.business.Person;
import de.braretix.onx.person.business.PersonStore;
import de.braretix.onx.profile.business.ProfileService;
import de.braretix.onx.profile.model.ProfileAttribute;
import de.braretix.onx.profile.model.ProfileAttributeBlock;
import de.braretix.onx.profile.model.ProfileSectionConfiguration;
import de.braretix.onx.usergroup.model.UserGroupId;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.springframework.stereotype.Service;

@Service
@ParametersAreNonnullByDefault
public class PersonImportServiceImpl implements PersonDataImportService {

  public enum PersonImportMode {
    INSERT_AND_UPDATE,
    INSERT_ONLY,
    UPDATE_ONLY
  }

  private static final String EMAIL = "email";
  private static final String FIRSTNAME = "firstname";
  private static final String LASTNAME = "lastname";
  private static final String TITLE = "title";
  private static final String ADDITIONAL_TITLE = "additionalTitle";

  private final PersonStore _personStore;
  private final ProfileService _profileService;

  public PersonImportServiceImpl(final PersonStore personStore, final ProfileService profileService) {
    _personStore = personStore;
    _profileService = profileService;
  }

  /**
   * Admin only. Finds the person by external id and inserts or updates it as the mode and flags say;
   * any exception gives an EXCEPTION error and nothing counted.
   */
  @Nonnull
  @Override
  public ImportStatistics importPerson(final String externalId, final Map<String, String> staticAttributes,
                                       final ListMultimap<String, String> dynamicAttributes, final Set<String> roles,
                                       @Nullable final Boolean replaceExistingRoles,
                                       @Nullable final Boolean termsAccepted,
                                       @Nullable final Boolean sendMailToNewUser,
                                       @Nullable final Boolean activateNewUser,
                                       @Nullable final Boolean reimportDeletedUser,
                                       @Nullable final PersonImportMode importMode, @Nullable final Boolean blockUser,
                                       final List<PersonSubscriptionData> subscriptions,
                                       final List<PersonMembershipData> memberships,
                                       final List<UserGroupId> addedUserGroups,
                                       final List<UserGroupId> removedUserGroups,
                                       final AuthorizationCheckContext authContext) {
    authContext.checkAdmin();
    final ImportStatistics statistics = new ImportStatistics();
    final PersonImportMode mode = MoreObjects.firstNonNull(importMode, PersonImportMode.INSERT_AND_UPDATE);
    try {
      // role names are checked before anything is stored
      final ImmutableSet<PersonRole> personRoles = roles.stream().map(PersonRole::valueOf).collect(toImmutableSet());
      synchronized (_personStore) {
        final Person existing = _personStore.findByExternalId(externalId);
        final Person person;
        if (existing == null) {
          person = insert(externalId, staticAttributes, personRoles, termsAccepted, activateNewUser, blockUser, mode,
              statistics);
        } else if (existing.isDeleted() && !isTrue(reimportDeletedUser)) {
          statistics.addError(ImportErrorType.DELETED_IN_JUST, externalId);
          statistics.countSkipped();
          person = null;
        } else if (mode == PersonImportMode.INSERT_ONLY) {
          statistics.countSkipped();
          person = null;
        } else {
          existing.setDeleted(false);
          existing.setRoles(isTrue(replaceExistingRoles)
              ? personRoles : Sets.union(existing.getRoles(), personRoles));
          if (blockUser != null) {
            existing.setBlocked(blockUser);
          }
          statistics.countUpdate();
          person = existing;
        }
        // no mail server in the stand-in: sendMailToNewUser sends nothing
        if (person != null) {
          update(person, staticAttributes, dynamicAttributes, subscriptions, memberships, addedUserGroups,
              removedUserGroups, authContext);
        }
      }
    } catch (final RuntimeException e) {
      final ImportStatistics failed = new ImportStatistics();
      failed.addError(ImportErrorType.EXCEPTION, externalId);
      return failed;
    }
    return statistics;
  }

  /**
   * A new person, or null when the mode is UPDATE_ONLY or email, first or last name are missing.
   */
  @CheckForNull
  private Person insert(final String externalId, final Map<String, String> staticAttributes,
                        final ImmutableSet<PersonRole> roles, @Nullable final Boolean termsAccepted,
                        @Nullable final Boolean activateNewUser, @Nullable final Boolean blockUser,
                        final PersonImportMode mode, final ImportStatistics statistics) {
    if (mode == PersonImportMode.UPDATE_ONLY) {
      statistics.countSkipped();
      return null;
    }
    final ImportErrorType missing = isBlank(staticAttributes.get(EMAIL)) ? ImportErrorType.MISSING_EMAIL
        : isBlank(staticAttributes.get(FIRSTNAME)) ? ImportErrorType.MISSING_FIRSTNAME
        : isBlank(staticAttributes.get(LASTNAME)) ? ImportErrorType.MISSING_LASTNAME
        : null;
    if (missing != null) {
      statistics.addError(missing, externalId);
      return null;
    }
    final Person person = _personStore.create();
    person.setExternalId(externalId);
    person.setRoles(roles.isEmpty() ? ImmutableSet.of(PersonRole.USER) : roles);
    person.setActive(isTrue(activateNewUser));
    person.setBlocked(isTrue(blockUser));
    person.setTermsAccepted(isTrue(termsAccepted));
    statistics.countInsert();
    return person;
  }

  /**
   * Writes the given base attributes, the dynamic attributes of configured sections into block 0 of
   * their section, subscriptions, memberships and user groups.
   */
  private void update(final Person person, final Map<String, String> staticAttributes,
                      final ListMultimap<String, String> dynamicAttributes,
                      final List<PersonSubscriptionData> subscriptions, final List<PersonMembershipData> memberships,
                      final List<UserGroupId> addedUserGroups, final List<UserGroupId> removedUserGroups,
                      final AuthorizationCheckContext authContext) {
    if (staticAttributes.containsKey(EMAIL)) {
      person.setEmail(staticAttributes.get(EMAIL));
    }
    if (staticAttributes.containsKey(FIRSTNAME)) {
      person.setFirstName(staticAttributes.get(FIRSTNAME));
    }
    if (staticAttributes.containsKey(LASTNAME)) {
      person.setLastName(staticAttributes.get(LASTNAME));
    }
    if (staticAttributes.containsKey(TITLE)) {
      person.setTitle(staticAttributes.get(TITLE));
    }
    if (staticAttributes.containsKey(ADDITIONAL_TITLE)) {
      person.setAdditionalTitle(staticAttributes.get(ADDITIONAL_TITLE));
    }
    for (final ProfileSectionConfiguration section
        : _profileService.getAttributesConfigurationForEditing(authContext).getSections()) {
      final ImmutableList<ProfileAttribute> imported = section.getAttributes().stream()
          .filter(attribute -> dynamicAttributes.containsKey(attribute.getName()))
          .map(attribute -> new ProfileAttribute(attribute.getName(), attribute.getType(),
              dynamicAttributes.get(attribute.getName()).stream().filter(Objects::nonNull).collect(toImmutableList())))
          .collect(toImmutableList());
      if (imported.isEmpty()) {
        continue;
      }
      final ProfileAttributeBlock block = person.getBlock(section.getName(), 0);
      final ImmutableList.Builder<ProfileAttribute> attributes = ImmutableList.builder();
      if (block != null) {
        block.getAttributes().stream()
            .filter(attribute -> !dynamicAttributes.containsKey(attribute.getName()))
            .forEach(attributes::add);
      }
      person.putBlock(section.getName(), new ProfileAttributeBlock(0, attributes.addAll(imported).build()));
    }
    person.setSubscriptions(subscriptions);
    person.setMemberships(memberships);
    person.getUserGroups().addAll(addedUserGroups);
    person.getUserGroups().removeAll(removedUserGroups);
  }

  private static boolean isTrue(@Nullable final Boolean flag) {
    return Boolean.TRUE.equals(flag);
  }

  private static boolean isBlank(@Nullable final String value) {
    return Strings.nullToEmpty(value).isBlank();
  }
}
