package de.braretix.profile.api;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

/**
 * The whole application with its platform stand-in; the tests share its in-memory data, so each
 * test makes the profiles it needs.
 */
@SpringBootTest
@AutoConfigureMockMvc
public abstract class ApiTestSupport {

  /**
   * Profile id the tests sign in as whenever admin rights are needed. Every admin-only call below
   * succeeds with it and is refused for profiles made by createProfile.
   */
  protected static final String ADMIN = "profile-1";

  /**
   * Section "contact": phone (required, at most 20 characters), office (read-only), salary (written
   * by admins only); section "internal", seen by admins only: note.
   */
  protected static final String CONFIGURATION = "{\"modules\":[\"ATTRIBUTES\"],\"sections\":["
      + "{\"type\":\"CONTACT\",\"name\":\"contact\",\"attributes\":["
      + "{\"type\":\"TEXT\",\"name\":\"phone\",\"maxLength\":20,\"required\":true,\"readOnly\":false},"
      + "{\"type\":\"TEXT\",\"name\":\"office\",\"readOnly\":true},"
      + "{\"type\":\"TEXT\",\"name\":\"salary\",\"availableFor\":[\"ADMIN\"]}]},"
      + "{\"type\":\"DEFAULT\",\"name\":\"internal\",\"visibleFor\":[\"ADMIN\"],\"attributes\":["
      + "{\"type\":\"TEXTAREA\",\"name\":\"note\"}]}]}";

  /**
   * Static, so it counts across all test classes sharing the in-memory data. Each created user
   * gets a distinct email, which matters because creating with a taken address fails.
   */
  private static final AtomicInteger EMAIL_NUMBER = new AtomicInteger();

  @Autowired
  protected MockMvc _mockMvc;

  /**
   * A new plain user; returns its profile id.
   */
  protected String createProfile(final String firstName, final String lastName) throws Exception {
    // Names go into the JSON unescaped, so they must not contain quotes or backslashes.
    final String body = "{\"firstName\":\"" + firstName + "\",\"lastName\":\"" + lastName + "\",\"email\":\"user"
        + EMAIL_NUMBER.incrementAndGet() + "@example.org\",\"tenantId\":\"tenant-1\",\"password\":\"x\",\"termsAccepted\":true}";
    // The body is the new id as a JSON string. Removing the quotes leaves the bare id for use in
    // paths and tokens.
    return _mockMvc.perform(post("/rest/internal/profile/createprofile").contentType(MediaType.APPLICATION_JSON).content(body))
        .andExpect(status().isOk())
        .andReturn().getResponse().getContentAsString().replace("\"", "");
  }

  /**
   * Stores the configuration as the admin.
   */
  protected void configureAttributes(final String configuration) throws Exception {
    // Replaces the whole configuration, so sections stored by an earlier call disappear.
    _mockMvc.perform(put("/profile/api/v1/attributes/configuration").with(as(ADMIN))
            .contentType(MediaType.APPLICATION_JSON).content(configuration))
        .andExpect(status().isOk());
  }

  /**
   * Signs the request in as that profile.
   */
  protected static RequestPostProcessor as(final String profileId) {
    return request -> {
      // The bearer token is the profile id itself. Without the header, or with an id that is no
      // profile such as tenant-1, the API answers 401.
      request.addHeader("Authorization", "Bearer " + profileId);
      return request;
    };
  }
}
