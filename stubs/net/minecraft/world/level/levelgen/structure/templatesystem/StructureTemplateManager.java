// Stand-in for Minecraft 1.20.1 (written from otherworld's calls).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.zip.GZIPInputStream;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

/** Finds templates on the classpath at data/<namespace>/structures/<path>.nbt (gzipped NBT, the game's file format). */
public class StructureTemplateManager {
    private final Map<ResourceLocation, Optional<StructureTemplate>> templates = new HashMap<>();

    /** get */
    public synchronized Optional<StructureTemplate> m_230407_(ResourceLocation id) {
        return templates.computeIfAbsent(id, StructureTemplateManager::loadFromClasspath);
    }

    /** Makes a template known under an id (as a data pack would). */
    public synchronized void put(ResourceLocation id, StructureTemplate template) { templates.put(id, Optional.of(template)); }

    private static Optional<StructureTemplate> loadFromClasspath(ResourceLocation id) {
        String path = "data/" + id.m_135827_() + "/structures/" + id.m_135815_() + ".nbt";
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = StructureTemplateManager.class.getClassLoader();
        try (InputStream raw = loader.getResourceAsStream(path)) {
            if (raw == null) return Optional.empty();
            StructureTemplate template = new StructureTemplate();
            template.load(readCompressed(raw));
            return Optional.of(template);
        } catch (IOException e) {
            throw new IllegalStateException("Could not read structure template " + path, e);
        }
    }

    /** A gzipped NBT file: the root's type (a compound), its name, its payload. */
    public static CompoundTag readCompressed(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(new GZIPInputStream(in));
        if (data.readByte() != Tag.TAG_COMPOUND) throw new IOException("Root tag must be a named compound tag");
        data.readUTF();
        return NbtIo.read(data);
    }
}
