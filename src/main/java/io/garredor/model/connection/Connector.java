/*
 * Wraps a connector name and bases equality, hashing and printing on that name alone, so two
 * instances with equal names, or both null, are equal.
 */
package io.garredor.model.connection;

import java.util.Objects;

/**
 * A connector, compared and printed by its name.
 */
public final class Connector {
  private final String name;

  public Connector(String name) {
    this.name = name;
  }

  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    // instanceof is false for null, so equals(null) returns false without a cast.
    return another instanceof Connector
        && Objects.equals(name, ((Connector) another).name);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(name);
  }

  @Override
  public String toString() {
    return "Connector{name=" + name + "}";
  }
}
