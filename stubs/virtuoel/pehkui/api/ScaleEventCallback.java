// Stand-in for Pehkui (written from otherworld's calls).
package virtuoel.pehkui.api;

@FunctionalInterface
public interface ScaleEventCallback {
    void onEvent(ScaleData data);
}
