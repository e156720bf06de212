// Stand-in for Iron's Spellbooks (written from otherworld's calls).
package io.redspace.ironsspellbooks.network;

import io.redspace.ironsspellbooks.api.magic.MagicData;

/** Tells the client the mana the server has. */
public class SyncManaPacket {
    private final float mana;

    public SyncManaPacket(MagicData data) { this.mana = data.getMana(); }

    public float getMana() { return mana; }
}
