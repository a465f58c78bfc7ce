/* Stand-in for Geyser's API: it knows the same Bedrock players as the Floodgate stand-in. */
package org.geysermc.geyser.api;

import java.util.UUID;

import org.geysermc.floodgate.api.FloodgateApi;

public final class GeyserApi {
    private static final GeyserApi INSTANCE = new GeyserApi();

    public static GeyserApi api() {
        return INSTANCE;
    }

    public boolean isBedrockPlayer(UUID uuid) {
        return FloodgateApi.getInstance().isFloodgatePlayer(uuid);
    }
}
