// Stand-in of the hosting platform's object helpers.
package com.ellebex.toro.common.shared.util;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

public final class ObjectUtil {

  private ObjectUtil() {
  }

  /**
   * True stays true; false and null give null.
   */
  @CheckForNull
  public static Boolean falseToNull(@Nullable final Boolean value) {
    return Boolean.TRUE.equals(value) ? Boolean.TRUE : null;
  }
}
