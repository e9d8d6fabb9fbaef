/*
 * Request body for internal profile creation. Jackson binds the seven JSON properties through the
 * annotated constructor, and toRegistrationModel copies them into the business RegistrationModel
 * that the registration service consumes.
 */
package de.braretix.profile.api.controller.internal.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.braretix.onx.container.shared.model.TenantId;
import de.braretix.onx.person.business.model.RegistrationModel;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class InternalCreateProfileModel
{
	final String _firstName;
	final String _lastName;
	final String _email;
	final TenantId _tenantId;
	final String _password;
	final boolean _termsAccepted;
	final boolean _additionalTermsAccepted;
	
	/**
	 * A missing termsAccepted or additionalTermsAccepted property leaves the primitive parameter
	 * at false; the String and TenantId parameters are stored without null checks.
	 */
	@JsonCreator
	public InternalCreateProfileModel(@JsonProperty("firstName") String firstName, @JsonProperty("lastName") String lastName, @JsonProperty("email") String email, @JsonProperty("tenantId") TenantId tenantId,
		@JsonProperty("password") String password, @JsonProperty(value = "termsAccepted", defaultValue = "false") boolean termsAccepted, @JsonProperty(value = "additionalTermsAccepted", defaultValue = "false") boolean additionalTermsAccepted)
	{
		super();
		_firstName = firstName;
		_lastName = lastName;
		_email = email;
		_tenantId = tenantId;
		_password = password;
		_termsAccepted = termsAccepted;
		_additionalTermsAccepted = additionalTermsAccepted;
	}
	
	
	/**
	 * Builds a new RegistrationModel on every call and copies each field through its setter, e.g.
	 * _firstName goes to setFirstname, so each caller gets its own model.
	 */
	public RegistrationModel toRegistrationModel()
	{
		RegistrationModel registrationModel = new RegistrationModel();
		registrationModel.setFirstname(_firstName);
		registrationModel.setLastname(_lastName);
		registrationModel.setEmail(_email);
		registrationModel.setPassword(_password);
		registrationModel.setTenantId(_tenantId);
		registrationModel.setTermsAccepted(_termsAccepted);
		registrationModel.setAdditionalTermsAccepted(_additionalTermsAccepted);
		return registrationModel;
	}	
}
