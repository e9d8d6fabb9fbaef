// Stand-in of the hosting platform's import of person data.
package de.braretix.onx.migration.business;

import com.google.common.collect.ListMultimap;

import de.braretix.onx.authorization.business.AuthorizationCheckContext;
import de.braretix.onx.migration.business.impl.PersonImportServiceImpl.PersonImportMode;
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

@ParametersAreNonnullByDefault
public interface PersonDataImportService {

  /**
   * Inserts or updates the person with that external id. Null flags count as false; a null mode is
   * INSERT_AND_UPDATE.
   */
  @Nonnull
  ImportStatistics importPerson(String externalId,
                                Map<String, String> staticAttributes,
                                ListMultimap<String, String> dynamicAttributes,
                                Set<String> roles,
                                @Nullable Boolean replaceExistingRoles,
                                @Nullable Boolean termsAccepted,
                                @Nullable Boolean sendMailToNewUser,
                                @Nullable Boolean activateNewUser,
                                @Nullable Boolean reimportDeletedUser,
                                @Nullable PersonImportMode importMode,
                                @Nullable Boolean blockUser,
                                List<PersonSubscriptionData> subscriptions,
                                List<PersonMembershipData> memberships,
                                List<UserGroupId> addedUserGroups,
                                List<UserGroupId> removedUserGroups,
                                AuthorizationCheckContext authContext);
}
