// Stand-in of the hosting platform's date helpers.
package de.braretix.onx.common.shared.util;

import java.util.Date;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

public final class Dates {

  private Dates() {
  }

  /**
   * A copy of the date, or null for null.
   */
  @CheckForNull
  public static Date clone(@Nullable final Date date) {
    return date == null ? null : new Date(date.getTime());
  }
}
