// Stand-in of the hosting platform's registration data of a new person.
package de.braretix.onx.person.business.model;

import de.braretix.onx.container.shared.model.TenantId;

public class RegistrationModel {

  private String _firstname;
  private String _lastname;
  private String _email;
  private String _password;
  private TenantId _tenantId;
  private boolean _termsAccepted;
  private boolean _additionalTermsAccepted;

  public String getFirstname() {
    return _firstname;
  }

  public void setFirstname(final String firstname) {
    _firstname = firstname;
  }

  public String getLastname() {
    return _lastname;
  }

  public void setLastname(final String lastname) {
    _lastname = lastname;
  }

  public String getEmail() {
    return _email;
  }

  public void setEmail(final String email) {
    _email = email;
  }

  public void setPassword(final String password) {
    _password = password;
  }

  public TenantId getTenantId() {
    return _tenantId;
  }

  public void setTenantId(final TenantId tenantId) {
    _tenantId = tenantId;
  }

  public boolean isTermsAccepted() {
    return _termsAccepted;
  }

  public void setTermsAccepted(final boolean termsAccepted) {
    _termsAccepted = termsAccepted;
  }

  public void setAdditionalTermsAccepted(final boolean additionalTermsAccepted) {
    _additionalTermsAccepted = additionalTermsAccepted;
  }
}
