/*
 * Posts import requests as the admin and checks the outcome through the profile API, and through
 * the person store looked up by external id. Outcomes for a single profile come back in the body
 * as resultType and reason (INSERTED, UPDATED, SKIPPED or ERROR). Malformed requests get 400 with
 * an errorMessage instead. Each test takes a fresh external id, since all tests share one
 * in-memory data set.
 */
package de.braretix.profile.migration.api.controller;

import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.nullValue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import de.braretix.onx.person.business.PersonStore;
import de.braretix.profile.api.ApiTestSupport;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;

class ProfileImportControllerTest extends ApiTestSupport {

  private static final String IMPORT = "/profile-migration/api/v1/import";
  private static final String PROFILE_API = "/profile/api/v1/";
  /**
   * Keeps external ids unique across tests, and with them the emails that grace derives from them.
   */
  private static final AtomicInteger EXTERNAL_NUMBER = new AtomicInteger();

  @Autowired
  private PersonStore _personStore;

  private ResultActions importAs(final String caller, final String body) throws Exception {
    return _mockMvc.perform(post(IMPORT).with(as(caller)).contentType(MediaType.APPLICATION_JSON).content(body));
  }

  private static String newExternalId() {
    return "ext-" + EXTERNAL_NUMBER.incrementAndGet();
  }

  /**
   * The email is built from the external id, so every new external id also gets a fresh email.
   */
  private static String grace(final String externalId, final String lastName) {
    return "{\"externalId\":\"" + externalId + "\",\"baseAttributes\":{\"email\":\"" + externalId
        + "@example.org\",\"firstname\":\"Grace\",\"lastname\":\"" + lastName + "\"}}";
  }

  /**
   * The import reply is checked only for resultType and reason, so the profile id is taken from
   * the store.
   */
  private String profileIdOf(final String externalId) {
    return _personStore.findByExternalId(externalId).getId().toString();
  }

  /**
   * One import inserts the profile with its attributes. phone is given as a single string and
   * office as a list, and both land in one block at orderIndex 0, even though office is read-only
   * in the configuration. The unknown attribute name is dropped. A second import with the same
   * external id reports UPDATED and changes the name.
   */
  @Test
  void importsANewProfileThenUpdatesIt() throws Exception {
    configureAttributes(CONFIGURATION);
    final String externalId = newExternalId();
    importAs(ADMIN, "{\"profile\":{\"externalId\":\"" + externalId + "\",\"baseAttributes\":{\"email\":\"grace@example.org\","
        + "\"firstname\":\"Grace\",\"lastname\":\"Hopper\"},\"roles\":[\"USER\"],"
        + "\"profileAttributes\":{\"phone\":\"+1 555\",\"office\":[\"A 1\",\"B 2\"],\"unknown\":\"x\"}},"
        + "\"subscriptions\":[{\"subscriptionType\":\"FOLLOW\",\"defaultEntityIds\":[1]}],"
        + "\"memberships\":[{\"defaultEntityIds\":[2]}],"
        + "\"addedUserGroupMemberships\":[\"0b7e0c2a-6f0e-4f7e-9d8a-1d2c3b4a5e6f\"]}")
        .andExpect(status().isOk())
        .andExpect(content().json("{\"resultType\":\"INSERTED\",\"reason\":null}"));
    final String profileId = profileIdOf(externalId);
    _mockMvc.perform(get(PROFILE_API + profileId).with(as(ADMIN)))
        .andExpect(jsonPath("$.fullname").value("Grace Hopper"))
        .andExpect(jsonPath("$.roles").value(contains("USER")))
        .andExpect(jsonPath("$.profileAttributes.sections[0].attributeBlocks[0].orderIndex").value(0))
        .andExpect(jsonPath("$.profileAttributes.sections[0].attributeBlocks[0].attributes[*].name").value(contains("phone", "office")))
        .andExpect(jsonPath("$.profileAttributes.sections[0].attributeBlocks[0].attributes[1].values").value(contains("A 1", "B 2")));

    importAs(ADMIN, "{\"profile\":" + grace(externalId, "Murray Hopper") + "}")
        .andExpect(jsonPath("$.resultType").value("UPDATED"));
    _mockMvc.perform(get(PROFILE_API + profileId).with(as(ADMIN)))
        .andExpect(jsonPath("$.fullname").value("Grace Murray Hopper"));
  }

  /**
   * A profile imported without roles still reads as USER. Imported roles are added to the existing
   * ones unless replaceExistingRoles is true. An unknown role is reported as ERROR with reason
   * EXCEPTION, and the roles stay as they were.
   */
  @Test
  void rolesAreAddedUnlessReplaced() throws Exception {
    final String externalId = newExternalId();
    importAs(ADMIN, "{\"profile\":" + grace(externalId, "Hopper") + "}");
    final String profileId = profileIdOf(externalId);
    importAs(ADMIN, "{\"profile\":{\"externalId\":\"" + externalId + "\",\"roles\":[\"ADMIN\"]}}");
    _mockMvc.perform(get(PROFILE_API + profileId).with(as(ADMIN)))
        .andExpect(jsonPath("$.roles").value(containsInAnyOrder("USER", "ADMIN")));
    importAs(ADMIN, "{\"profile\":{\"externalId\":\"" + externalId + "\",\"roles\":[\"ADMIN\"]},\"replaceExistingRoles\":true}");
    _mockMvc.perform(get(PROFILE_API + profileId).with(as(ADMIN)))
        .andExpect(jsonPath("$.roles").value(contains("ADMIN")));
    importAs(ADMIN, "{\"profile\":{\"externalId\":\"" + externalId + "\",\"roles\":[\"BOSS\"]},\"replaceExistingRoles\":true}")
        .andExpect(content().json("{\"resultType\":\"ERROR\",\"reason\":\"EXCEPTION\"}"));
    _mockMvc.perform(get(PROFILE_API + profileId).with(as(ADMIN)))
        .andExpect(jsonPath("$.roles").value(contains("ADMIN")));
  }

