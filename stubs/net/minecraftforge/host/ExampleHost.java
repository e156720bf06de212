// Stand-in for Forge 1.20.1 (written from otherworld's calls).
package net.minecraftforge.host;

import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.*;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.tree.CommandNode;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifierManager;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/** Does for the mod what Forge and Minecraft do, and no more. Tests call start() and read the fields. */
public final class ExampleHost {
    public static final String MOD_PACKAGE = "dev.muon.otherworld";
    /** Registries that get their RegisterEvent first, in this order (blocks before the items and block entities made from them). */
    private static final List<ResourceKey<? extends Registry<?>>> REGISTER_ORDER = List.of(Registries.BLOCK, Registries.ITEM,
            Registries.MOB_EFFECT, Registries.SOUND_EVENT, Registries.ENTITY_TYPE, Registries.BLOCK_ENTITY_TYPE, Registries.PARTICLE_TYPE, Registries.ATTRIBUTE);
    private static ExampleHost instance;

    public final String modId;
    public final Object mod;
    public final IEventBus modBus;
    public final IEventBus forgeBus = MinecraftForge.EVENT_BUS;
    /** The @Mod.EventBusSubscriber classes registered, with the bus each went on. */
    public final Map<Class<?>, Mod.EventBusSubscriber.Bus> subscribers = new LinkedHashMap<>();
    public final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> blockEntityRenderers = new LinkedHashMap<>();
    public final Map<ResourceLocation, DimensionSpecialEffects> dimensionEffects = new LinkedHashMap<>();
    public final MinecraftServer server;
    public final CommandDispatcher<CommandSourceStack> commands;

    public static synchronized ExampleHost start() {
        if (instance == null) instance = new ExampleHost();
        return instance;
    }

    /** The started host, or null before start(). */
    public static synchronized ExampleHost get() { return instance; }

    public static void main(String[] args) {
        ExampleHost host = start();
        host.printSummary(System.out);
        host.server.stopServer();
    }

