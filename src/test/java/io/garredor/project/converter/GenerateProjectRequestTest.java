/*
 * Tests the project request through its two creation routes: the nested Builder, and the immutable
 * class's static factories and with-methods. Shared constants and a freshly built ordered
 * twitter/slack map give each test equal but separate inputs. request() is the reference value
 * that most results are compared against by equals. The checks cover connector insertion order,
 * unmodifiable and copied maps, exact null-refusal messages, instance reuse in copyOf and the
 * with-methods, value equality and toString, and validation on every creation path. OtherRequest
 * gives a plain second implementation for the copy paths.
 */
package io.garredor.project.converter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import io.garredor.model.connection.Connector;
import io.garredor.model.integration.Integration;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.validation.ConstraintViolationException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class GenerateProjectRequestTest {
  private static final Integration ORDERS = new Integration("orders");
  private static final Connector TWITTER = new Connector("twitter");
  private static final Connector SLACK = new Connector("slack");

  /**
   * Builds a new mutable LinkedHashMap on each call, so a test may change its copy and still
   * compare against a fresh one; the order is twitter, then slack.
   */
  private static Map<String, Connector> twitterAndSlack() {
    Map<String, Connector> map = new LinkedHashMap<>();
    map.put("twitter", TWITTER);
    map.put("slack", SLACK);
    return map;
  }

  private static ImmutableGenerateProjectRequest request() {
    return ImmutableGenerateProjectRequest.of(ORDERS, twitterAndSlack());
  }

  /**
   * Passes only if a NullPointerException is thrown and its message equals the given text exactly,
   * so both the refusal and its wording are checked.
   */
  private static void assertRefused(String message, Executable executable) {
    assertEquals(message, assertThrows(NullPointerException.class, executable).getMessage());
  }

  @Test
  void builderBuildsRequestWithOrderedUnmodifiableConnectors() {
    GenerateProjectRequest request = new GenerateProjectRequest.Builder()
        .integration(ORDERS)
        .putConnector("twitter", TWITTER)
        .putConnector(new AbstractMap.SimpleEntry<>("slack", SLACK))
        .putAllConnectors(Collections.singletonMap("jira", new Connector("jira")))
        .build();

    assertEquals(ORDERS, request.getIntegration());
    // The key order twitter, slack, jira shows that all three put methods keep insertion order.
    assertEquals(Arrays.asList("twitter", "slack", "jira"), new ArrayList<>(request.getConnectors().keySet()));
    // Writing through the getter must fail, because the built map is unmodifiable.
    assertThrows(UnsupportedOperationException.class, () -> request.getConnectors().put("x", SLACK));
  }

  @Test
  void connectorsReplacesWhatWasPut() {
    GenerateProjectRequest request = new GenerateProjectRequest.Builder()
        .integration(ORDERS)
        .putConnector("jira", new Connector("jira"))
        .connectors(twitterAndSlack())
        .build();

    // connectors(map) drops the jira entry put before it, so only twitter and slack remain.
    assertEquals(twitterAndSlack(), request.getConnectors());
  }

  @Test
  void createFromAddsEntriesAndKeepsIntegrationWhenCopiedOneIsNull() {
    // The source to copy has a null integration and a single slack entry.
    GenerateProjectRequest withoutIntegration = new OtherRequest(null, Collections.singletonMap("slack", SLACK));

    GenerateProjectRequest request = new GenerateProjectRequest.Builder()
        .integration(ORDERS)
        .putConnector("twitter", TWITTER)
        .createFrom(withoutIntegration)
        .build();

    // The result equals request(): orders is kept because the copied integration is null, and
    // slack is added after twitter rather than replacing it.
    assertEquals(request(), request);
  }

  @Test
  void buildCopiesSoLaterBuilderChangesDoNotReachTheRequest() {
    GenerateProjectRequest.Builder builder = new GenerateProjectRequest.Builder()
        .integration(ORDERS)
        .connectors(twitterAndSlack());
    GenerateProjectRequest request = builder.build();

    // Both a new connector and a new integration are set after build; the earlier request must
    // still equal request().
    builder.putConnector("jira", new Connector("jira")).integration(new Integration("billing"));

    assertEquals(request(), request);
  }

  @Test
  void nullConnectorKeysAndValuesAreRefused() {
    GenerateProjectRequest.Builder builder = new GenerateProjectRequest.Builder();
    // Builder methods put the field name before key or value in the message, while the factory and
    // withConnectors below report only key or value.
    assertRefused("connectors key", () -> builder.putConnector(null, TWITTER));
    assertRefused("connectors value", () -> builder.putConnector(new AbstractMap.SimpleEntry<>("twitter", null)));
    assertRefused("connectors value", () -> builder.putAllConnectors(Collections.singletonMap("twitter", null)));

    Map<String, Connector> several = twitterAndSlack();
    // The null value comes after two valid entries, so refusal must not depend on the null being
    // first.
    several.put("jira", null);
    assertRefused("key", () -> ImmutableGenerateProjectRequest.of(ORDERS, Collections.singletonMap(null, TWITTER)));
    assertRefused("value", () -> ImmutableGenerateProjectRequest.of(ORDERS, several));
    assertRefused("value", () -> request().withConnectors(several));
  }

  @Test
  void ofCopiesTheConnectors() {
    Map<String, Connector> connectors = twitterAndSlack();
    ImmutableGenerateProjectRequest request = ImmutableGenerateProjectRequest.of(ORDERS, connectors);

    // Removing from the caller's map afterwards must not reach the request, so of must have taken
    // its own copy.
    connectors.remove("slack");

    assertEquals(ORDERS, request.getIntegration());
    assertEquals(twitterAndSlack(), request.getConnectors());
  }

  @Test
  void copyOfReturnsImmutableAsIsAndCopiesOtherImplementations() {
    ImmutableGenerateProjectRequest request = request();
    // An instance of the immutable class is returned as it is, not copied.
    assertSame(request, ImmutableGenerateProjectRequest.copyOf(request));

    ImmutableGenerateProjectRequest copy = ImmutableGenerateProjectRequest.copyOf(new OtherRequest(ORDERS, twitterAndSlack()));
    assertEquals(request, copy);
  }

  @Test
  void withMethodsReturnSameRequestForSameReferenceAndNewOneOtherwise() {
    ImmutableGenerateProjectRequest request = request();
    assertSame(request, request.withIntegration(request.getIntegration()));
    // Passing back the very objects already held yields the same instance.
    assertSame(request, request.withConnectors(request.getConnectors()));

    Integration billing = new Integration("billing");
    ImmutableGenerateProjectRequest withIntegration = request.withIntegration(billing);
    ImmutableGenerateProjectRequest withConnectors = request.withConnectors(Collections.singletonMap("slack", SLACK));

    assertEquals(billing, withIntegration.getIntegration());
    assertEquals(Collections.singletonMap("slack", SLACK), withConnectors.getConnectors());
    // An equal but distinct map still yields a new instance, so the reuse depends on reference
    // identity, not on equals.
    assertNotSame(request, request.withConnectors(twitterAndSlack()));
    // None of the with-calls may change the original request.
    assertEquals(request(), request);
  }

  @Test
  void equalsAndHashCodeCompareByValueAndToStringPrintsBoth() {
    ImmutableGenerateProjectRequest request = ImmutableGenerateProjectRequest.of(
        new Integration("orders"), Collections.singletonMap("twitter", new Connector("twitter")));
    ImmutableGenerateProjectRequest equal = ImmutableGenerateProjectRequest.of(
        new Integration("orders"), Collections.singletonMap("twitter", new Connector("twitter")));

    assertEquals(request, equal);
    assertEquals(request.hashCode(), equal.hashCode());
    assertNotEquals(request, request.withIntegration(new Integration("billing")));
    // The same key mapped to a different connector makes the requests unequal.
    assertNotEquals(request, request.withConnectors(Collections.singletonMap("twitter", SLACK)));
    // The expected text nests each component's own toString inside the request's.
    assertEquals("GenerateProjectRequest{integration=Integration{name=orders}, connectors={twitter=Connector{name=twitter}}}",
        request.toString());
  }

  /** META-INF/validation.xml in the test resources declares the integration not null. */
  @Test
  void everyCreationPathIsValidated() {
    // The builder, the factory and the with-method must each reject a null integration with a
    // constraint violation, not a NullPointerException.
    assertThrows(ConstraintViolationException.class, () -> new GenerateProjectRequest.Builder().build());
    assertThrows(ConstraintViolationException.class, () -> ImmutableGenerateProjectRequest.of(null, new HashMap<>()));
    assertThrows(ConstraintViolationException.class, () -> request().withIntegration(null));
  }

  /** Another implementation, as a caller would hand in. */
  private static final class OtherRequest implements GenerateProjectRequest {
    private final Integration integration;
    private final Map<String, Connector> connectors;

    /**
     * Both arguments are stored as passed, so a null integration and the caller's own map reach
     * the copy paths unchanged.
     */
    OtherRequest(Integration integration, Map<String, Connector> connectors) {
      this.integration = integration;
      this.connectors = connectors;
    }

    @Override
    public Integration getIntegration() {
      return integration;
    }

    @Override
    public Map<String, Connector> getConnectors() {
      return connectors;
    }
  }
}
