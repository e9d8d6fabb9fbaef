// Stand-in of the hosting platform's profile service: profiles, the attributes configuration and the
// attribute blocks, on the persons of PersonStore and the rules of AuthorizationCheckContext.
package de.braretix.onx.profile.business;

import static com.google.common.collect.ImmutableList.toImmutableList;
import static com.google.common.collect.ImmutableSet.toImmutableSet;

import com.ellebex.toro.account.shared.model.settings.Birthday;
import com.google.common.base.Strings;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ListMultimap;

import de.braretix.onx.authorization.business.AuthorizationCheckContext;
import de.braretix.onx.authorization.business.PersonRole;
import de.braretix.onx.common.shared.model.ProfileId;
import de.braretix.onx.common.shared.model.ValidatableException;
import de.braretix.onx.common.shared.model.action.Action;
import de.braretix.onx.person.business.Person;
import de.braretix.onx.person.business.PersonStore;
import de.braretix.onx.person.shared.model.NameSettings;
import de.braretix.onx.profile.model.Profile;
import de.braretix.onx.profile.model.ProfileAttribute;
import de.braretix.onx.profile.model.ProfileAttributeBlock;
import de.braretix.onx.profile.model.ProfileAttributeConfiguration;
import de.braretix.onx.profile.model.ProfileAttributes;
import de.braretix.onx.profile.model.ProfileAttributesConfiguration;
import de.braretix.onx.profile.model.ProfilePersonalData;
import de.braretix.onx.profile.model.ProfileSection;
import de.braretix.onx.profile.model.ProfileSectionConfiguration;
import de.braretix.onx.profile.model.ProfileValidationErrorCode;
import de.braretix.onx.profile.model.ProfileValidationErrorMessage;
import de.braretix.onx.profile.model.ProfileValidationException;

import java.io.IOException;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.support.PropertiesLoaderUtils;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
@ParametersAreNonnullByDefault
public class ProfileService {

  private final PersonStore _personStore;
  /**
   * Default labels by section or attribute name.
   */
  private final Properties _translations;
  private volatile ProfileAttributesConfiguration _configuration =
      new ProfileAttributesConfiguration(ImmutableSet.of(), ImmutableList.of());

  public ProfileService(final PersonStore personStore) throws IOException {
    _personStore = personStore;
    _translations = PropertiesLoaderUtils.loadProperties(new ClassPathResource("profile-translations.properties"));
  }

  /**
   * The profile as the caller sees it, or null for no such or a deleted profile.
   */
  @CheckForNull
  public Profile getProfileById(final ProfileId profileId, final AuthorizationCheckContext authContext) {
    final Person person = _personStore.find(profileId);
    if (person == null) {
      return null;
    }
    final ImmutableSet.Builder<Action> allowedActions = ImmutableSet.builder();
    if (authContext.mayEdit(profileId)) {
      allowedActions.add(Action.PROFILE_EDIT);
    }
    if (authContext.isAdmin()) {
      allowedActions.add(Action.PROFILE_DELETE);
    }
    final ProfileAttributesConfiguration configuration = _configuration;
    final ImmutableList<ProfileSection> sections = configuration.getSections().stream()
        .filter(section -> authContext.isInGroups(section.getVisibleFor()))
        .map(section -> toProfileSection(person, section, authContext))
        .collect(toImmutableList());
    return new Profile(person, fullName(person), allowedActions.build(), authContext.isAdmin(),
        new ProfileAttributes(configuration.getModules(), sections), toBirthday(person.getBirthday()));
  }

  /**
   * Admin only: the whole configuration.
   */
  @Nonnull
  public ProfileAttributesConfiguration getAttributesConfigurationForEditing(final AuthorizationCheckContext authContext) {
    authContext.checkAdmin();
    return _configuration;
  }

  /**
   * Admin only: replaces the whole configuration.
   */
  public void setAttributesConfiguration(final ProfileAttributesConfiguration configuration,
                                         final AuthorizationCheckContext authContext) {
    authContext.checkAdmin();
    _configuration = configuration;
  }

  /**
   * One label per configured section (key: its name) and attribute (key: section.attribute), from
   * profile-translations.properties, else the name itself.
   */
  @Nonnull
  public ImmutableMap<String, Object> getProfileAttributesDefaultTranslations() {
    final ImmutableMap.Builder<String, Object> translations = ImmutableMap.builder();
    for (final ProfileSectionConfiguration section : _configuration.getSections()) {
      translations.put(section.getName(), _translations.getProperty(section.getName(), section.getName()));
      for (final ProfileAttributeConfiguration attribute : section.getAttributes()) {
        translations.put(section.getName() + "." + attribute.getName(),
            _translations.getProperty(attribute.getName(), attribute.getName()));
      }
    }
    return translations.buildKeepingLast();
  }

