/*
 * Serves the profile REST API under /profile/api/v1 by converting between the API model types and
 * the business model and handing each request to ProfileService, or to PersonService for deletion.
 * Conversion runs through each model type's FROM_BUSINESS_MODEL and TO_BUSINESS_MODEL functions.
 * The handlers that change the image, the roles or the name do not build their own response; after
 * the service call they call getProfileData again. That way the returned profile, and its list of
 * allowed actions, reflects what was stored. Settings is shared by two handlers: getProfileData
 * reads the hidden person fields and getProfileSettings reads the legal-agreement flag.
 */
package de.braretix.profile.api.controller;

import com.ellebex.toro.admin.shared.server.superoperty.Settings;
import com.ellebex.toro.common.shared.model.ServiceException;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableSet;

import de.braretix.onx.authorization.business.AuthorizationContext;
import de.braretix.onx.authorization.business.PersonRole;
import de.braretix.onx.authorization.common.AuthorizedContext;
import de.braretix.onx.common.shared.model.ProfileId;
import de.braretix.onx.common.shared.model.Role;
import de.braretix.onx.common.shared.model.ValidatableException;
import de.braretix.onx.common.shared.model.action.Action;
import de.braretix.onx.person.business.PersonService;
import de.braretix.onx.person.business.RegistrationService;
import de.braretix.onx.person.shared.model.NameSettings;
import de.braretix.onx.profile.business.ProfileService;
import de.braretix.onx.profile.model.ProfileValidationException;
import de.braretix.profile.api.exception.ResourceNotFoundException;
import de.braretix.profile.api.model.Birthday;
import de.braretix.profile.api.model.Profile;
import de.braretix.profile.api.model.ProfileAttributeBlock;
import de.braretix.profile.api.model.ProfileAttributes;
import de.braretix.profile.api.model.ProfileName;
import de.braretix.profile.api.model.ProfilePersonalData;
import de.braretix.profile.api.model.ProfileRoles;
import de.braretix.profile.api.model.ProfileSection;
import de.braretix.profile.api.model.ProfileSettings;
import de.braretix.toolbox.ObjectUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.io.IOException;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@ParametersAreNonnullByDefault
@RequestMapping(path = "/profile/api/v1")
@Api(tags = "Profile")
public class ProfileController {

	/**
	 * Pseudo-action name added to a profile's allowed actions when profile.isEditRolesAllowed() is
	 * true; it is a plain string, not an Action value, so it exists only in the API response.
	 */
	private static final String PROFILE_EDIT_ROLES = "PROFILE_EDIT_ROLES";

	/**
	 * Pseudo-action name added when the caller holds PROFILE_EDIT on the profile and at least one
	 * of EDITABLE_HEADER_FIELDS is not hidden by settings.
	 */
	private static final String PROFILE_EDIT_HEADER_FIELDS = "PROFILE_EDIT_HEADER_FIELDS";

	/**
	 * The four person-field keys checked as a group against Settings.getHiddenPersonFields(); they
	 * must use the same spelling as the settings entries, or containsAll will never match and the
	 * header action will always be offered.
	 */
	private static final ImmutableSet<String> EDITABLE_HEADER_FIELDS = ImmutableSet.of("person.title",
			"person.firstname", "person.lastname", "person.additionalTitle");
	private final RegistrationService _registrationService;
	private final ProfileService _profileService;
	private final PersonService _personService;
	/**
	 * Read on every call, not copied into fields, so each request sees the current hidden fields
	 * and legal-agreement flag.
	 */
	private final Settings _settings;

	@Autowired
	public ProfileController(final ProfileService profileService, final RegistrationService registrationService,
			final PersonService personService, final Settings settings) {
		_profileService = profileService;
		_registrationService = registrationService;
		_personService = personService;
		_settings = settings;
	}

