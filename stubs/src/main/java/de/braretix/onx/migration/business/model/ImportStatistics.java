// Stand-in of the hosting platform's import outcome: insert, update and skipped counts, and the
// errors by error type with the external ids they concern.
package de.braretix.onx.migration.business.model;

import com.google.common.collect.ImmutableListMultimap;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ImportStatistics {

  public enum ImportErrorType {
    MISSING_EXTERNAL_ID,
    MISSING_EMAIL,
    MISSING_FIRSTNAME,
    MISSING_LASTNAME,
    INVALID_INTERNAL_ID,
    EXCEPTION,
    DELETED_IN_JUST
  }

  private int _insertCount;
  private int _updateCount;
  private int _skippedCount;
  private final ImmutableListMultimap.Builder<ImportErrorType, String> _errors = ImmutableListMultimap.builder();

  public void countInsert() {
    _insertCount++;
  }

  public void countUpdate() {
    _updateCount++;
  }

  public void countSkipped() {
    _skippedCount++;
  }

  public void addError(final ImportErrorType errorType, final String externalId) {
    _errors.put(errorType, externalId);
  }

  public int getInsertCount() {
    return _insertCount;
  }

  public int getUpdateCount() {
    return _updateCount;
  }

  public int getSkippedCount() {
    return _skippedCount;
  }

  @Nonnull
  public ImmutableListMultimap<ImportErrorType, String> getErrors() {
    return _errors.build();
  }
}
