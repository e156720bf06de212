// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.server;

import java.util.*;
import java.util.concurrent.Executor;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;

/**
 * A server without network: levels by key, the players, commands, advancements, templates; tickServer
 * runs one tick. Tasks handed to execute run at once (the caller is on the server thread).
 */
public class MinecraftServer implements Executor {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final StructureTemplateManager structureTemplates = new StructureTemplateManager();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Commands commands = new Commands();
    private final GameRules gameRules = new GameRules();
    private int tickCount;

    public MinecraftServer() { Blocks.bootstrap(); }

    /** Makes a level for the key (or returns the one there is). */
    public ServerLevel createLevel(ResourceKey<Level> key) { return levels.computeIfAbsent(key, k -> new ServerLevel(this, k)); }

    /** getLevel */
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    /** overworld */
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }
    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() { return Collections.unmodifiableCollection(levels.values()); }

    /** Puts a player on the player list and into its level. */
    public void addPlayer(ServerPlayer player) {
        if (!players.contains(player)) players.add(player);
        player.m_9236_().m_7967_(player);
    }
    public void removePlayer(ServerPlayer player) {
        players.remove(player);
        player.m_9236_().removeEntity(player);
    }
    public List<ServerPlayer> getPlayers() { return Collections.unmodifiableList(players); }
    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    /** getGameRules */
    public GameRules m_129900_() { return gameRules; }
    /** getAdvancements */
    public ServerAdvancementManager m_129889_() { return advancements; }
    /** getCommands */
    public Commands m_129892_() { return commands; }
    public com.mojang.brigadier.CommandDispatcher<net.minecraft.commands.CommandSourceStack> getCommandDispatcher() { return commands.getDispatcher(); }
    public StructureTemplateManager getStructureManager() { return structureTemplates; }

    @Override public void execute(Runnable task) { task.run(); }

    /** One server tick: ServerTickEvent START, every level ticks, ServerTickEvent END. */
    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        tickCount++;
        for (ServerLevel level : new ArrayList<>(levels.values())) level.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /** Writes every level's dirty saved data to its storage. */
    public void saveAll() { for (ServerLevel level : levels.values()) level.m_8895_().save(); }

    /** stopServer: ServerStoppingEvent, the levels saved, then each level unloaded (LevelEvent.Unload). */
    public void stopServer() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        saveAll();
        for (ServerLevel level : levels.values()) MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        levels.clear();
    }
}
