// Stand-in of the hosting platform's person import, on the persons of PersonStore.
package de.braretix.onx.migration.business.impl;

import com.google.common.collect.ListMultimap;

import de.braretix.onx.authorization.business.AuthorizationCheckContext;
import de.braretix.onx.migration.business.PersonDataImportService;
import de.braretix.onx.migration.business.model.ImportStatistics;
import de.braretix.onx.migration.business.model.PersonMembershipData;
import de.braretix.onx.migration.business.model.PersonSubscriptionData;
import de.braretix.onx.usergroup.model.UserGroupId;

import java.util.List;
import java.util.Map;
import java.util.Set;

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
    throw new UnsupportedOperationException("not yet");
  }
}