	/**
	 * Loads the business profile, turns it into the API Profile, and computes the allowed-action
	 * names that clients use to decide what they may edit. A null from the service becomes
	 * ResourceNotFoundException. Several other handlers end with this method, so any change here
	 * also changes their responses.
	 */
	@Nonnull
	@RequestMapping(method = RequestMethod.GET, path = { "/{profileId}" }, produces = MediaType.APPLICATION_JSON_VALUE)
	@ApiOperation(value = "get data of one profile", authorizations = {
			@Authorization(value = "oauth2", scopes = {})})
	@ApiResponses(value = { //
			@ApiResponse(code = 200, message = "success - returns profile data"), //
			@ApiResponse(code = 404, message = "error - profile not found"), //
			@ApiResponse(code = 400, message = "error - invalid id"), //
			@ApiResponse(code = 500, message = "fatal error - some internal error") })
	public Profile getProfileData(final @PathVariable("profileId") ProfileId profileId,
			final @AuthorizedContext AuthorizationContext authContext) throws ResourceNotFoundException {
		final de.braretix.onx.profile.model.Profile profile = _profileService.getProfileById(profileId, authContext);
		if (profile == null) {
			throw new ResourceNotFoundException("Profile with ID " + profileId.toString() + " not found.");
		}
		// FluentIterable is lazy: the action names, plus any appended pseudo-actions, are only
		// collected when toSet() runs below.
		FluentIterable<String> allowedActionsIter = FluentIterable.from(profile.getAllowedActions())
				.transform(Action.TO_NAME);
		// Roles editing is a separate flag on the profile and does not depend on PROFILE_EDIT, so
		// the two pseudo-actions can appear independently.
		if (profile.isEditRolesAllowed()) {
			allowedActionsIter = allowedActionsIter.append(PROFILE_EDIT_ROLES);
		}
		// The header-fields action is offered to a caller who may edit the profile, unless all four
		// name fields are hidden by settings; hiding only some of them still leaves it in.
		if (profile.getAllowedActions().contains(Action.PROFILE_EDIT)
				&& !_settings.getHiddenPersonFields().containsAll(EDITABLE_HEADER_FIELDS)) {
			allowedActionsIter = allowedActionsIter.append(PROFILE_EDIT_HEADER_FIELDS);
		}
		// toSet() drops duplicates and keeps insertion order. For example, a profile allowing only
		// PROFILE_EDIT, with edit-roles allowed and only "person.title" hidden, yields the name of
		// PROFILE_EDIT, then PROFILE_EDIT_ROLES, then PROFILE_EDIT_HEADER_FIELDS.
		final ImmutableSet<String> allowedActions = allowedActionsIter.toSet();
		// Roles are exposed as names through Role.TO_NAME; duplicates collapse in the set.
		final ImmutableSet<String> roles = FluentIterable.from(profile.getRoles()).transform(Role.TO_NAME).toSet();
		// Arguments are passed by position, so their order must match the Profile constructor
		// exactly; swapping two booleans such as isActive and isBlocked would still compile.
		return new Profile(profile.getId(), //
				profile.getFullName(), //
				profile.getTitle(), //
				profile.getFirstName(), //
				profile.getLastName(), //
				profile.getAdditionalTitle(), //
				profile.getImageUrl(), //
				roles, //
				profile.isActive(), //
				profile.isBlocked(), //
				profile.isDeleted(), //
				profile.isVisible(), //
				allowedActions, //
				ProfileAttributes.FROM_BUSINESS_MODEL.apply(profile.getProfileAttributes()), //
				profile.isUsesDefaultImage(), //
				Birthday.FROM_BUSINESS_MODEL.apply(profile.getBirthday()), //
				profile.getBirthdayVisibility(), //
				profile.getTimezone(), //
				profile.isAcceptedProfileImageLegalTerms());
	}