  /**
   * The configuration cut to the sections and attributes the caller can see; the ones the caller may
   * not write on that profile are read-only.
   */
  @Nonnull
  public ProfileAttributesConfiguration getVisibleAttributesConfiguration(final ProfileId profileId,
                                                                          final AuthorizationCheckContext authContext) {
    final ProfileAttributesConfiguration configuration = _configuration;
    return new ProfileAttributesConfiguration(configuration.getModules(), configuration.getSections().stream()
        .filter(section -> authContext.isInGroups(section.getVisibleFor()))
        .map(section -> new ProfileSectionConfiguration(section.getType(), section.getName(),
            visibleAttributes(section, authContext)
                .map(attribute -> isWritable(attribute, profileId, authContext) ? attribute : attribute.asReadOnly())
                .collect(toImmutableList()),
            section.getVisibleFor(), section.getAvailableFor(), section.isMultiple()))
        .collect(toImmutableList()));
  }

  /**
   * Every role for an admin, none for others.
   */
  @Nonnull
  public ImmutableSet<PersonRole> getEditableRolesForProfile(final ProfileId profileId,
                                                             final AuthorizationCheckContext authContext) {
    return authContext.isAdmin() ? ImmutableSet.copyOf(PersonRole.values()) : ImmutableSet.of();
  }

  /**
   * The section with the profile's blocks as the caller sees them, or null when the profile is missing
   * or deleted, or the section is not configured or not visible.
   */
  @CheckForNull
  public ProfileSection getProfileSection(final ProfileId profileId, final String sectionName,
                                          final AuthorizationCheckContext authContext) {
    final Person person = _personStore.find(profileId);
    final ProfileSectionConfiguration section = findVisibleSection(sectionName, authContext);
    return person == null || section == null ? null : toProfileSection(person, section, authContext);
  }

  /**
   * Without order index a new block after the last one; with one, that block gets its writable
   * attributes replaced. Attributes the caller may not write are left out. Returns the stored block
   * as the caller sees it.
   */
  @Nonnull
  public ProfileAttributeBlock saveProfileAttributeBlock(final ProfileId profileId, final String sectionName,
                                                         final ProfileAttributeBlock block,
                                                         final AuthorizationCheckContext authContext)
      throws ProfileValidationException {
    authContext.checkMayEdit(profileId);
    final Person person = requirePerson(profileId);
    final ProfileSectionConfiguration section = findVisibleSection(sectionName, authContext);
    if (section == null) {
      throw new IllegalArgumentException("No section " + sectionName);
    }
    final ImmutableSet<String> writableNames = writableNames(section, profileId, authContext);
    final ImmutableList<ProfileAttribute> given = block.getAttributes().stream()
        .filter(attribute -> writableNames.contains(attribute.getName()))
        .collect(toImmutableList());
    validate(section, writableNames, given);

    final Integer orderIndex = block.getOrderIndex();
    final ImmutableList<ProfileAttribute> kept;
    if (orderIndex == null) {
      kept = ImmutableList.of();
    } else {
      final ProfileAttributeBlock existing = person.getBlock(sectionName, orderIndex);
      if (existing == null) {
        throw new IllegalArgumentException("No block " + orderIndex + " in section " + sectionName);
      }
      kept = attributesExcept(existing, writableNames);
    }
    final ProfileAttributeBlock stored = new ProfileAttributeBlock(
        orderIndex == null ? person.nextBlockIndex(sectionName) : orderIndex,
        ImmutableList.<ProfileAttribute>builder().addAll(kept).addAll(given).build());
    person.putBlock(sectionName, stored);
    return visiblePart(stored, visibleNames(section, authContext));
  }

  /**
   * Removes from the block the attributes the caller can see and write; a block left empty is
   * removed, an unknown block changes nothing.
   */
  public void deleteVisibleAndWritableProfileBlockAttributes(final ProfileId profileId, final String sectionName,
                                                             final int blockOrderIndex,
                                                             final AuthorizationCheckContext authContext) {
    authContext.checkMayEdit(profileId);
    final Person person = _personStore.find(profileId);
    final ProfileSectionConfiguration section = findVisibleSection(sectionName, authContext);
    final ProfileAttributeBlock block = person == null || section == null
        ? null : person.getBlock(sectionName, blockOrderIndex);
    if (block == null) {
      return;
    }
    final ImmutableList<ProfileAttribute> kept =
        attributesExcept(block, writableNames(section, profileId, authContext));
    if (kept.isEmpty()) {
      person.removeBlock(sectionName, blockOrderIndex);
    } else {
      person.putBlock(sectionName, new ProfileAttributeBlock(blockOrderIndex, kept));
    }
  }

