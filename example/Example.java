import io.garredor.model.connection.Connector;
import io.garredor.model.integration.Integration;
import io.garredor.project.converter.GenerateProjectRequest;

/** Builds a request from an integration and two connectors, prints it and compares it. */
public class Example {
  /**
   * Each build() call makes a separate request, and equality compares integration and connectors
   * by value, not identity.
   */
  public static void main(String[] args) {
    GenerateProjectRequest request = build();
    System.out.println(request);
    System.out.println(request.equals(build()));
  }

  private static GenerateProjectRequest build() {
    return new GenerateProjectRequest.Builder()
        .integration(new Integration("orders"))
        .putConnector("twitter", new Connector("twitter"))
        .putConnector("slack", new Connector("slack"))
        .build();
  }
}
