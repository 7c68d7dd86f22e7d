/*
 * Wraps an integration name and bases equality, hashing and printing on that name alone.
 */
package io.garredor.model.integration;

import java.util.Objects;

/**
 * An integration, compared and printed by its name.
 */
public final class Integration {
  private final String name;

  public Integration(String name) {
    this.name = name;
  }

  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof Integration
        && Objects.equals(name, ((Integration) another).name);
  }

  @Override
  public int hashCode() {
    // Objects.hashCode gives 0 for a null name, which agrees with equals treating two null names
    // as equal.
    return Objects.hashCode(name);
  }

  @Override
  public String toString() {
    return "Integration{name=" + name + "}";
  }
}
