package io.garredor.project.converter;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import io.garredor.model.connection.Connector;
import io.garredor.model.integration.Integration;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;
import javax.validation.Validation;
import javax.validation.Validator;

/**
 * Immutable implementation of {@link GenerateProjectRequest}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code new GenerateProjectRequest.Builder()}.
 */
@SuppressFBWarnings
final class ImmutableGenerateProjectRequest implements GenerateProjectRequest {
  /**
   * Both fields are set only in the constructors. The connectors field is never null and always
   * holds an unmodifiable map.
   */
  private final Integration integration;
  private final Map<String, Connector> connectors;

  private ImmutableGenerateProjectRequest(Integration integration, Map<String, ? extends Connector> connectors) {
    this.integration = integration;
    // A null key or value in the map throws NullPointerException here. A null integration passes
    // unless bean validation rejects it.
    this.connectors = createUnmodifiableMap(true, false, connectors);
  }

  /**
   * Takes the map as given, without copying, so callers must pass a map that is already
   * unmodifiable and null-free.
   */
  private ImmutableGenerateProjectRequest(
      ImmutableGenerateProjectRequest original,
      Integration integration,
      Map<String, Connector> connectors) {
    this.integration = integration;
    this.connectors = connectors;
  }

  /**
   * @return The value of the {@code integration} attribute
   */
  @Override
  public Integration getIntegration() {
    return integration;
  }

