package de.braretix.profile.api;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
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

  protected static final String ADMIN = "profile-1";

  private static final AtomicInteger EMAIL_NUMBER = new AtomicInteger();

  @Autowired
  protected MockMvc _mockMvc;

  /**
   * A new plain user; returns its profile id.
   */
  protected String createProfile(final String firstName, final String lastName) throws Exception {
    final String body = "{\"firstName\":\"" + firstName + "\",\"lastName\":\"" + lastName + "\",\"email\":\"user"
        + EMAIL_NUMBER.incrementAndGet() + "@example.org\",\"tenantId\":\"tenant-1\",\"password\":\"x\",\"termsAccepted\":true}";
    return _mockMvc.perform(post("/rest/internal/profile/createprofile").contentType(MediaType.APPLICATION_JSON).content(body))
        .andExpect(status().isOk())
        .andReturn().getResponse().getContentAsString().replace("\"", "");
  }

  /**
   * Signs the request in as that profile.
   */
  protected static RequestPostProcessor as(final String profileId) {
    return request -> {
      request.addHeader("Authorization", "Bearer " + profileId);
      return request;
    };
  }
}
