// Stand-in for Pehkui (written from otherworld's calls).
package virtuoel.pehkui.api;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class ScaleRegistries {
    public static final Map<ResourceLocation, ScaleType> SCALE_TYPES = new LinkedHashMap<>();

    public static ScaleType register(ResourceLocation id, ScaleType type) {
        SCALE_TYPES.put(id, type);
        return type;
    }
}
