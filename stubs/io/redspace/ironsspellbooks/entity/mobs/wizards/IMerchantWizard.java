// Stand-in for Iron's Spellbooks (written from otherworld's calls).
package io.redspace.ironsspellbooks.entity.mobs.wizards;

/** A wizard players can trade with. */
public interface IMerchantWizard {}
