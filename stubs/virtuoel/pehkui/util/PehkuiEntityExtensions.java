// Stand-in for Pehkui (written from otherworld's calls).
package virtuoel.pehkui.util;

import java.util.Map;
import virtuoel.pehkui.api.ScaleData;
import virtuoel.pehkui.api.ScaleType;

/** What Pehkui adds to entities: their scale data and a cache of the most used types. */
public interface PehkuiEntityExtensions {
    ScaleData pehkui_getScaleData(ScaleType type);
    Map<ScaleType, ScaleData> pehkui_getScales();
    ScaleData[] pehkui_getScaleCache();
    void pehkui_setScaleCache(ScaleData[] cache);
    ScaleData pehkui_constructScaleData(ScaleType type);
}
