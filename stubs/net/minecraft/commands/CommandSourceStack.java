// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** Who runs a command: server, level, optional entity and permission level; records the feedback sent. */
public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerLevel level;
    private final Entity entity;
    private final int permissionLevel;
    private final List<Component> successes = new ArrayList<>();
    private final List<Component> failures = new ArrayList<>();

    public CommandSourceStack(MinecraftServer server, ServerLevel level, Entity entity, int permissionLevel) {
        this.server = server;
        this.level = level;
        this.entity = entity;
        this.permissionLevel = permissionLevel;
    }

    /** hasPermission */
    public boolean m_6761_(int level) { return permissionLevel >= level; }
    /** getServer */
    public MinecraftServer m_81377_() { return server; }
    public ServerLevel getLevel() { return level; }
    public Entity getEntity() { return entity; }

    /** sendSuccess: the message goes to the source (and a player source's chat). */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        Component c = message.get();
        successes.add(c);
        if (entity instanceof Player p) p.m_213846_(c);
    }

    /** sendFailure */
    public void m_81352_(Component message) {
        failures.add(message);
        if (entity instanceof Player p) p.m_213846_(message);
    }

    public List<Component> getSuccessMessages() { return List.copyOf(successes); }
    public List<Component> getFailureMessages() { return List.copyOf(failures); }
}