    private ExampleHost() {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        List<Class<?>> classes = modClasses(cl);
        Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)).findFirst()
                .orElseThrow(() -> new IllegalStateException("No @Mod class in " + MOD_PACKAGE));
        modId = modClass.getAnnotation(Mod.class).value();
        for (String id : List.of("minecraft", "forge", modId)) ModList.get().add(id);
        mods.OtherMods.registerAll(); // the other mods' ids the mod looks up, and their mod ids

        modBus = new EventBus("mod:" + modId);
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
        mod = construct(modClass, modBus);
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(modId))) continue;
            if (!Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : forgeBus).register(c);
            subscribers.put(c, sub.bus());
        }

        // Only these registries and those a DeferredRegister is attached to get a RegisterEvent;
        // Forge posts one for each built-in registry.
        Set<ResourceKey<? extends Registry<?>>> keys = new LinkedHashSet<>(REGISTER_ORDER);
        keys.addAll(DeferredRegister.attachedKeys());
        for (ResourceKey<? extends Registry<?>> key : keys) modBus.post(new RegisterEvent(key));

        // Of the later loading events only FMLCommonSetupEvent and FMLClientSetupEvent are posted;
        // Forge follows them with InterModEnqueueEvent, InterModProcessEvent and
        // FMLLoadCompleteEvent.
        modBus.post(new FMLCommonSetupEvent());
        if (FMLEnvironment.dist == Dist.CLIENT) {
            modBus.post(new RegisterDimensionSpecialEffectsEvent(dimensionEffects));
            modBus.post(new EntityRenderersEvent.RegisterRenderers(blockEntityRenderers));
            modBus.post(new FMLClientSetupEvent());
        }

        server = new MinecraftServer();
        ServerLifecycleHooks.setCurrentServer(server);
        server.createLevel(Level.f_46428_);
        server.createLevel(Level.f_46429_);
        server.createLevel(Level.f_46430_);
        // resources() lists each path once, so a tag file present in several class path roots is
        // read only from the first root, while the game merges same-named tag files across data
        // packs.
        for (String path : resources(cl, "data")) {
            String[] p = path.split("/");
            // Only files directly under a dimension folder become levels, and only their names are
            // used, since the file is never read; the game also loads files in subfolders and
            // builds each level from the file's contents.
            if (p.length == 4 && p[2].equals("dimension") && p[3].endsWith(".json"))
                server.createLevel(ResourceKey.m_135785_(Registries.DIMENSION, new ResourceLocation(p[1], p[3].substring(0, p[3].length() - 5))));
            else if (p.length >= 4 && p[2].equals("advancements") && path.endsWith(".json")) // data/<ns>/advancements/<path>.json
                try (java.io.Reader r = new java.io.InputStreamReader(cl.getResourceAsStream(path), java.nio.charset.StandardCharsets.UTF_8)) {
                    String id = path.substring(("data/" + p[1] + "/advancements/").length(), path.length() - 5);
                    server.m_129889_().load(new ResourceLocation(p[1], id), com.google.gson.JsonParser.parseReader(r).getAsJsonObject());
                } catch (IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
            else if (p.length >= 5 && p[2].equals("tags") && path.endsWith(".json")) // data/<ns>/tags/<registry>/<name>.json
                for (Registry<?> registry : Registry.all()) bindTag(cl, registry, p[1], path);
        }
        LootModifierManager.load(cl);
        commands = server.getCommandDispatcher();
        forgeBus.post(new RegisterCommandsEvent(commands));
        // Only ServerStartedEvent is posted for the server's start; Forge posts
        // ServerAboutToStartEvent and ServerStartingEvent before it.
        forgeBus.post(new ServerStartedEvent(server));
    }

    /** A player joining in the overworld; the first one (while the client has none) is the client's own LocalPlayer. */
    public ServerPlayer join(String name) {
        ServerPlayer player = new ServerPlayer(server.m_129783_(), name);
        server.addPlayer(player);
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            mc.f_91073_ = server.m_129783_();
            mc.f_91074_ = new LocalPlayer(server.m_129783_(), name);
        }
        forgeBus.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** Respawn after death: a new player for the same name in its respawn dimension, holding the old inventory if keepInventory is on; PlayerEvent.Clone hands over from the old one. */
    public ServerPlayer respawn(ServerPlayer dead) {
        server.removePlayer(dead);
        ServerPlayer player = new ServerPlayer(server.m_129880_(dead.m_8963_()), dead.m_7755_().getString());
        // Only inventory slots carry over; on respawn the game also keeps experience under
        // keepInventory and always keeps the ender chest.
        if (server.m_129900_().m_46207_(GameRules.f_46133_))
            for (int i = 0; i < dead.m_150109_().m_6643_(); i++) player.m_150109_().m_6836_(i, dead.m_150109_().m_8020_(i));
        forgeBus.post(new PlayerEvent.Clone(player, dead, true));
        server.addPlayer(player);
        return player;
    }

    public void leave(ServerPlayer player) {
        forgeBus.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.removePlayer(player);
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null && mc.f_91074_.m_20148_().equals(player.m_20148_())) mc.f_91074_ = null;
    }

    /** Binds the tag file to the registry whose path it lies under; a tag naming an unknown entry is left unbound, as the game does. */
    private static <T> void bindTag(ClassLoader cl, Registry<T> registry, String namespace, String path) {
        String dir = "data/" + namespace + "/tags/" + registry.key().m_135782_().m_135815_() + "/";
        if (!path.startsWith(dir)) return;
        ResourceLocation id = new ResourceLocation(namespace, path.substring(dir.length(), path.length() - 5));
        List<T> values = new ArrayList<>();
        try (java.io.Reader r = new java.io.InputStreamReader(cl.getResourceAsStream(path), java.nio.charset.StandardCharsets.UTF_8)) {
            // Each entry is taken as a plain id; the game also accepts #tag references and objects
            // with an id and a required flag.
            for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("values")) {
                T value = registry.get(new ResourceLocation(e.getAsString()));
                if (value == null) {
                    System.err.println("[host] tag " + id + " names unknown " + e.getAsString() + "; not bound");
                    return;
                }
                values.add(value);
            }
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        registry.bindTag(net.minecraft.tags.TagKey.m_203882_(registry.key(), id), values);
    }

    private static Object construct(Class<?> modClass, IEventBus bus) {
        try {
            for (Constructor<?> c : modClass.getConstructors())
                if (c.getParameterCount() == 1 && c.getParameterTypes()[0] == IEventBus.class) return c.newInstance(bus);
            return modClass.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct " + modClass.getName(), e.getCause() != null ? e.getCause() : e);
        }
    }

    /** The mod's classes found on the class path (mixins left out: the host does not apply them). */
    private static List<Class<?>> modClasses(ClassLoader cl) {
        List<Class<?>> out = new ArrayList<>();
        for (String path : resources(cl, MOD_PACKAGE.replace('.', '/'))) {
            if (!path.endsWith(".class") || path.endsWith("module-info.class") || path.endsWith("package-info.class")) continue;
            String name = path.substring(0, path.length() - 6).replace('/', '.');
            if (name.startsWith(MOD_PACKAGE + ".mixin.")) continue;
            try {
                out.add(Class.forName(name, false, cl));
            } catch (ClassNotFoundException | LinkageError e) {
                System.err.println("[host] cannot load " + name + ": " + e);
            }
        }
        return out;
    }

    /** Paths of all files below dir (a '/'-separated resource path) in every class path root, sorted. */
    public static List<String> resources(ClassLoader cl, String dir) {
        TreeSet<String> out = new TreeSet<>();
        try {
            for (URL url : Collections.list(cl.getResources(dir))) {
                if (url.getProtocol().equals("file")) {
                    Path root = Paths.get(url.toURI());
                    try (Stream<Path> s = Files.walk(root)) {
                        s.filter(Files::isRegularFile).forEach(f -> out.add(dir + "/" + root.relativize(f).toString().replace('\\', '/')));
                    }
                } else if (url.getProtocol().equals("jar")) {
                    JarURLConnection conn = (JarURLConnection) url.openConnection();
                    conn.setUseCaches(false);
                    try (JarFile jar = conn.getJarFile()) {
                        jar.stream().filter(e -> !e.isDirectory() && e.getName().startsWith(dir + "/")).forEach(e -> out.add(e.getName()));
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot list " + dir, e);
        }
        return new ArrayList<>(out);
    }

    public void printSummary(PrintStream out) {
        out.println("Mod " + modId + " (" + mod.getClass().getName() + "), loaded: " + ModList.get().ids());
        printRegistry(out, "Items", Registries.ITEM);
        printRegistry(out, "Blocks", Registries.BLOCK);
        printRegistry(out, "Block entities", Registries.BLOCK_ENTITY_TYPE);
        printRegistry(out, "Sounds", Registries.SOUND_EVENT);
        printRegistry(out, "Creative tabs", Registries.CREATIVE_MODE_TAB);
        printRegistry(out, "Loot modifier codecs", net.minecraftforge.registries.ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS);
        Map<ResourceLocation, IGlobalLootModifier> lms = LootModifierManager.getAllLootMods();
        out.println("Loot modifiers (" + lms.size() + "):");
        lms.forEach((id, lm) -> out.println("  " + id + " -> " + lm.getClass().getSimpleName()));
        Map<ResourceLocation, SimpleChannel> channels = NetworkRegistry.channels();
        out.println("Channels (" + channels.size() + "):");
        channels.forEach((id, ch) -> out.println("  " + id + " v" + ch.getVersion() + " " + ch.messageTypes().stream().map(Class::getSimpleName).toList()));
        List<String> cmds = new ArrayList<>();
        for (CommandNode<CommandSourceStack> node : commands.getRoot().getChildren()) commandPaths(node, "/" + node.getName(), cmds);
        out.println("Commands (" + cmds.size() + "):");
        cmds.forEach(c -> out.println("  " + c));
        out.println("Dimensions:");
        for (ServerLevel level : server.m_129785_()) out.println("  " + level.m_46472_().m_135782_());
        out.println("Subscribers: " + subscribers.size() + ", block entity renderers: " + blockEntityRenderers.size()
                + ", dimension effects: " + dimensionEffects.keySet());
    }

    private static void commandPaths(CommandNode<CommandSourceStack> node, String path, List<String> out) {
        if (node.getCommand() != null || node.getChildren().isEmpty()) out.add(path);
        for (CommandNode<CommandSourceStack> child : node.getChildren()) commandPaths(child, path + " " + child.getName(), out);
    }

    private <T> void printRegistry(PrintStream out, String title, ResourceKey<? extends Registry<T>> key) {
        List<ResourceLocation> ids = Registry.byKey(key).keySet().stream().filter(id -> id.m_135827_().equals(modId)).sorted(Comparator.comparing(ResourceLocation::toString)).toList();
        out.println(title + " (" + ids.size() + "): " + ids);
    }
}
