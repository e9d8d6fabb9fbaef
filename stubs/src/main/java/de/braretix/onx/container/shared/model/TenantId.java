// Stand-in of the hosting platform's tenant id (text tenant-<number>).
package de.braretix.onx.container.shared.model;

import com.fasterxml.jackson.annotation.JsonCreator;

import javax.annotation.Nonnull;

public final class TenantId extends GlobalId {

  public static final String TYPE = "tenant";

  public TenantId(final long number) {
    super(TYPE, number);
  }

  @Nonnull
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  public static TenantId fromString(final String text) {
    return parse(text, TenantId.class);
  }
}
