/*
 * Posts to the internal create endpoint, which needs no sign-in and answers with the new profile
 * id, a JSON string containing "profile-". A second post with the same fixed email is refused with
 * a server error, and a body without lastName is refused with a message naming it. Because the
 * email is fixed, this test can pass only once per shared application context.
 */
package de.braretix.profile.api.controller.internal;

import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import de.braretix.profile.api.ApiTestSupport;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;

class InternalProfileControllerTest extends ApiTestSupport {

  private static final String CREATE = "/rest/internal/profile/createprofile";

  @Test
  void createsProfileAndRejectsTakenEmailOrMissingName() throws Exception {
    final String ada = "{\"firstName\":\"Ada\",\"lastName\":\"Lovelace\",\"email\":\"ada@example.org\","
        + "\"tenantId\":\"tenant-1\",\"password\":\"x\",\"termsAccepted\":true}";
    _mockMvc.perform(post(CREATE).contentType(MediaType.APPLICATION_JSON).content(ada))
        .andExpect(status().isOk())
        .andExpect(jsonPath("$").value(containsString("profile-")));

    _mockMvc.perform(post(CREATE).contentType(MediaType.APPLICATION_JSON).content(ada))
        .andExpect(status().is5xxServerError())
        .andExpect(jsonPath("$.errorMessage").value(containsString("already used")));

    _mockMvc.perform(post(CREATE).contentType(MediaType.APPLICATION_JSON)
            .content("{\"firstName\":\"Ada\",\"email\":\"ada.other@example.org\"}"))
        .andExpect(status().is5xxServerError())
        .andExpect(jsonPath("$.errorMessage").value(containsString("lastName is required")));
  }
}
