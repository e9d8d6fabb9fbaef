// Stand-in of the hosting platform's collection helpers.
package de.braretix.onx.common.shared.util;

import java.util.Collection;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

public final class CollectionUtil {

  private CollectionUtil() {
  }

  /**
   * An empty collection gives null; anything else is returned as it is.
   */
  @CheckForNull
  public static <C extends Collection<?>> C emptyToNull(@Nullable final C collection) {
    return collection == null || collection.isEmpty() ? null : collection;
  }
}
