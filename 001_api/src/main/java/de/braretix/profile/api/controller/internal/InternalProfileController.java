/*
 * Exposes one POST endpoint that turns a JSON registration body into a new profile and returns the
 * resulting ProfileId as JSON. Spring builds an InternalCreateProfileModel from the request body.
 * The handler converts it to a RegistrationModel and passes it to the injected
 * RegistrationService, returning that service's result unchanged. The Swagger annotations only
 * document the call, naming the OAuth scheme from SwaggerConfig and the 200, 403 and 500
 * responses.
 */
package de.braretix.profile.api.controller.internal;

import de.braretix.onx.common.shared.model.ProfileId;
import de.braretix.onx.person.business.RegistrationService;
import de.braretix.onx.person.business.model.RegistrationModel;
import de.braretix.onx.person.business.model.RegistrationValidationException;
import de.braretix.profile.api.controller.config.SwaggerConfig;
import de.braretix.profile.api.controller.internal.model.InternalCreateProfileModel;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@ParametersAreNonnullByDefault
@RequestMapping(path = "/rest/internal/profile")
@Api(tags = "Profile")
public class InternalProfileController
{
	
	/**
	 * Injected once through the constructor and shared by all requests, so the controller itself
	 * holds no per-request state.
	 */
	private final RegistrationService _registrationService;
	
	@Autowired
	public InternalProfileController(RegistrationService registrationService)
	{
		_registrationService = registrationService;
	}
	
	@Nonnull
	@RequestMapping(value = "/createprofile", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE)
	@ApiOperation(value = "Creates a new, activated profile (unless the email is already taken).", authorizations = @Authorization(SwaggerConfig.OAUTH_SCHEME))
	@ApiResponses({
		@ApiResponse(code = 200, message = "success - creates profile and returns its id"),
		@ApiResponse(code = 403, message = "not authorized"),
		@ApiResponse(code = 500, message = "fatal error - some internal error")
	})
	public ProfileId createNewProfile(@RequestBody InternalCreateProfileModel profileModel)
		throws RegistrationValidationException
	{
		// Copies the seven request fields into a fresh RegistrationModel; no checks are made here.
		RegistrationModel registrationModel = profileModel.toRegistrationModel();
		// A RegistrationValidationException from the service is not caught here; it propagates to
		// the controller advice registered for the api package.
		return _registrationService.createProfileWithoutAuthCheck(registrationModel);
	}
	
}