	/**
	 * Fetches one named section of a profile's attributes; a null from the service becomes
	 * ResourceNotFoundException rather than an empty body.
	 */
	@CheckForNull
	@RequestMapping(method = RequestMethod.GET, path = { "/{profileId}/attributes/{sectionName}" }, produces = MediaType.APPLICATION_JSON_VALUE)
	@ApiOperation(value = "Return the section with the given name", authorizations = {
			@Authorization(value = "oauth2", scopes = {})})
	@ApiResponses(value = { //
			@ApiResponse(code = 200, message = "success - returns the section of the given profile"), //
			@ApiResponse(code = 400, message = "error - invalid profileId, sectionName"), //
			@ApiResponse(code = 500, message = "fatal error - some internal error") })
	public ProfileSection getProfileSection(final @PathVariable("profileId") ProfileId profileId,
			final @PathVariable("sectionName") String sectionName,
			final @AuthorizedContext AuthorizationContext authContext) throws ResourceNotFoundException {
		final de.braretix.onx.profile.model.ProfileSection profileSection = _profileService
				.getProfileSection(profileId, sectionName, authContext);
		if (profileSection == null) {
			throw new ResourceNotFoundException("Section '" + sectionName + "' not found.");
		}
		return ProfileSection.FROM_BUSINESS_MODEL.apply(profileSection);
	}

	/**
	 * Creation and update share saveProfileAttributeBlock; the only thing that tells them apart at
	 * this layer is whether the block carries an order index.
	 */
	@CheckForNull
	@RequestMapping(method = RequestMethod.POST, path = { "/{profileId}/attributes/{sectionName}" }, produces = MediaType.APPLICATION_JSON_VALUE)
	@ApiOperation(value = "create a profile section attribute block for the given profile into the given section", authorizations = {
			@Authorization(value = "oauth2", scopes = {})})
	@ApiResponses(value = { //
			@ApiResponse(code = 200, message = "success - returns created profile attribute block of the section"), //
			@ApiResponse(code = 400, message = "error - invalid profileId, sectionName or profile attribute block"), //
			@ApiResponse(code = 500, message = "fatal error - some internal error") })
	public ProfileAttributeBlock createProfileAttributeBlock(final @PathVariable("profileId") ProfileId profileId,
			final @PathVariable("sectionName") String sectionName, final @RequestBody ProfileAttributeBlock block,
			final @AuthorizedContext AuthorizationContext authContext)
			throws ResourceNotFoundException, ProfileValidationException {
		if (block == null) {
			throw new IllegalArgumentException("Profile attribute block required!");
		}
		// A block that already has an order index is refused, so this POST cannot be used to
		// overwrite an existing block; the update handler enforces the opposite rule.
		if (block.getOrderIndex() != null) {
			throw new IllegalArgumentException(
					"Only profile attribute block without existing order index can be created!");
		}

		// The converted block is checked non-null before saving. The block the service returns is
		// converted back, so the response shows the stored state rather than echoing the request.
		return ProfileAttributeBlock.FROM_BUSINESS_MODEL.apply(_profileService.saveProfileAttributeBlock(profileId, sectionName, ObjectUtil.checkNotNull(ProfileAttributeBlock.TO_BUSINESS_MODEL.apply(block)), authContext));
	}

	@CheckForNull
	@RequestMapping(method = RequestMethod.PUT, path = { "/{profileId}/attributes/{sectionName}" }, produces = MediaType.APPLICATION_JSON_VALUE)
	@ApiOperation(value = "update a profile section attribute block for the given profile into the given section", authorizations = {
			@Authorization(value = "oauth2", scopes = {})})
	@ApiResponses(value = { //
			@ApiResponse(code = 200, message = "success - returns created profile attribute block of the section"), //
			@ApiResponse(code = 400, message = "error - invalid profileId, sectionName or profile attribute block"), //
			@ApiResponse(code = 500, message = "fatal error - some internal error") })
	public ProfileAttributeBlock updateProfileAttributeBlock(final @PathVariable("profileId") ProfileId profileId,
			final @PathVariable("sectionName") String sectionName, final @RequestBody ProfileAttributeBlock block,
			final @AuthorizedContext AuthorizationContext authContext)
			throws ResourceNotFoundException, ProfileValidationException {
		if (block == null) {
			throw new IllegalArgumentException("Profile attribute block required!");
		}
		// Without an order index there is no existing block to address, so such a request is
		// turned away here; it must go through the POST handler instead.
		if (block.getOrderIndex() == null) {
			throw new IllegalArgumentException(
					"Only profile attribute block with existing order index can be updated!");
		}
		return ProfileAttributeBlock.FROM_BUSINESS_MODEL.apply(_profileService.saveProfileAttributeBlock(profileId, sectionName, ObjectUtil.checkNotNull(ProfileAttributeBlock.TO_BUSINESS_MODEL.apply(block)), authContext));
	}

