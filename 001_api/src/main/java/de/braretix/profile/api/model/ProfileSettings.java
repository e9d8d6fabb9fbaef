/*
 * Immutable holder for one profile setting, whether a legal agreement is required for the profile
 * image.
 */
package de.braretix.profile.api.model;

public class ProfileSettings {
  private final boolean _isProfileImageLegalAgreementRequired;

  public ProfileSettings(final boolean isProfileImageLegalAgreementRequired) {
    _isProfileImageLegalAgreementRequired = isProfileImageLegalAgreementRequired;
  }

  public boolean isProfileImageLegalAgreementRequired() {
    return _isProfileImageLegalAgreementRequired;
  }
}
