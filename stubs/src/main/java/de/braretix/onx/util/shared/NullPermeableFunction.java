// Stand-in of the hosting platform's null-safe function: null in gives null out.
package de.braretix.onx.util.shared;

import com.google.common.base.Function;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class NullPermeableFunction<F, T> implements Function<F, T> {

  @Nonnull
  public static <F, T> NullPermeableFunction<F, T> wrap(final java.util.function.Function<F, T> function) {
    return new NullPermeableFunction<F, T>() {
      @Override
      protected T applySafe(final F input) {
        return function.apply(input);
      }
    };
  }

  @CheckForNull
  @Override
  public final T apply(@Nullable final F input) {
    return input == null ? null : applySafe(input);
  }

  protected abstract T applySafe(@Nonnull F input);
}