  /**
   * @return The value of the {@code connectors} attribute
   */
  @Override
  public Map<String, Connector> getConnectors() {
    return connectors;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link GenerateProjectRequest#getIntegration() integration} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for integration
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableGenerateProjectRequest withIntegration(Integration value) {
    // This compares identity, not equals, so an equal but distinct Integration still yields a new,
    // revalidated copy.
    if (this.integration == value) return this;
    return validate(new ImmutableGenerateProjectRequest(this, value, this.connectors));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link GenerateProjectRequest#getConnectors() connectors}.
   * A defensive copy of the newly assigned {@code Map} is taken.
   * Please, note that all keys and values in maps are non-null.
   * @param entries The entries that will replace the connectors map
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGenerateProjectRequest withConnectors(Map<String, ? extends Connector> entries) {
    // The same reference returns this. Any other map is copied and null-checked, even if it has
    // equal entries.
    if (this.connectors == entries) return this;
    return validate(new ImmutableGenerateProjectRequest(this, this.integration, createUnmodifiableMap(true, false, entries)));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableGenerateProjectRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableGenerateProjectRequest
        && equalTo((ImmutableGenerateProjectRequest) another);
  }

  private boolean equalTo(ImmutableGenerateProjectRequest another) {
    // Map equality ignores entry order. Integration may be null, hence Objects.equals.
    return Objects.equals(integration, another.integration)
        && connectors.equals(another.connectors);
  }

  /**
   * Computes a hash code from attributes: {@code integration}, {@code connectors}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + hash. With both hashes 0 this gives 5381 * 33 = 177573, then
    // 177573 * 33 = 5859909. Larger values wrap silently on int overflow.
    int h = 5381;
    h += (h << 5) + Objects.hashCode(integration);
    h += (h << 5) + connectors.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code GenerateProjectRequest} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "GenerateProjectRequest{"
        + "integration=" + integration
        + ", connectors=" + connectors
        + "}";
  }

  /**
   * Construct a new validated immutable {@code GenerateProjectRequest} instance.
   * @param integration The value for the {@code integration} attribute
   * @param connectors The value for the {@code connectors} attribute
   * @return An immutable GenerateProjectRequest instance
   */
  public static ImmutableGenerateProjectRequest of(Integration integration, Map<String, ? extends Connector> connectors) {
    return validate(new ImmutableGenerateProjectRequest(integration, connectors));
  }

  /**
   * Built once and shared. Every creation path, including the with-methods and build(), goes
   * through validate.
   */
  private static final Validator validator = Validation.buildDefaultValidatorFactory().getValidator();

  private static ImmutableGenerateProjectRequest validate(ImmutableGenerateProjectRequest instance) {
    // Any violation aborts creation with ConstraintViolationException, so no instance with
    // violations is returned.
    Set<ConstraintViolation<ImmutableGenerateProjectRequest>> constraintViolations = validator.validate(instance);
    if (!constraintViolations.isEmpty()) {
      throw new ConstraintViolationException(constraintViolations);
    }
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link GenerateProjectRequest} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable GenerateProjectRequest instance
   */
  public static ImmutableGenerateProjectRequest copyOf(GenerateProjectRequest instance) {
    // Returns the same object rather than a copy, since it cannot change.
    if (instance instanceof ImmutableGenerateProjectRequest) {
      return (ImmutableGenerateProjectRequest) instance;
    }
    return new GenerateProjectRequest.Builder()
        .createFrom(instance)
        .build();
  }

  /**
   * Builds instances of type {@link GenerateProjectRequest GenerateProjectRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  static class Builder {
    private Integration integration;
    private Map<String, Connector> connectors = new LinkedHashMap<String, Connector>();

    /**
     * Creates a builder for {@link GenerateProjectRequest GenerateProjectRequest} instances.
     * <pre>
     * new GenerateProjectRequest.Builder()
     *    .integration(io.garredor.model.integration.Integration) // {@link GenerateProjectRequest#getIntegration() integration}
     *    .putConnector|putAllConnectors(String =&gt; io.garredor.model.connection.Connector) // {@link GenerateProjectRequest#getConnectors() connectors} mappings
     *    .build();
     * </pre>
     */
    Builder() {
      // Only the GenerateProjectRequest.Builder subclass may exist, which is what lets every
      // setter cast this to that type.
      if (!(this instanceof GenerateProjectRequest.Builder)) throw new UnsupportedOperationException("Use: new GenerateProjectRequest.Builder()");
    }

    /**
     * Fill a builder with attribute values from the provided {@code GenerateProjectRequest} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final GenerateProjectRequest.Builder createFrom(GenerateProjectRequest instance) {
      Objects.requireNonNull(instance, "instance");
      Integration integrationValue = instance.getIntegration();
      // A null integration is skipped so it does not overwrite a value already set in this
      // builder.
      if (integrationValue != null) {
        integration(integrationValue);
      }
      // Adds to the existing entries rather than replacing them. A key already present takes the
      // instance's connector.
      putAllConnectors(instance.getConnectors());
      return (GenerateProjectRequest.Builder) this;
    }

    /**
     * Initializes the value for the {@link GenerateProjectRequest#getIntegration() integration} attribute.
     * @param integration The value for integration 
     * @return {@code this} builder for use in a chained invocation
     */
    public final GenerateProjectRequest.Builder integration(Integration integration) {
      this.integration = integration;
      return (GenerateProjectRequest.Builder) this;
    }

    /**
     * Put one entry to the {@link GenerateProjectRequest#getConnectors() connectors} map.
     * @param key The key in the connectors map
     * @param value The associated value in the connectors map
     * @return {@code this} builder for use in a chained invocation
     */
    public final GenerateProjectRequest.Builder putConnector(String key, Connector value) {
      // Nulls are rejected when entries are put, which is why build() can copy the map without
      // null checks.
      this.connectors.put(
          Objects.requireNonNull(key, "connectors key"),
          Objects.requireNonNull(value, "connectors value"));
      return (GenerateProjectRequest.Builder) this;
    }

    /**
     * Put one entry to the {@link GenerateProjectRequest#getConnectors() connectors} map.
     * Nulls are not permitted
     * @param entry The key and value entry
     * @return {@code this} builder for use in a chained invocation
     */
    public final GenerateProjectRequest.Builder putConnector(Map.Entry<String, ? extends Connector> entry) {
      this.connectors.put(
          Objects.requireNonNull(entry.getKey(), "connectors key"),
          Objects.requireNonNull(entry.getValue(), "connectors value"));
      return (GenerateProjectRequest.Builder) this;
    }

    /**
     * Sets or replaces all mappings from the specified map as entries for the {@link GenerateProjectRequest#getConnectors() connectors} map.
     * Nulls are not permitted
     * @param connectors The entries that will be used to replace the connectors map
     * @return {@code this} builder for use in a chained invocation
     */
    public final GenerateProjectRequest.Builder connectors(Map<String, ? extends Connector> connectors) {
      this.connectors.clear();
      return putAllConnectors(connectors);
    }

    /**
     * Put all mappings from the specified map as entries to {@link GenerateProjectRequest#getConnectors() connectors} map. Nulls are not permitted
     * @param connectors The entries that will be added to the connectors map
     * @return {@code this} builder for use in a chained invocation
     */
    public final GenerateProjectRequest.Builder putAllConnectors(Map<String, ? extends Connector> connectors) {
      for (Map.Entry<String, ? extends Connector> entry : connectors.entrySet()) {
        this.connectors.put(
            Objects.requireNonNull(entry.getKey(), "connectors key"),
            Objects.requireNonNull(entry.getValue(), "connectors value"));
      }
      return (GenerateProjectRequest.Builder) this;
    }

    /**
     * Builds a new {@link ImmutableGenerateProjectRequest ImmutableGenerateProjectRequest}.
     * @return An immutable instance of GenerateProjectRequest
     */
    public ImmutableGenerateProjectRequest build() {
      // There is no original instance to pass. The map is still copied, so later changes to this
      // builder do not reach the built object.
      return ImmutableGenerateProjectRequest.validate(new ImmutableGenerateProjectRequest(null, integration, createUnmodifiableMap(false, false, connectors)));
    }
  }

  /**
   * Size 0 yields the shared empty map and size 1 a singleton map. Anything larger becomes an
   * insertion-ordered copy wrapped as unmodifiable.
   */
  private static <K, V> Map<K, V> createUnmodifiableMap(boolean checkNulls, boolean skipNulls, Map<? extends K, ? extends V> map) {
    switch (map.size()) {
      case 0: return Collections.emptyMap();
      case 1: {
        Map.Entry<? extends K, ? extends V> e = map.entrySet().iterator().next();
        K k = e.getKey();
        V v = e.getValue();
        // This check runs before skipNulls, so with both flags set, a null in a single entry
        // throws instead of being dropped.
        if (checkNulls) {
          Objects.requireNonNull(k, "key");
          Objects.requireNonNull(v, "value");
        }
        if (skipNulls && (k == null || v == null)) {
          return Collections.emptyMap();
        }
        return Collections.singletonMap(k, v);
      }
      default: {
        Map<K, V> linkedMap = new LinkedHashMap<K, V>(map.size());
        if (skipNulls || checkNulls) {
          for (Map.Entry<? extends K, ? extends V> e : map.entrySet()) {
            K k = e.getKey();
            V v = e.getValue();
            // With skipNulls set, null entries are dropped and checkNulls is not consulted.
            if (skipNulls) {
              if (k == null || v == null) continue;
            } else if (checkNulls) {
              Objects.requireNonNull(k, "key");
              Objects.requireNonNull(v, "value");
            }
            linkedMap.put(k, v);
          }
        } else {
          // With no filtering or checks requested, the entries are copied in one call.
          linkedMap.putAll(map);
        }
        return Collections.unmodifiableMap(linkedMap);
      }
    }
  }
}
