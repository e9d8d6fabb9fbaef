/*
 * Exposes REST endpoints that read and write the profile attributes configuration and return its
 * default translations. Handlers delegate to the profile service, mostly passing the caller's
 * authorization context. They convert sections between the business model and the API model with
 * the two section converter functions. Both reads add hidden and modification-restricted person
 * field names taken from settings. The general read passes null for editable roles, while the
 * per-profile read fills them from the roles the service reports as editable for that profile.
 */
package de.braretix.profile.api.controller;

import com.ellebex.toro.admin.shared.server.superoperty.Settings;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import de.braretix.onx.authorization.business.AuthorizationContext;
import de.braretix.onx.authorization.common.AuthorizedContext;
import de.braretix.onx.common.shared.model.ProfileId;
import de.braretix.onx.common.shared.model.Role;
import de.braretix.onx.profile.business.ProfileService;
import de.braretix.profile.api.model.ProfileAttributesConfiguration;
import de.braretix.profile.api.model.ProfileSectionConfiguration;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@ParametersAreNonnullByDefault
@RequestMapping(path = "/profile/api/v1/attributes")
@Api(tags = "Profile Attributes")
public class ProfileAttributesController {

  /**
   * Both collaborators are set once by the constructor and shared by every request, so the
   * controller keeps no per-request state of its own.
   */
  private final ProfileService _profileService;
  private final Settings _settings;

  @Autowired
  public ProfileAttributesController(ProfileService profileService, Settings settings) {
    _profileService = profileService;
    _settings = settings;
  }

  @Nonnull
  @RequestMapping(
      method = RequestMethod.GET,
      path = "/configuration",
      produces = "application/json")
  @ApiOperation(
      value = "get the general profile attributes configuration",
      authorizations = @Authorization("oauth2"))
  @ApiResponses({
    @ApiResponse(code = 200, message = "success - returns profile attributes configuration"),
    @ApiResponse(code = 403, message = "not authorized"),
    @ApiResponse(code = 500, message = "fatal error - some internal error")
  })
  public ProfileAttributesConfiguration getConfiguration(
      final @AuthorizedContext AuthorizationContext authContext) {

    // Fetched through the editing lookup rather than the per-profile visible lookup that
    // getProfileConfiguration uses, so no profile id is involved here.
    final de.braretix.onx.profile.model.ProfileAttributesConfiguration configBM =
        _profileService.getAttributesConfigurationForEditing(authContext);

    // Each business-model section maps to exactly one API section, so the result keeps the
    // service's section order and count in an immutable list.
    final ImmutableList<ProfileSectionConfiguration> sections =
        FluentIterable.from(configBM.getSections())
            .transform(ProfileSectionConfiguration.FROM_BUSINESS_MODEL)
            .toList();

    final ImmutableSet<String> hiddenPersonFields = _settings.getHiddenPersonFields();
    // copyOf turns whatever collection the settings return into an immutable set and drops
    // duplicate names. The hidden fields need no copy because the settings already return an
    // ImmutableSet.
    final ImmutableSet<String> restrictedPersonFields =
        ImmutableSet.copyOf(_settings.getModificationRestrictedPersonFields());

    // the general configuration is not tied to a profile, so no editable roles are given
    return new ProfileAttributesConfiguration(
            configBM.getModules(), null, sections, hiddenPersonFields, restrictedPersonFields);
  }

  @Nonnull
  @RequestMapping(
      method = RequestMethod.PUT,
      path = "/configuration",
      produces = "application/json")
  @ApiOperation(
      value = "updates the general profile attributes configuration",
      authorizations = @Authorization("oauth2"))
  @ApiResponses({
    @ApiResponse(code = 200, message = "success - returns updated profile attributes configuration"),
    @ApiResponse(code = 403, message = "not authorized"),
    @ApiResponse(code = 500, message = "fatal error - some internal error")
  })
  public ProfileAttributesConfiguration updateConfiguration(
      final @RequestBody ProfileAttributesConfiguration configuration,
      final @AuthorizedContext AuthorizationContext authContext) {

    // The inverse converter turns each incoming API section back into a business-model section,
    // keeping order. Modules are passed to the business model unchanged.
    final ImmutableList<de.braretix.onx.profile.model.ProfileSectionConfiguration> sectionsBM =
        FluentIterable.from(configuration.getSections())
            .transform(ProfileSectionConfiguration.TO_BUSINESS_MODEL)
            .toList();

    final de.braretix.onx.profile.model.ProfileAttributesConfiguration configBM =
            new de.braretix.onx.profile.model.ProfileAttributesConfiguration(
                    configuration.getModules(), sectionsBM);
    // Only modules and sections reach the service. Any editable roles or person field sets sent in
    // the request body are ignored.
    _profileService.setAttributesConfiguration(configBM, authContext);
    // The response is the request body as received, not a fresh read from the service.
    return configuration;
  }

  @Nonnull
  @RequestMapping(
      method = RequestMethod.GET,
      path = "/translation/default",
      produces = "application/json")
  @ApiOperation(
      value = "get the translations of the configured profile attributes",
      authorizations = @Authorization("oauth2"))
  @ApiResponses({
    @ApiResponse(code = 200, message = "success - returns profile attributes translation"),
    @ApiResponse(code = 500, message = "fatal error - some internal error")
  })
  public ImmutableMap<String, Object> getTranslation() {
    // Unlike the other handlers, this one takes no authorization context and lists no 403
    // response. The translation map is returned exactly as the service builds it.
    return _profileService.getProfileAttributesDefaultTranslations();
  }

  @Nonnull
  @RequestMapping(
      method = RequestMethod.GET,
      path = "/configuration/{profileId}",
      produces = "application/json")
  @ApiOperation(
      value = "get the visible profile attributes configuration for the current user",
      authorizations = @Authorization("oauth2"))
  @ApiResponses({
    @ApiResponse(code = 200, message = "success - returns visible profile attributes configuration"),
    @ApiResponse(code = 403, message = "not authorized"),
    @ApiResponse(code = 500, message = "fatal error - some internal error")
  })
  public ProfileAttributesConfiguration getProfileConfiguration(
      final @PathVariable("profileId") ProfileId profileId,
      final @AuthorizedContext AuthorizationContext authContext) {

    // The profile id from the path selects the profile. The service returns only the attributes
    // visible to the caller for it.
    final de.braretix.onx.profile.model.ProfileAttributesConfiguration configBM =
        _profileService.getVisibleAttributesConfiguration(profileId, authContext);

    final ImmutableList<ProfileSectionConfiguration> sections =
        FluentIterable.from(configBM.getSections())
            .transform(ProfileSectionConfiguration.FROM_BUSINESS_MODEL)
            .toList();

    // Each editable role is reduced to its name via Role.TO_NAME. toSet collapses equal names, so
    // two roles named "editor" yield one entry.
    final ImmutableSet<String> editableRoles =
        FluentIterable.from(_profileService.getEditableRolesForProfile(profileId, authContext))
            .transform(Role.TO_NAME)
            .toSet();

    final ImmutableSet<String> hiddenPersonFields = _settings.getHiddenPersonFields();
    final ImmutableSet<String> restrictedPersonFields =
        ImmutableSet.copyOf(_settings.getModificationRestrictedPersonFields());

    // This builds the same response shape as getConfiguration, except that the editable roles
    // argument is filled instead of null.
    return new ProfileAttributesConfiguration(
        configBM.getModules(), editableRoles, sections, hiddenPersonFields, restrictedPersonFields);
  }
}
