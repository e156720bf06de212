// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.server.level;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;

/** A level of a server: its saved data, structure starts, chunk source and spawn point. */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final StructureManager structureManager = new StructureManager();
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final PoiManager poiManager = new PoiManager();
    private BlockPos spawnPos = new BlockPos(0, 64, 0);
    private float spawnAngle;
    private final Map<Long, List<Entity>> notYetLoaded = new HashMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override public MinecraftServer m_7654_() { return server; }
    /** getGameRules: the server's. */
    @Override public GameRules m_46469_() { return server.m_129900_(); }
    /** getDataStorage */
    public DimensionDataStorage m_8895_() { return dataStorage; }
    /** structureManager: the structure starts placed in this level */
    public StructureManager m_215010_() { return structureManager; }
    /** getStructureManager: the server's templates */
    public StructureTemplateManager m_215082_() { return server.getStructureManager(); }
    /** getChunkSource */
    public ServerChunkCache m_7726_() { return chunkSource; }

    /** getPoiManager */
    public PoiManager m_8904_() { return poiManager; }

    /** getSharedSpawnPos */
    public BlockPos m_220360_() { return spawnPos; }

    @Override public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p && !p.m_213877_()) out.add(p);
        return out;
    }

    /** areEntitiesLoaded: false while a chunk's entities are held back (see setEntitiesLoaded). */
    public boolean m_143319_(long chunk) { return !notYetLoaded.containsKey(chunk); }

    /** As the game between a chunk loading and its entities following: they leave the level until loaded again. */
    public void setEntitiesLoaded(ChunkPos chunk, boolean loaded) {
        if (loaded) {
            List<Entity> held = notYetLoaded.remove(chunk.m_45588_());
            if (held != null) entities.addAll(held);
            return;
        }
        List<Entity> held = new ArrayList<>();
        for (Entity e : entities) if (new ChunkPos(e.m_20183_()).equals(chunk)) held.add(e);
        entities.removeAll(held);
        notYetLoaded.put(chunk.m_45588_(), held);
    }

    /** getEntity by UUID */
    public Entity m_8791_(UUID id) {
        for (Entity e : entities) if (e.m_20148_().equals(id)) return e;
        return null;
    }

    /** sendParticles: recorded once with its count; returns how many players it went to. */
    public <T extends ParticleOptions> int m_8767_(T options, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new Particle(options, x, y, z, dx, dy, dz, count));
        return m_6907_().size();
    }

    /** findNearestMapStructure: the nearest placed structure of the tag within the radius (chunks), or null. */
    public BlockPos m_215011_(TagKey<Structure> tag, BlockPos pos, int radius, boolean skipKnown) {
        Registry<Structure> registry = Registry.byKey(Registries.f_256944_);
        List<Holder<Structure>> holders = new ArrayList<>();
        for (Structure s : registry.getTag(tag)) holders.add(registry.m_263177_(s));
        if (holders.isEmpty()) return null;
        Pair<BlockPos, Holder<Structure>> found = chunkSource.m_8481_().m_223037_(this, HolderSet.m_205800_(holders), pos, radius, skipKnown);
        return found == null ? null : found.getFirst();
    }
}
