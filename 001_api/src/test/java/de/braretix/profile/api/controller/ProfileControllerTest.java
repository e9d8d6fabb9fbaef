/*
 * Exercises the profile API end to end through MockMvc: reading a profile and the actions the
 * caller may take on it, error statuses, deletion, attribute blocks in configured sections, the
 * image, roles, name and personal data. Each test creates the profiles it needs with createProfile
 * and signs every request with as(...), where ADMIN is a profile that already exists. The owner,
 * the admin and an unrelated user are compared side by side, because most endpoints answer
 * differently, or refuse with 403, depending on who calls. Block tests store CONFIGURATION first,
 * so the contact section with its phone, office and salary rules is in place.
 */
package de.braretix.profile.api.controller;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.empty;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.matchesPattern;
import static org.hamcrest.Matchers.nullValue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import de.braretix.profile.api.ApiTestSupport;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;

class ProfileControllerTest extends ApiTestSupport {

  private static final String API = "/profile/api/v1/";

  /**
   * Called without sign-in; the flag is read back as false.
   */
  @Test
  void settingsComeFromTheProperties() throws Exception {
    _mockMvc.perform(get(API + "settings"))
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.profileImageLegalAgreementRequired").value(false));
  }

  /**
   * A freshly created profile holds only USER, is active and uses the default image.
   * allowedActions depends on the caller: the admin gets four actions including delete and role
   * editing, the owner gets edit and header-field edit, and an unrelated user gets none.
   */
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
        .andExpect(jsonPath("$.allowedActions").value(empty()));
  }

  /**
   * An unknown profile-N id gives 404 with errorType GENERAL. A missing header and a bearer value
   * that is no profile id both give 401. An id not in the profile-N form ends in a server error
   * whose body still carries errorMessage.
   */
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

  /**
   * The owner may not delete their own profile, but the admin may. Afterwards the profile reads as
   * 404, and its id no longer signs in, so the next request gets 401.
   */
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

  /**
   * Builds a block with one phone value. orderIndex is left out when null and is inserted
   * unquoted, so phoneBlock("0", "1") gives
   * {"orderIndex":0,"attributes":[{"name":"phone","type":"TEXT","values":["1"]}]}. The phone text
   * is not escaped, so it must not contain quotes.
   */
  private static String phoneBlock(final String orderIndex, final String phone) {
    return "{" + (orderIndex == null ? "" : "\"orderIndex\":" + orderIndex + ",")
        + "\"attributes\":[{\"name\":\"phone\",\"type\":\"TEXT\",\"values\":[\"" + phone + "\"]}]}";
  }

  /**
   * POST without orderIndex appends: the first block gets 0 and the second gets 1. POST with an
   * explicit orderIndex fails with a server error. PUT replaces the block at the given index, and
   * fails when the index is missing or names no block.
   */
  @Test
  void ownerCreatesAndUpdatesBlocks() throws Exception {
    configureAttributes(CONFIGURATION);
    final String owner = createProfile("Ada", "Lovelace");
    final String contact = API + owner + "/attributes/contact";
    _mockMvc.perform(post(contact).with(as(owner)).contentType(MediaType.APPLICATION_JSON).content(phoneBlock(null, "+49 30 1234")))
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.orderIndex").value(0))
        .andExpect(jsonPath("$.attributes[0].values[0]").value("+49 30 1234"));
    _mockMvc.perform(post(contact).with(as(owner)).contentType(MediaType.APPLICATION_JSON).content(phoneBlock(null, "+49 30 5678")))
        .andExpect(jsonPath("$.orderIndex").value(1));
    _mockMvc.perform(post(contact).with(as(owner)).contentType(MediaType.APPLICATION_JSON).content(phoneBlock("0", "1")))
        .andExpect(status().is5xxServerError());

    _mockMvc.perform(put(contact).with(as(owner)).contentType(MediaType.APPLICATION_JSON).content(phoneBlock("0", "+49 30 9999")))
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.orderIndex").value(0))
        .andExpect(jsonPath("$.attributes[0].values[0]").value("+49 30 9999"));
    _mockMvc.perform(put(contact).with(as(owner)).contentType(MediaType.APPLICATION_JSON).content(phoneBlock(null, "1")))
        .andExpect(status().is5xxServerError());
    _mockMvc.perform(put(contact).with(as(owner)).contentType(MediaType.APPLICATION_JSON).content(phoneBlock("7", "1")))
        .andExpect(status().is5xxServerError())
        .andExpect(jsonPath("$.errorMessage").value(containsString("No block 7")));

    // An unrelated user may read the section. Blocks come back in orderIndex order, so the
    // replaced block 0 comes before block 1.
    _mockMvc.perform(get(contact).with(as(createProfile("Other", "User"))))
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.attributeBlocks[*].attributes[0].values[0]").value(contains("+49 30 9999", "+49 30 5678")));
    // The full profile embeds the same sections and blocks under profileAttributes, together with
    // the configured modules.
    _mockMvc.perform(get(API + owner).with(as(owner)))
        .andExpect(jsonPath("$.profileAttributes.modules").value(contains("ATTRIBUTES")))
        .andExpect(jsonPath("$.profileAttributes.sections[*].name").value(contains("contact")))
        .andExpect(jsonPath("$.profileAttributes.sections[0].attributeBlocks[*].orderIndex").value(contains(0, 1)));
  }

  /**
   * A blank phone counts as missing, and so does a block that omits phone and only sends office;
   * both are reported under phone with code required. The length limit is tested at its edge. 21
   * characters fail with code maxLength and data.maxLength as the string "20", while exactly 20
   * characters pass.
   */
  @Test
  void blockValuesAreValidated() throws Exception {
    configureAttributes(CONFIGURATION);
    final String owner = createProfile("Ada", "Lovelace");
    final String contact = API + owner + "/attributes/contact";
    _mockMvc.perform(post(contact).with(as(owner)).contentType(MediaType.APPLICATION_JSON).content(phoneBlock(null, " ")))
        .andExpect(status().isBadRequest())
        .andExpect(jsonPath("$.errorType").value("VALIDATION"))
        .andExpect(jsonPath("$.validationErrors.phone[0].code").value("required"));
    _mockMvc.perform(post(contact).with(as(owner)).contentType(MediaType.APPLICATION_JSON)
            .content("{\"attributes\":[{\"name\":\"office\",\"type\":\"TEXT\",\"values\":[\"B 12\"]}]}"))
        .andExpect(status().isBadRequest())
        .andExpect(jsonPath("$.validationErrors.phone[0].code").value("required"));
    _mockMvc.perform(post(contact).with(as(owner)).contentType(MediaType.APPLICATION_JSON).content(phoneBlock(null, "123456789012345678901")))
        .andExpect(status().isBadRequest())
        .andExpect(jsonPath("$.validationErrors.phone[0].code").value("maxLength"))
        .andExpect(jsonPath("$.validationErrors.phone[0].data.maxLength").value("20"));
    _mockMvc.perform(post(contact).with(as(owner)).contentType(MediaType.APPLICATION_JSON).content(phoneBlock(null, "12345678901234567890")))
        .andExpect(status().isOk());
  }

  /**
   * The owner's first POST only sets up block 0 and checks nothing. The admin's PUT still answers
   * 200 but keeps only phone and salary: office is read-only even for the admin and is dropped
   * rather than rejected.
   */
  @Test
  void callersWriteAndDeleteOnlyTheirWritableAttributes() throws Exception {
    configureAttributes(CONFIGURATION);
    final String owner = createProfile("Ada", "Lovelace");
    final String contact = API + owner + "/attributes/contact";
    _mockMvc.perform(post(contact).with(as(owner)).contentType(MediaType.APPLICATION_JSON).content(phoneBlock(null, "1")));
    _mockMvc.perform(put(contact).with(as(ADMIN)).contentType(MediaType.APPLICATION_JSON).content("{\"orderIndex\":0,\"attributes\":["
            + "{\"name\":\"phone\",\"type\":\"TEXT\",\"values\":[\"2\"]},{\"name\":\"salary\",\"type\":\"TEXT\",\"values\":[\"100\"]},"
            + "{\"name\":\"office\",\"type\":\"TEXT\",\"values\":[\"B 12\"]}]}"))
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.attributes[*].name").value(contains("phone", "salary")));

    // A caller who is neither owner nor admin gets 403 for both writing and deleting.
    final String other = createProfile("Other", "User");
    _mockMvc.perform(post(contact).with(as(other)).contentType(MediaType.APPLICATION_JSON).content(phoneBlock(null, "3")))
        .andExpect(status().isForbidden());
    _mockMvc.perform(delete(contact + "/0").with(as(other)))
        .andExpect(status().isForbidden());

    // Deleting block 0 as the owner removes only the attributes the owner may write. The block
    // stays with salary, which is admin-only.
    _mockMvc.perform(delete(contact + "/0").with(as(owner)))
        .andExpect(status().isOk());
    _mockMvc.perform(get(contact).with(as(owner)))
        .andExpect(jsonPath("$.attributeBlocks[0].attributes[*].name").value(contains("salary")));
    // The admin's delete of the same index removes the rest, and the section is left with no
    // blocks.
    _mockMvc.perform(delete(contact + "/0").with(as(ADMIN)))
        .andExpect(status().isOk());
    _mockMvc.perform(get(contact).with(as(owner)))
        .andExpect(jsonPath("$.attributeBlocks").value(empty()));
  }

  /**
   * The internal section is visible to admins only. For the owner it answers 404, the same as an
   * unknown section, rather than 403. Writing to it as the owner ends in a server error, and the
   * full profile lists sections by the same visibility.
   */
  @Test
  void sectionsAreReadAsTheirVisibilityAllows() throws Exception {
    configureAttributes(CONFIGURATION);
    final String owner = createProfile("Ada", "Lovelace");
    _mockMvc.perform(get(API + owner + "/attributes/internal").with(as(owner)))
        .andExpect(status().isNotFound());
    _mockMvc.perform(get(API + owner + "/attributes/internal").with(as(ADMIN)))
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.name").value("internal"));
    _mockMvc.perform(get(API + owner + "/attributes/unknown").with(as(ADMIN)))
        .andExpect(status().isNotFound());
    _mockMvc.perform(post(API + owner + "/attributes/internal").with(as(owner)).contentType(MediaType.APPLICATION_JSON)
            .content("{\"attributes\":[{\"name\":\"note\",\"type\":\"TEXTAREA\",\"values\":[\"x\"]}]}"))
        .andExpect(status().is5xxServerError());
    _mockMvc.perform(get(API + owner).with(as(owner)))
        .andExpect(jsonPath("$.profileAttributes.sections[*].name").value(contains("contact")));
    _mockMvc.perform(get(API + owner).with(as(ADMIN)))
        .andExpect(jsonPath("$.profileAttributes.sections[*].name").value(contains("contact", "internal")));
  }

  /**
   * The upload is a multipart part named "image". The image comes back inline as a data URL, and
   * usesDefaultImage turns false. A request without the part ends in a server error. Deleting the
   * image clears the URL and goes back to the default image.
   */
  @Test
  void ownerUploadsAndDeletesTheImage() throws Exception {
    final String owner = createProfile("Ada", "Lovelace");
    final MockMultipartFile png = new MockMultipartFile("image", "me.png", "image/png", new byte[] {(byte) 0x89, 'P', 'N', 'G'});
    _mockMvc.perform(multipart(API + owner + "/image").file(png).with(as(owner)))
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.publicImageUrl").value("data:image/png;base64,iVBORw=="))
        .andExpect(jsonPath("$.usesDefaultImage").value(false));
    _mockMvc.perform(multipart(API + owner + "/image").file(png).with(as(createProfile("Other", "User"))))
        .andExpect(status().isForbidden());
    _mockMvc.perform(multipart(API + owner + "/image").with(as(owner)))
        .andExpect(status().is5xxServerError());

    _mockMvc.perform(delete(API + owner + "/image").with(as(owner)))
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.publicImageUrl").value(nullValue()))
        .andExpect(jsonPath("$.usesDefaultImage").value(true));
  }

  /**
   * A user may not change their own roles. An unknown role fails the whole request with a server
   * error and leaves the roles unchanged, so ADMIN from that list is not kept either.
   */
  @Test
  void adminReplacesRoles() throws Exception {
    final String user = createProfile("Ada", "Lovelace");
    final String roles = API + user + "/roles";
    _mockMvc.perform(put(roles).with(as(user)).contentType(MediaType.APPLICATION_JSON)
            .content("{\"id\":\"" + user + "\",\"roles\":[\"USER\",\"ADMIN\"]}"))
        .andExpect(status().isForbidden());
    _mockMvc.perform(put(roles).with(as(ADMIN)).contentType(MediaType.APPLICATION_JSON)
            .content("{\"id\":\"" + user + "\",\"roles\":[\"ADMIN\",\"BOSS\"]}"))
        .andExpect(status().is5xxServerError());
    _mockMvc.perform(get(API + user).with(as(ADMIN)))
        .andExpect(jsonPath("$.roles").value(contains("USER")));

    // Once the admin grants ADMIN, the user sees PROFILE_EDIT_ROLES on their own profile, and
    // editableRoles in their configuration view.
    _mockMvc.perform(put(roles).with(as(ADMIN)).contentType(MediaType.APPLICATION_JSON)
            .content("{\"id\":\"" + user + "\",\"roles\":[\"USER\",\"ADMIN\"]}"))
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.roles").value(containsInAnyOrder("USER", "ADMIN")));
    _mockMvc.perform(get(API + user).with(as(user)))
        .andExpect(jsonPath("$.allowedActions").value(hasItem("PROFILE_EDIT_ROLES")));
    _mockMvc.perform(get(API + "attributes/configuration/" + user).with(as(user)))
        .andExpect(jsonPath("$.editableRoles").value(contains("USER", "ADMIN")));
  }

  /**
   * fullname joins title, first name, last name and additional title with spaces, as in "Dr. Ada
   * Lovelace PhD". A blank first name gives 400 keyed as person.firstname, with no entry for the
   * valid last name. The rejected update leaves the stored name unchanged.
   */
  @Test
  void ownerRenamesTheProfile() throws Exception {
    final String owner = createProfile("Ada", "Byron");
    _mockMvc.perform(put(API + owner + "/name").with(as(owner)).contentType(MediaType.APPLICATION_JSON).content("{\"id\":\""
            + owner + "\",\"title\":\"Dr.\",\"firstname\":\"Ada\",\"lastname\":\"Lovelace\",\"additionalTitle\":\"PhD\"}"))
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.fullname").value("Dr. Ada Lovelace PhD"));
    _mockMvc.perform(put(API + owner + "/name").with(as(owner)).contentType(MediaType.APPLICATION_JSON)
            .content("{\"id\":\"" + owner + "\",\"firstname\":\" \",\"lastname\":\"Lovelace\"}"))
        .andExpect(status().isBadRequest())
        .andExpect(jsonPath("$.validationErrors['person.firstname'][0].code").value("required"))
        .andExpect(jsonPath("$.validationErrors['person.lastname']").doesNotExist());
    _mockMvc.perform(get(API + owner).with(as(owner)))
        .andExpect(jsonPath("$.fullname").value("Dr. Ada Lovelace PhD"));
  }

  /**
   * The PUT echoes the personal data, and the GET returns the same. The profile view splits the
   * birthday into day 17, month 5 and year 1990. gmttimezone accepts +01:00 or +02:00, since the
   * Europe/Berlin offset depends on daylight saving time on the day the test runs.
   */
  @Test
  void ownerKeepsPersonalData() throws Exception {
    final String owner = createProfile("Ada", "Lovelace");
    final String personal = "{\"birthday\":\"1990-05-17\",\"birthdayVisibility\":\"DAY_AND_MONTH\",\"timezone\":\"Europe/Berlin\"}";
    _mockMvc.perform(put(API + owner + "/personal").with(as(owner)).contentType(MediaType.APPLICATION_JSON).content(personal))
        .andExpect(status().isOk())
        .andExpect(content().json(personal));
    _mockMvc.perform(get(API + owner + "/personal").with(as(owner)))
        .andExpect(content().json(personal));
    _mockMvc.perform(get(API + owner).with(as(owner)))
        .andExpect(jsonPath("$.birthday.day").value(17))
        .andExpect(jsonPath("$.birthday.month").value(5))
        .andExpect(jsonPath("$.birthday.year").value(1990))
        .andExpect(jsonPath("$.birthdayVisibility").value("DAY_AND_MONTH"))
        .andExpect(jsonPath("$.timezone").value("Europe/Berlin"))
        .andExpect(jsonPath("$.gmttimezone").value(matchesPattern("GMT\\+0[12]:00")));

    // An unrelated user may neither read nor write another profile's personal data.
    final String other = createProfile("Other", "User");
    _mockMvc.perform(get(API + owner + "/personal").with(as(other)))
        .andExpect(status().isForbidden());
    _mockMvc.perform(put(API + owner + "/personal").with(as(other)).contentType(MediaType.APPLICATION_JSON).content(personal))
        .andExpect(status().isForbidden());
  }
}
