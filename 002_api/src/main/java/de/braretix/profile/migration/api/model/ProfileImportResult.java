/*
 * Describes the outcome of one profile import: a result type plus, for skipped or failed imports,
 * a reason. The controller leaves the reason null for inserted and updated profiles. It uses
 * UNKNOWN when the statistics hold no error for the profile's external id.
 */
package de.braretix.profile.migration.api.model;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ProfileImportResult {

  public enum ProfileImportResultType {
    INSERTED,
    UPDATED,
    SKIPPED,
    ERROR
  }

  public enum ProfileImportErrorType {
    MISSING_EXTERNAL_ID,
    MISSING_EMAIL,
    MISSING_FIRSTNAME,
    MISSING_LASTNAME,
    INVALID_INTERNAL_ID,
    EXCEPTION,
    DELETED_IN_JUST,
    UNKNOWN
  }

  private final ProfileImportResultType _resultType;
  private final ProfileImportErrorType _reason;

  public ProfileImportResult(final ProfileImportResultType resultType,
                             @Nullable final ProfileImportErrorType reason) {
    this._resultType = resultType;
    this._reason = reason;
  }

  @Nonnull
  public ProfileImportResultType getResultType() {
    return _resultType;
  }

  @CheckForNull
  public ProfileImportErrorType getReason() {
    return _reason;
  }
}
