// Stand-in of the hosting platform's toolbox object helpers.
package de.braretix.toolbox;

import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class ObjectUtil {

  private ObjectUtil() {
  }

  /**
   * The value itself; null gives NullPointerException.
   */
  @Nonnull
  public static <T> T checkNotNull(@Nullable final T value) {
    return Preconditions.checkNotNull(value);
  }
}