  /**
   * Stores the image as a data URL.
   */
  public void saveProfileImage(final ProfileId profileId, final MultipartFile image,
                               final AuthorizationCheckContext authContext) throws IOException {
    authContext.checkMayEdit(profileId);
    requirePerson(profileId).setImage(
        "data:" + image.getContentType() + ";base64," + Base64.getEncoder().encodeToString(image.getBytes()));
  }

  public void deleteProfileImage(final ProfileId profileId, final AuthorizationCheckContext authContext)
      throws IOException, ValidatableException {
    authContext.checkMayEdit(profileId);
    requirePerson(profileId).setImage(null);
  }

  /**
   * Admin only: replaces the roles.
   */
  public void savePersonRoles(final ProfileId profileId, final ImmutableSet<PersonRole> roles,
                              final AuthorizationCheckContext authContext) {
    authContext.checkAdmin();
    requirePerson(profileId).setRoles(roles);
  }

  /**
   * First and last name must not be blank.
   */
  public void updateProfileNameSettings(final ProfileId profileId, final NameSettings nameSettings,
                                        final AuthorizationCheckContext authContext)
      throws ProfileValidationException {
    authContext.checkMayEdit(profileId);
    final Person person = requirePerson(profileId);
    final ListMultimap<String, ProfileValidationErrorMessage> errors = ArrayListMultimap.create();
    if (Strings.nullToEmpty(nameSettings.getFirstName()).isBlank()) {
      errors.put("person.firstname", required("person.firstname"));
    }
    if (Strings.nullToEmpty(nameSettings.getLastName()).isBlank()) {
      errors.put("person.lastname", required("person.lastname"));
    }
    if (!errors.isEmpty()) {
      throw new ProfileValidationException(errors);
    }
    person.setTitle(nameSettings.getTitle());
    person.setFirstName(nameSettings.getFirstName());
    person.setLastName(nameSettings.getLastName());
    person.setAdditionalTitle(nameSettings.getAdditionalTitle());
  }

  /**
   * Birthday, its visibility and the time zone; null for no such profile.
   */
  @CheckForNull
  public ProfilePersonalData getProfilePersonalData(final ProfileId profileId,
                                                    final AuthorizationCheckContext authContext) {
    authContext.checkMayEdit(profileId);
    final Person person = _personStore.find(profileId);
    return person == null ? null
        : new ProfilePersonalData(person.getBirthday(), person.getBirthdayVisibility(), person.getTimezone());
  }

  @CheckForNull
  public ProfilePersonalData saveProfilePersonalData(final ProfileId profileId, final ProfilePersonalData personalData,
                                                     final AuthorizationCheckContext authContext)
      throws ValidatableException {
    authContext.checkMayEdit(profileId);
    final Person person = requirePerson(profileId);
    person.setBirthday(personalData.getBirthday());
    person.setBirthdayVisibility(personalData.getBirthdayVisibility());
    person.setTimezone(personalData.getTimezone());
    return getProfilePersonalData(profileId, authContext);
  }

  @Nonnull
  private Person requirePerson(final ProfileId profileId) {
    final Person person = _personStore.find(profileId);
    if (person == null) {
      throw new IllegalArgumentException("No profile " + profileId);
    }
    return person;
  }

  @CheckForNull
  private ProfileSectionConfiguration findVisibleSection(final String sectionName,
                                                         final AuthorizationCheckContext authContext) {
    return _configuration.getSections().stream()
        .filter(section -> section.getName().equals(sectionName) && authContext.isInGroups(section.getVisibleFor()))
        .findFirst()
        .orElse(null);
  }