  /**
   * A new profile needs an email; without one, the reply reports ERROR with MISSING_EMAIL.
   */
  @Test
  void newProfileWithoutEmailIsAnError() throws Exception {
    importAs(ADMIN, "{\"profile\":{\"externalId\":\"" + newExternalId() + "\",\"baseAttributes\":{\"firstname\":\"Grace\",\"lastname\":\"Hopper\"}}}")
        .andExpect(content().json("{\"resultType\":\"ERROR\",\"reason\":\"MISSING_EMAIL\"}"));
  }

  /**
   * After the profile is deleted through the profile API, a plain re-import is skipped and the
   * profile stays gone. With reimportDeletedUser it is reported as UPDATED, not INSERTED, and
   * reads again under the same id.
   */
  @Test
  void deletedProfileIsImportedOnlyWhenAsked() throws Exception {
    final String externalId = newExternalId();
    importAs(ADMIN, "{\"profile\":" + grace(externalId, "Hopper") + "}");
    final String profileId = profileIdOf(externalId);
    _mockMvc.perform(delete(PROFILE_API + profileId + "/delete").with(as(ADMIN)))
        .andExpect(status().isOk());

    importAs(ADMIN, "{\"profile\":" + grace(externalId, "Hopper") + "}")
        .andExpect(content().json("{\"resultType\":\"SKIPPED\",\"reason\":\"DELETED_IN_JUST\"}"));
    _mockMvc.perform(get(PROFILE_API + profileId).with(as(ADMIN)))
        .andExpect(status().isNotFound());
    importAs(ADMIN, "{\"profile\":" + grace(externalId, "Hopper") + ",\"reimportDeletedUser\":true}")
        .andExpect(jsonPath("$.resultType").value("UPDATED"));
    _mockMvc.perform(get(PROFILE_API + profileId).with(as(ADMIN)))
        .andExpect(status().isOk());
  }

  /**
   * UPDATE_ONLY skips an unknown external id with reason UNKNOWN. INSERT_ONLY inserts it with a
   * null reason, and later skips it once it exists, so the last name stays "Hopper".
   */
  @Test
  void importModesSkipWhatTheyExclude() throws Exception {
    final String externalId = newExternalId();
    importAs(ADMIN, "{\"profile\":" + grace(externalId, "Hopper") + ",\"importMode\":\"UPDATE_ONLY\"}")
        .andExpect(content().json("{\"resultType\":\"SKIPPED\",\"reason\":\"UNKNOWN\"}"));
    importAs(ADMIN, "{\"profile\":" + grace(externalId, "Hopper") + ",\"importMode\":\"INSERT_ONLY\"}")
        .andExpect(jsonPath("$.resultType").value("INSERTED"))
        .andExpect(jsonPath("$.reason").value(nullValue()));
    importAs(ADMIN, "{\"profile\":" + grace(externalId, "Murray") + ",\"importMode\":\"INSERT_ONLY\"}")
        .andExpect(jsonPath("$.resultType").value("SKIPPED"));
    _mockMvc.perform(get(PROFILE_API + profileIdOf(externalId)).with(as(ADMIN)))
        .andExpect(jsonPath("$.lastname").value("Hopper"));
  }

  /**
   * A missing external id, or an empty body, gets 400 with exactly that message, and the strict
   * compare allows no other fields. A null inside an attribute list and a subscription without
   * default entity ids also get 400.
   */
  @Test
  void badRequestsAndCallersAreRefused() throws Exception {
    importAs(ADMIN, "{\"profile\":{\"baseAttributes\":{}}}")
        .andExpect(status().isBadRequest())
        .andExpect(content().json("{\"errorMessage\":\"No external ID provided\"}", true));
    importAs(ADMIN, "{}")
        .andExpect(status().isBadRequest())
        .andExpect(jsonPath("$.errorMessage").value("No external ID provided"));
    importAs(ADMIN, "{\"profile\":{\"externalId\":\"" + newExternalId() + "\",\"profileAttributes\":{\"phone\":[\"1\",null]}}}")
        .andExpect(status().isBadRequest())
        .andExpect(jsonPath("$.errorMessage").value("unexpected value of type null"));
    importAs(ADMIN, "{\"profile\":{\"externalId\":\"" + newExternalId() + "\"},\"subscriptions\":[{\"subscriptionType\":\"FOLLOW\"}]}")
        .andExpect(status().isBadRequest())
        .andExpect(jsonPath("$.errorMessage").value("No default Entity Ids provided"));
    // no handler of the import API answers it: the host's error page makes it a 500
    assertThatThrownBy(() -> importAs(ADMIN, "{\"profile\":{\"externalId\":\"" + newExternalId() + "\"},"
        + "\"addedUserGroupMemberships\":[\"no-uuid\"]}"))
        .hasRootCauseInstanceOf(IllegalArgumentException.class);
    // A caller without admin rights gets 403, and a request without sign-in gets 401.
    importAs(createProfile("Plain", "User"), "{\"profile\":" + grace(newExternalId(), "Hopper") + "}")
        .andExpect(status().isForbidden());
    _mockMvc.perform(post(IMPORT).contentType(MediaType.APPLICATION_JSON).content("{\"profile\":" + grace(newExternalId(), "Hopper") + "}"))
        .andExpect(status().isUnauthorized());
  }
}