	/**
	 * The block is addressed by its order index in the path; a non-numeric index fails parameter
	 * binding before this method runs.
	 */
	@RequestMapping(method = RequestMethod.DELETE, path = { "/{profileId}/attributes/{sectionName}/{blockOrderIndex}" }, produces = MediaType.APPLICATION_JSON_VALUE)
	@ApiOperation(value = "delete a profile section attribute block for the given profile. Only visible attributes for the current user will be delete.", authorizations = {
			@Authorization(value = "oauth2", scopes = {})})
	@ApiResponses(value = { //
			@ApiResponse(code = 200, message = "success - status code = 200"), //
			@ApiResponse(code = 400, message = "error - invalid profileId or sectionName"), //
			@ApiResponse(code = 500, message = "fatal error - some internal error") })
	public void deleteProfileAttributeBlock(final @PathVariable("profileId") ProfileId profileId,
			final @PathVariable("sectionName") String sectionName,
			final @PathVariable("blockOrderIndex") int blockOrderIndex,
			final @AuthorizedContext AuthorizationContext authContext) {
		// Delegates entirely to the service, which decides which attributes of the block are
		// removed for this caller; nothing is returned.
		_profileService.deleteVisibleAndWritableProfileBlockAttributes(profileId, sectionName, blockOrderIndex, authContext);
	}

	@Nonnull
	@RequestMapping(value = "/{profileId}/image", method = RequestMethod.POST, headers = "content-type=multipart/*", produces = MediaType.APPLICATION_JSON_VALUE)
	@ApiOperation(value = "Save the given profile image for the specified profile.", authorizations = {
			@Authorization(value = "oauth2", scopes = {})})
	@ApiResponses(value = { //
			@ApiResponse(code = 200, message = "success - returns updated profile."), //
			@ApiResponse(code = 404, message = "error - profile not found"), //
			@ApiResponse(code = 400, message = "error - invalid profileId or invalid image file"), //
			@ApiResponse(code = 403, message = "not authorized"), //
			@ApiResponse(code = 500, message = "fatal error - some internal error") })
	public Profile uploadProfileImage(final @PathVariable("profileId") ProfileId profileId, //
			@RequestParam(required = true, value = "image") final MultipartFile image, //
			final @AuthorizedContext AuthorizationContext authContext //
	) {
		// saveProfileImage declares IOException; it is wrapped in the unchecked ServiceException
		// so this handler's signature stays free of checked I/O exceptions.
		try {
			_profileService.saveProfileImage(profileId, image, authContext);
		} catch (final IOException e) {
			throw new ServiceException("Failed to save the profile image", e);
		}
		// The profile is read back after the save, so the response carries the stored image state;
		// if the profile is then not found, ResourceNotFoundException is thrown even though the
		// save succeeded.
		return getProfileData(profileId, authContext);
	}

