/*
 * Drives the attribute-configuration endpoints through MockMvc against the running application. It
 * checks that only an admin may read or replace the whole configuration, that default translations
 * are rebuilt from the last stored configuration, and that the per-profile view changes with the
 * caller. Tests that depend on a configuration store CONFIGURATION first, since the in-memory data
 * is shared between tests.
 */
package de.braretix.profile.api.controller;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.empty;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import de.braretix.profile.api.ApiTestSupport;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;

class ProfileAttributesControllerTest extends ApiTestSupport {

  private static final String API = "/profile/api/v1/attributes/";

  /**
   * A plain user gets 403 on both write and read. The admin's write answers 200 with the stored
   * configuration, so it can be checked at once.
   */
  @Test
  void onlyAnAdminReadsAndReplacesTheConfiguration() throws Exception {
    final String user = createProfile("Ada", "Lovelace");
    _mockMvc.perform(put(API + "configuration").with(as(user))
            .contentType(MediaType.APPLICATION_JSON).content(CONFIGURATION))
        .andExpect(status().isForbidden());
    _mockMvc.perform(put(API + "configuration").with(as(ADMIN))
            .contentType(MediaType.APPLICATION_JSON).content(CONFIGURATION))
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.sections[0].name").value("contact"));

    // The read-back differs from the input. The phone's false readOnly is absent, a section
    // without visibleFor shows none, and editableRoles is missing. Both person-field lists appear
    // although the request sent neither.
    _mockMvc.perform(get(API + "configuration").with(as(ADMIN)))
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.modules").value(contains("ATTRIBUTES")))
        .andExpect(jsonPath("$.sections[0].attributes[0].required").value(true))
        .andExpect(jsonPath("$.sections[0].attributes[0].maxLength").value(20))
        .andExpect(jsonPath("$.sections[0].attributes[0].readOnly").doesNotExist())
        .andExpect(jsonPath("$.sections[0].visibleFor").doesNotExist())
        .andExpect(jsonPath("$.sections[1].visibleFor").value(contains("ADMIN")))
        .andExpect(jsonPath("$.editableRoles").doesNotExist())
        .andExpect(jsonPath("$.hiddenPersonFields").value(contains("person.birthday")))
        .andExpect(jsonPath("$.restrictedPersonFields").value(contains("person.email")));
    _mockMvc.perform(get(API + "configuration").with(as(user)))
        .andExpect(status().isForbidden());
  }

  /**
   * translation/default is called without as(...), so it needs no sign-in. Phone, contact and note
   * get capitalised labels, while salary, hobbies and sport come back as their own names.
   */
  @Test
  void defaultTranslationsFollowTheConfiguration() throws Exception {
    configureAttributes(CONFIGURATION);
    _mockMvc.perform(get(API + "translation/default"))
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.contact").value("Contact"))
        .andExpect(jsonPath("$['contact.phone']").value("Phone"))
        .andExpect(jsonPath("$['contact.salary']").value("salary"))
        .andExpect(jsonPath("$['internal.note']").value("Note"));

    // A second configuration replaces the first: its keys appear and the old contact key is gone.
    configureAttributes("{\"modules\":[],\"sections\":[{\"type\":\"DEFAULT\",\"name\":\"hobbies\","
        + "\"attributes\":[{\"type\":\"TEXT\",\"name\":\"sport\"}]}]}");
    _mockMvc.perform(get(API + "translation/default"))
        .andExpect(jsonPath("$.hobbies").value("hobbies"))
        .andExpect(jsonPath("$['hobbies.sport']").value("sport"))
        .andExpect(jsonPath("$.contact").doesNotExist());
  }

  /**
   * readOnly marks what this caller may not write. For the owner that is office and salary, and
   * the internal section is left out. The phone's false readOnly is omitted, so the wildcard
   * yields two values.
   */
  @Test
  void visibleConfigurationDependsOnCallerAndProfile() throws Exception {
    configureAttributes(CONFIGURATION);
    final String owner = createProfile("Ada", "Lovelace");
    _mockMvc.perform(get(API + "configuration/" + owner).with(as(owner)))
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.sections[*].name").value(contains("contact")))
        .andExpect(jsonPath("$.sections[0].attributes[*].readOnly").value(contains(true, true)))
        .andExpect(jsonPath("$.sections[0].attributes[?(@.readOnly)].name").value(contains("office", "salary")))
        .andExpect(jsonPath("$.editableRoles").value(empty()))
        .andExpect(jsonPath("$.hiddenPersonFields").value(contains("person.birthday")));

    // The admin sees both sections, only office stays read-only, and editableRoles is filled.
    _mockMvc.perform(get(API + "configuration/" + owner).with(as(ADMIN)))
        .andExpect(jsonPath("$.sections[*].name").value(contains("contact", "internal")))
        .andExpect(jsonPath("$.sections[*].attributes[?(@.readOnly)].name").value(contains("office")))
        .andExpect(jsonPath("$.editableRoles").value(contains("USER", "ADMIN")));

    // A caller who is neither owner nor admin gets all three contact attributes read-only, phone
    // included.
    _mockMvc.perform(get(API + "configuration/" + owner).with(as(createProfile("Other", "User"))))
        .andExpect(jsonPath("$.sections[0].attributes[*].readOnly").value(contains(true, true, true)));
  }
}
