// Stand-in for Iron's Spellbooks (written from otherworld's calls).
package io.redspace.ironsspellbooks.setup;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;

/** Sends nothing: records each packet with the player it was sent to. */
public class PacketDistributor {
    public record Sent(ServerPlayer player, Object packet) {}

    public static final List<Sent> SENT = new ArrayList<>();

    public static void sendToPlayer(ServerPlayer player, Object packet) { SENT.add(new Sent(player, packet)); }
}
