/*
 * Immutable request pairing one integration with connectors keyed by string; instances come from
 * the nested builder, which validates them.
 */
package io.garredor.project.converter;

import io.garredor.model.connection.Connector;
import io.garredor.model.integration.Integration;

import java.util.Map;

import org.immutables.value.Value;

@Value.Immutable
public interface GenerateProjectRequest {

    Integration getIntegration();

    Map<String,Connector> getConnectors();

    /**
     * The generated builder's constructor throws unless the instance is this subclass, so callers
     * must use this class.
     */
    class Builder extends ImmutableGenerateProjectRequest.Builder {
    }
}
