// Stand-in of the hosting platform's search types of a profile attribute.
package de.braretix.onx.profile.model;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

public enum ProfileAttributeSearchType {
  OFF,
  EXACT,
  FULLTEXT;

  /**
   * OFF and null give null; the other types are returned as they are.
   */
  @CheckForNull
  public static ProfileAttributeSearchType offToNull(@Nullable final ProfileAttributeSearchType searchType) {
    return searchType == OFF ? null : searchType;
  }
}
