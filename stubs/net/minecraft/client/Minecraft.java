// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/**
 * The client, one per process. The host puts the player and the level it is in here; the level is
 * the one the integrated server runs, since client and server share the process.
 */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer f_91074_;
    public Level f_91073_;
    public final GameRenderer f_91063_ = new GameRenderer();
    public final Font f_91062_ = new Font();
    public Screen screen;
    /** Every screen set, in order (null when the screen was cleared). */
    public final List<Screen> screenHistory = new ArrayList<>();
    public int windowWidth = 427, windowHeight = 240;
    private User user;
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final SoundManager soundManager = new SoundManager();
    private final MusicManager musicManager = new MusicManager(this);
    private final ResourceManager resourceManager = id -> {
        String path = "assets/" + id.m_135827_() + "/" + id.m_135815_();
        java.io.InputStream in = Minecraft.class.getClassLoader().getResourceAsStream(path);
        if (in == null) throw new java.io.FileNotFoundException(path);
        return new java.io.BufferedReader(new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8));
    };

    public static Minecraft m_91087_() { return INSTANCE; }

    /** Runs the task on the client thread; the host has a single thread, so it runs now. */
    public void execute(Runnable task) { task.run(); }

    /** setScreen: the old screen is told it was removed, the new one is initialised at the window size. */
    public void m_91152_(Screen newScreen) {
        Screen old = screen;
        screen = newScreen;
        screenHistory.add(newScreen);
        if (old != null && old != newScreen) old.m_7861_();
        if (newScreen != null) newScreen.init(this, windowWidth, windowHeight);
    }

    /** One client tick: posts ClientTickEvent START and END around ticking the screen and music. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (screen != null) screen.m_86600_();
        musicManager.m_120183_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** The account; unless one was set, the one the local player signed in with. */
    public User m_91094_() { return user != null ? user : new User(f_91074_ != null ? f_91074_.m_7755_().getString() : "Player"); }
    public ItemRenderer m_91291_() { return itemRenderer; }
    public SoundManager m_91106_() { return soundManager; }
    public MusicManager m_91397_() { return musicManager; }
    public ResourceManager m_91098_() { return resourceManager; }
}
