// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.level;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** A level held in maps: block states (air where unset), block entities, entities, time, and what was played in it. */
public class Level implements LevelReader {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether"));
    public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_end"));
    /** RESOURCE_KEY_CODEC */
    public static final Codec<ResourceKey<Level>> f_46427_ = Codec.STRING.comapFlatMap(s -> {
        ResourceLocation id = ResourceLocation.m_135820_(s);
        return id == null ? DataResult.error(() -> "Not a dimension id: " + s) : DataResult.success(ResourceKey.m_135785_(Registries.f_256858_, id));
    }, k -> k.m_135782_().toString());

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final GameRules gameRules = new GameRules();
    private long gameTime, dayTime;
    private Difficulty difficulty = Difficulty.NORMAL;

    public record Sound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public record Particle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz, int count) {}
    public record LevelEvent(int type, BlockPos pos, int data, boolean global) {}
    public record FiredGameEvent(GameEvent event, Vec3 pos, GameEvent.Context context) {}
    public final List<Sound> sounds = new ArrayList<>();
    public final List<Particle> particles = new ArrayList<>();
    public final List<LevelEvent> levelEvents = new ArrayList<>();
    public final List<FiredGameEvent> gameEvents = new ArrayList<>();

    public Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        this.dimensionType = DimensionType.forLevel(dimension);
    }

    public ResourceKey<Level> m_46472_() { return dimension; }
    public DimensionType m_6042_() { return dimensionType; }
    public boolean m_5776_() { return f_46443_; }
    public RandomSource m_213780_() { return f_46441_; }
    public MinecraftServer m_7654_() { return null; }
    /** getGameRules: a client level's own (the server's on a server level). */
    public GameRules m_46469_() { return gameRules; }
    public RegistryAccess m_9598_() { return RegistryAccess.INSTANCE; }

    // time and difficulty
    public long m_46467_() { return gameTime; }
    public void setGameTime(long t) { gameTime = t; }
    public void setDayTime(long t) { dayTime = t; }
    /** isNight: from the time of day, in dimensions whose time moves. */
    public boolean m_46462_() {
        // Night is a fixed window of each 24000-tick day; vanilla judges it from sky darkening,
        // which rain and thunder also deepen.
        long t = Math.floorMod(dayTime, 24000L);
        return !dimensionType.fixedTime() && t >= 13000 && t < 23000;
    }
    public Difficulty m_46791_() { return difficulty; }
    public void setDifficulty(Difficulty d) { difficulty = d; }

    // blocks
    private static BlockPos key(BlockPos pos) { return new BlockPos(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()); }

    @Override public BlockState m_8055_(BlockPos pos) {
        // A position with no stored state reads as air even outside the build height, where
        // vanilla gives void air.
        BlockState s = blocks.get(pos instanceof BlockPos.MutableBlockPos ? key(pos) : pos);
        return s == null ? Blocks.f_50016_.m_49966_() : s;
    }

    /** setBlock: stores the state; the old block's onRemove and the new one's onPlace run, and an entity block gets its block entity. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (!m_46749_(pos)) return false;
        BlockPos p = key(pos);
        BlockState old = m_8055_(p);
        if (old == state) return false;
        if (state.m_60795_()) blocks.remove(p); else blocks.put(p, state);
        if (!f_46443_) old.m_60734_().m_6810_(old, this, p, state, (flags & 64) != 0);
        else if (old.m_60734_() != state.m_60734_()) removeBlockEntity(p);
        BlockEntity be = blockEntities.get(p);
        if (state.m_60734_() instanceof EntityBlock eb) {
            if (be == null || !be.m_58903_().m_155262_(state)) {
                BlockEntity created = eb.m_142194_(p, state);
                if (created != null) setBlockEntity(created);
            } else be.setBlockStateRaw(state);
        } else if (be != null) removeBlockEntity(p);
        if (!f_46443_) state.m_60734_().m_6807_(state, this, p, old, (flags & 64) != 0);
        // Flags other than 64 change nothing here: there are no neighbour updates, no shape
        // updates and no client sync, all of which vanilla's flags 1 and 2 trigger.
        return true;
    }
    /** setBlockAndUpdate */
    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }
    /** removeBlock */
    public boolean m_7471_(BlockPos pos, boolean isMoving) { return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3 | (isMoving ? 64 : 0)); }
    /** sendBlockUpdated: nothing to send to. */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}


    // block entities
    @Override public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos instanceof BlockPos.MutableBlockPos ? key(pos) : pos); }
    public void setBlockEntity(BlockEntity be) {
        BlockPos p = key(be.m_58899_());
        BlockEntity old = blockEntities.put(p, be);
        if (old != null && old != be) old.m_7651_();
        be.m_142339_(this);
        be.m_6339_();
        be.onLoad();
    }
    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(key(pos));
        if (be != null) be.m_7651_();
    }
    public Collection<BlockEntity> blockEntities() { return Collections.unmodifiableCollection(blockEntities.values()); }

    // chunks (every chunk is there; they hold no blocks of their own)
    public LevelChunk m_6325_(int x, int z) { return chunks.computeIfAbsent(ChunkPos.asLong(x, z), k -> new LevelChunk(this, new ChunkPos(x, z))); }
    public ChunkAccess m_46819_(int x, int z, ChunkStatus status) { return m_6325_(x, z); }

    // entities
    public boolean m_7967_(Entity entity) {
        // Adds on either side and always returns true; vanilla's client level adds nothing and
        // returns false, and a server level refuses an entity whose UUID it already holds.
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }
    public void removeEntity(Entity entity) { entities.remove(entity); }
    public List<Entity> entities() { return Collections.unmodifiableList(entities); }
    public Entity m_6815_(int id) {
        for (Entity e : entities) if (e.m_19879_() == id) return e;
        return null;
    }
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        List<T> out = new ArrayList<>();
        // Spectators are included; vanilla's two-argument form filters them out.
        for (Entity e : entities) if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().intersects(box)) out.add(type.cast(e));
        return out;
    }
    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p) out.add(p);
        return out;
    }

    // effects: recorded, nothing is rendered or sent
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new Sound(except, x, y, z, sound, source, volume, pitch));
    }
    /** playLocalSound */
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        // Recorded on any level; in vanilla only a client level plays a local sound and a server
        // level does nothing.
        sounds.add(new Sound(null, x, y, z, sound, source, volume, pitch));
    }
    public void m_7106_(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        // Recorded on a server level too, where vanilla's addParticle shows and sends nothing.
        particles.add(new Particle(options, x, y, z, dx, dy, dz, 1));
    }
    /** addAlwaysVisibleParticle */
    public void m_6485_(ParticleOptions options, boolean force, double x, double y, double z, double dx, double dy, double dz) {
        m_7106_(options, x, y, z, dx, dy, dz);
    }
    /** levelEvent */
    public void m_5898_(Player except, int type, BlockPos pos, int data) { levelEvents.add(new LevelEvent(type, pos, data, false)); }
    public void m_46796_(int type, BlockPos pos, int data) { m_5898_(null, type, pos, data); }
    /** globalLevelEvent */
    public void m_6798_(int type, BlockPos pos, int data) { levelEvents.add(new LevelEvent(type, pos, data, true)); }
    /** gameEvent */
    public void m_214171_(GameEvent event, Vec3 pos, GameEvent.Context context) { gameEvents.add(new FiredGameEvent(event, pos, context)); }

    /** One tick: time moves, block entities with a ticker tick, entities tick, removed entities leave. */
    public void tick() {
        gameTime++;
        // Day time ignores the doDaylightCycle game rule here; a vanilla server level advances it
        // only while that rule is on.
        if (!dimensionType.fixedTime()) dayTime++;
        // Block entities tick before entities here; a vanilla server level ticks entities first.
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) tickBlockEntity(be);
        for (Entity e : new ArrayList<>(entities)) if (!e.m_213877_()) e.m_8119_();
        entities.removeIf(Entity::m_213877_);
    }

    private <T extends BlockEntity> void tickBlockEntity(T be) {
        if (be.m_58901_() || blockEntities.get(be.m_58899_()) != be) return;
        BlockState state = m_8055_(be.m_58899_());
        if (!(state.m_60734_() instanceof EntityBlock eb)) return;
        @SuppressWarnings("unchecked")
        var ticker = eb.m_142354_(this, state, (net.minecraft.world.level.block.entity.BlockEntityType<T>) be.m_58903_());
        if (ticker != null) ticker.tick(this, be.m_58899_(), state, be);
    }

    @Override public String toString() { return getClass().getSimpleName() + "[" + dimension.m_135782_() + "]"; }
}