  /**
   * For each writable attribute of the section: REQUIRED for a required attribute without a non-blank
   * value, MAX_LENGTH for a longer value.
   */
  private static void validate(final ProfileSectionConfiguration section, final Set<String> writableNames,
                               final List<ProfileAttribute> given)
      throws ProfileValidationException {
    final ListMultimap<String, ProfileValidationErrorMessage> errors = ArrayListMultimap.create();
    for (final ProfileAttributeConfiguration attribute : section.getAttributes()) {
      final String name = attribute.getName();
      if (!writableNames.contains(name)) {
        continue;
      }
      final List<String> values = given.stream()
          .filter(value -> value.getName().equals(name))
          .flatMap(value -> value.getValues().stream())
          .collect(Collectors.toList());
      if (attribute.isRequired() && values.stream().allMatch(value -> value.isBlank())) {
        errors.put(name, required(name));
      }
      final Integer maxLength = attribute.getMaxLength();
      if (maxLength != null && values.stream().anyMatch(value -> value.length() > maxLength)) {
        errors.put(name, new ProfileValidationErrorMessage(ProfileValidationErrorCode.MAX_LENGTH,
            name + " is longer than " + maxLength + " characters", ImmutableMap.of("maxLength", maxLength.toString())));
      }
    }
    if (!errors.isEmpty()) {
      throw new ProfileValidationException(errors);
    }
  }

  @Nonnull
  private static ProfileValidationErrorMessage required(final String key) {
    return new ProfileValidationErrorMessage(ProfileValidationErrorCode.REQUIRED, key + " is required", ImmutableMap.of());
  }

  @Nonnull
  private static ImmutableList<ProfileAttribute> attributesExcept(final ProfileAttributeBlock block,
                                                                  final Set<String> names) {
    return block.getAttributes().stream()
        .filter(attribute -> !names.contains(attribute.getName()))
        .collect(toImmutableList());
  }

  @Nonnull
  private static ProfileAttributeBlock visiblePart(final ProfileAttributeBlock block, final Set<String> visibleNames) {
    return new ProfileAttributeBlock(block.getOrderIndex(), block.getAttributes().stream()
        .filter(attribute -> visibleNames.contains(attribute.getName()))
        .collect(toImmutableList()));
  }

  @Nonnull
  private static ImmutableSet<String> visibleNames(final ProfileSectionConfiguration section,
                                                   final AuthorizationCheckContext authContext) {
    return visibleAttributes(section, authContext)
        .map(ProfileAttributeConfiguration::getName)
        .collect(toImmutableSet());
  }

  @Nonnull
  private static Stream<ProfileAttributeConfiguration> visibleAttributes(final ProfileSectionConfiguration section,
                                                                         final AuthorizationCheckContext authContext) {
    return section.getAttributes().stream().filter(attribute -> authContext.isInGroups(attribute.getVisibleFor()));
  }

  /**
   * Visible, not read-only, available for one of the caller's roles, and the caller may edit the
   * profile.
   */
  private static boolean isWritable(final ProfileAttributeConfiguration attribute, final ProfileId profileId,
                                    final AuthorizationCheckContext authContext) {
    return authContext.isInGroups(attribute.getVisibleFor()) && !attribute.isReadOnly()
        && authContext.isInGroups(attribute.getAvailableFor()) && authContext.mayEdit(profileId);
  }

  @Nonnull
  private static ImmutableSet<String> writableNames(final ProfileSectionConfiguration section,
                                                    final ProfileId profileId,
                                                    final AuthorizationCheckContext authContext) {
    return section.getAttributes().stream()
        .filter(attribute -> isWritable(attribute, profileId, authContext))
        .map(ProfileAttributeConfiguration::getName)
        .collect(toImmutableSet());
  }

  /**
   * The section with the person's blocks, each cut to the attributes the caller can see.
   */
  @Nonnull
  private static ProfileSection toProfileSection(final Person person, final ProfileSectionConfiguration section,
                                                 final AuthorizationCheckContext authContext) {
    final ImmutableSet<String> visible = visibleNames(section, authContext);
    return new ProfileSection(section.getName(), section.getType(), person.getBlocks(section.getName()).stream()
        .map(block -> visiblePart(block, visible))
        .collect(toImmutableList()));
  }

  /**
   * Title, first name, last name and additional title, the non-blank ones joined by one space.
   */
  @Nonnull
  private static String fullName(final Person person) {
    return Stream.of(person.getTitle(), person.getFirstName(), person.getLastName(), person.getAdditionalTitle())
        .filter(name -> !Strings.nullToEmpty(name).isBlank())
        .collect(Collectors.joining(" "));
  }

  @CheckForNull
  private static Birthday toBirthday(@Nullable final Date date) {
    if (date == null) {
      return null;
    }
    final ZonedDateTime utc = date.toInstant().atZone(ZoneOffset.UTC);
    return new Birthday(utc.getDayOfMonth(), utc.getMonthValue(), utc.getYear());
  }
}
