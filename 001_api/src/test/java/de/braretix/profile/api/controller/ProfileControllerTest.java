package de.braretix.profile.api.controller;

import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import de.braretix.profile.api.ApiTestSupport;

import org.junit.jupiter.api.Test;

class ProfileControllerTest extends ApiTestSupport {

  private static final String API = "/profile/api/v1/";

  @Test
  void settingsComeFromTheProperties() throws Exception {
    _mockMvc.perform(get(API + "settings"))
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.profileImageLegalAgreementRequired").value(false));
  }

  @Test
  void profileShowsTheActionsOfTheCaller() throws Exception {
    final String ada = createProfile("Ada", "Lovelace");
    _mockMvc.perform(get(API + ada).with(as(ADMIN)))
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.id").value(ada))
        .andExpect(jsonPath("$.fullname").value("Ada Lovelace"))
        .andExpect(jsonPath("$.roles").value(containsInAnyOrder("USER")))
        .andExpect(jsonPath("$.active").value(true))
        .andExpect(jsonPath("$.usesDefaultImage").value(true))
        .andExpect(jsonPath("$.allowedActions").value(containsInAnyOrder(
            "PROFILE_EDIT", "PROFILE_DELETE", "PROFILE_EDIT_ROLES", "PROFILE_EDIT_HEADER_FIELDS")));
    _mockMvc.perform(get(API + ada).with(as(ada)))
        .andExpect(jsonPath("$.allowedActions").value(containsInAnyOrder("PROFILE_EDIT", "PROFILE_EDIT_HEADER_FIELDS")));
    _mockMvc.perform(get(API + ada).with(as(createProfile("Other", "User"))))
        .andExpect(jsonPath("$.allowedActions").value(containsInAnyOrder("PROFILE_EDIT_HEADER_FIELDS")));
  }

  @Test
  void profileRequestErrors() throws Exception {
    _mockMvc.perform(get(API + "profile-99").with(as(ADMIN)))
        .andExpect(status().isNotFound())
        .andExpect(jsonPath("$.errorType").value("GENERAL"));
    _mockMvc.perform(get(API + ADMIN))
        .andExpect(status().isUnauthorized());
    _mockMvc.perform(get(API + ADMIN).with(as("tenant-1")))
        .andExpect(status().isUnauthorized());
    _mockMvc.perform(get(API + "abc").with(as(ADMIN)))
        .andExpect(status().is5xxServerError())
        .andExpect(jsonPath("$.errorMessage").exists());
  }

  @Test
  void onlyAnAdminDeletesAProfile() throws Exception {
    final String ada = createProfile("Ada", "Lovelace");
    _mockMvc.perform(delete(API + ada + "/delete").with(as(ada)))
        .andExpect(status().isForbidden());
    _mockMvc.perform(delete(API + ada + "/delete").with(as(ADMIN)))
        .andExpect(status().isOk());
    _mockMvc.perform(get(API + ada).with(as(ADMIN)))
        .andExpect(status().isNotFound());
    _mockMvc.perform(get(API + ADMIN).with(as(ada)))
        .andExpect(status().isUnauthorized());
  }
}