	@Nonnull
	@RequestMapping(value = "/{profileId}/image", method = RequestMethod.DELETE, produces = MediaType.APPLICATION_JSON_VALUE)
	@ApiOperation(value = "Delete the profile image for the specified profile.", authorizations = {
			@Authorization(value = "oauth2", scopes = {})})
	@ApiResponses(value = { //
			@ApiResponse(code = 200, message = "success - returns updated profile"), //
			@ApiResponse(code = 404, message = "error - profile not found"), //
			@ApiResponse(code = 400, message = "error - invalid profileId"), //
			@ApiResponse(code = 403, message = "not authorized"), //
			@ApiResponse(code = 500, message = "fatal error - some internal error") })
	public Profile deleteProfileImage(final @PathVariable("profileId") ProfileId profileId, //
			final @AuthorizedContext AuthorizationContext authContext //
	) {
		try {
			_profileService.deleteProfileImage(profileId, authContext);
		} catch (final IOException | ValidatableException e) {
			throw new ServiceException("Failed to delete the profile image", e);
		}
		// Reloads the profile after the image is removed, so the response shows the image state
		// the service left behind.
		return getProfileData(profileId, authContext);
	}

	@Nonnull
	@RequestMapping(value = "/{profileId}/roles", method = RequestMethod.PUT, produces = MediaType.APPLICATION_JSON_VALUE)
	@ApiOperation(value = "Updates the roles for the specified profile.", authorizations = {
			@Authorization(value = "oauth2", scopes = {})})
	@ApiResponses(value = { //
			@ApiResponse(code = 200, message = "success - returns updated profile."), //
			@ApiResponse(code = 404, message = "error - profile not found"), //
			@ApiResponse(code = 400, message = "error - invalid profileId"), //
			@ApiResponse(code = 403, message = "not authorized"), //
			@ApiResponse(code = 500, message = "fatal error - some internal error") })
	public Profile updateProfileRoles(final @PathVariable("profileId") ProfileId profileId, //
			final @RequestBody ProfileRoles profileRoles, //
			final @AuthorizedContext AuthorizationContext authContext //
	) {
		// Each role name is mapped with PersonRole::valueOf, so any unknown name throws
		// IllegalArgumentException before the service is called. Repeated names collapse in the
		// ImmutableSet, so ["X","X"] saves a single role.
		_profileService.savePersonRoles(profileId, profileRoles.getRoles().stream().map(PersonRole::valueOf).collect(ImmutableSet.toImmutableSet()), authContext);
		return getProfileData(profileId, authContext);
	}

	@Nonnull
	@RequestMapping(method = RequestMethod.PUT, path = { "/{profileId}/name" }, produces = MediaType.APPLICATION_JSON_VALUE)
	@ApiOperation(value = "update title and name of a profile", authorizations = {
			@Authorization(value = "oauth2", scopes = {})})
	@ApiResponses(value = { //
			@ApiResponse(code = 200, message = "success - returns updated profile"), //
			@ApiResponse(code = 404, message = "error - profile not found"), //
			@ApiResponse(code = 400, message = "error - invalid id"), //
			@ApiResponse(code = 500, message = "fatal error - some internal error") })
	public Profile updateProfileName(final @PathVariable("profileId") ProfileId profileId,
			final @RequestBody ProfileName profile, final @AuthorizedContext AuthorizationContext authContext)
			throws ResourceNotFoundException, ValidatableException {
		// An anonymous NameSettings backed by the request body; each getter reads the body field
		// at the moment the service calls it, and nothing is copied or validated here.
		_profileService.updateProfileNameSettings(profileId, new NameSettings() {

			@Override
			public String getLastName() {
				return profile.getLastname();
			}

			@Override
			public String getTitle() {
				return profile.getTitle();
			}

			@Override
			public String getFirstName() {
				return profile.getFirstname();
			}

			@Override
			public String getAdditionalTitle() {
				return profile.getAdditionalTitle();
			}
		}, authContext);
		// Returns the reloaded profile, so the full name and allowed actions reflect the names
		// just saved.
		return getProfileData(profileId, authContext);
	}


	@Nonnull
	@RequestMapping(method = RequestMethod.GET, path = { "/settings" }, produces = MediaType.APPLICATION_JSON_VALUE)
	@ApiOperation(value = "retrieve profile related settings", authorizations = {
			@Authorization(value = "oauth2", scopes = {})})
	@ApiResponses(value = { //
			@ApiResponse(code = 200, message = "success - returns settings"), //
			@ApiResponse(code = 500, message = "fatal error - some internal error") })
	public ProfileSettings getProfileSettings() throws ResourceNotFoundException, ValidatableException {
		// The settings response carries only the legal-agreement flag; it is read straight from
		// Settings and involves no profile or caller.
		return new ProfileSettings(_settings.isProfileImageLegalAgreementRequired());
	}

	@CheckForNull
	@RequestMapping(value = "/{profileId}/personal", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
	@ApiOperation(value = "Get the personal data of the given person. Need permission to edit the profile to read this data.", authorizations = {
			@Authorization(value = "oauth2", scopes = {})})
	@ApiResponses(value = { //
			@ApiResponse(code = 200, message = "success - returns updated profile."), //
			@ApiResponse(code = 404, message = "error - profile not found"), //
			@ApiResponse(code = 400, message = "error - invalid profileId"), //
			@ApiResponse(code = 403, message = "not authorized"), //
			@ApiResponse(code = 500, message = "fatal error - some internal error") })
	public ProfilePersonalData getProfilePersonalData(final @PathVariable("profileId") ProfileId profileId, //
			final @AuthorizedContext AuthorizationContext authContext) {
		// The service result goes straight into the converter; unlike getProfileData, there is no
		// not-found check at this layer.
		return ProfilePersonalData.FROM_BUSINESS_MODEL.apply(_profileService.getProfilePersonalData(profileId, authContext));
	}

	@CheckForNull
	@RequestMapping(value = "/{profileId}/personal", method = RequestMethod.PUT, produces = MediaType.APPLICATION_JSON_VALUE)
	@ApiOperation(value = "Get the personal data of the given person. Need permission to edit the profile to read this data.", authorizations = {
			@Authorization(value = "oauth2", scopes = {})})
	@ApiResponses(value = { //
			@ApiResponse(code = 200, message = "success - returns updated profile."), //
			@ApiResponse(code = 404, message = "error - profile not found"), //
			@ApiResponse(code = 400, message = "error - invalid profileId"), //
			@ApiResponse(code = 403, message = "not authorized"), //
			@ApiResponse(code = 500, message = "fatal error - some internal error") })
	public ProfilePersonalData saveProfilePersonalData(final @PathVariable("profileId") ProfileId profileId, //
			final @RequestBody ProfilePersonalData profilePersonal, //
			final @AuthorizedContext AuthorizationContext authContext) {
		try {
			// The request body is converted and checked non-null before saving; the value the
			// service returns is converted back as the response.
			return ProfilePersonalData.FROM_BUSINESS_MODEL
					.apply(_profileService.saveProfilePersonalData(profileId, ObjectUtil.checkNotNull(ProfilePersonalData.TO_BUSINESS_MODEL.apply(profilePersonal)), authContext));
		} catch (final ValidatableException e) {
			throw new ServiceException("Failed save the profile personal data", e);
		}
	}

	@RequestMapping(value = "/{profileId}/delete", method = RequestMethod.DELETE, produces = MediaType.APPLICATION_JSON_VALUE)
	@ApiOperation(value = "Deletes an existing user. Needs delete user permissions in every tenant the user is a member of.", authorizations = {
			@Authorization(value = "oauth2", scopes = {})})
	@ApiResponses(value = { //
			@ApiResponse(code = 200, message = "success - deletes profile of user with the given id"), //
			@ApiResponse(code = 403, message = "not authorized"), //
			@ApiResponse(code = 500, message = "fatal error - some internal error") })
	public void deleteProfile(final @PathVariable("profileId") ProfileId profileId,
			final @AuthorizedContext AuthorizationContext authCtx) {
		// Deletion goes through PersonService, not ProfileService: the profile id is turned into a
		// person id, and that person is deleted with the caller's context.
		_personService.deleteOtherPerson(profileId.asPersonId(), authCtx);
	}
}
