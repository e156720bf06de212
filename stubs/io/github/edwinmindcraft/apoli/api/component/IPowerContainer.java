// Stand-in for Apoli (written from otherworld's calls).
package io.github.edwinmindcraft.apoli.api.component;

import io.github.edwinmindcraft.apoli.api.IDynamicFeatureConfiguration;
import io.github.edwinmindcraft.apoli.api.power.IValueModifyingPower;
import io.github.edwinmindcraft.apoli.api.power.configuration.ConfiguredPower;
import io.github.edwinmindcraft.apoli.api.power.factory.PowerFactory;
import io.github.edwinmindcraft.apoli.common.component.PowerContainer;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.util.LazyOptional;

/** The powers an entity has; every living entity has a container. */
public interface IPowerContainer {
    static LazyOptional<IPowerContainer> get(Entity entity) {
        return entity instanceof LivingEntity living ? LazyOptional.of(() -> PowerContainer.of(living)) : LazyOptional.empty();
    }

    <C extends IDynamicFeatureConfiguration, F extends PowerFactory<C>> List<Holder<ConfiguredPower<C, F>>> getPowers(F factory, boolean includeInactive);

    default <C extends IDynamicFeatureConfiguration, F extends PowerFactory<C>> boolean hasPower(F factory) {
        return !getPowers(factory, false).isEmpty();
    }

    static <C extends IDynamicFeatureConfiguration, F extends PowerFactory<C>> boolean hasPower(Entity entity, F factory) {
        return get(entity).resolve().map(c -> c.hasPower(factory)).orElse(false);
    }

    static <C extends IDynamicFeatureConfiguration, F extends PowerFactory<C>> List<Holder<ConfiguredPower<C, F>>> getPowers(Entity entity, F factory) {
        return get(entity).resolve().map(c -> c.<C, F>getPowers(factory, false)).orElse(List.of());
    }

    static <C extends IDynamicFeatureConfiguration, F extends PowerFactory<C>> List<Holder<ConfiguredPower<C, F>>> getPowers(Entity entity, F factory, Predicate<Holder<ConfiguredPower<C, F>>> filter) {
        return getPowers(entity, factory).stream().filter(filter).toList();
    }

    /** The base value run through each of the entity's active powers of the factory that pass the filter; each is handed to the action. */
    static <C extends IDynamicFeatureConfiguration, F extends PowerFactory<C> & IValueModifyingPower<C>> double modify(Entity entity, F factory, double baseValue,
            Predicate<Holder<ConfiguredPower<C, F>>> filter, Consumer<Holder<ConfiguredPower<C, F>>> action) {
        double value = baseValue;
        for (Holder<ConfiguredPower<C, F>> power : getPowers(entity, factory, filter)) {
            value = factory.modify(power.m_203334_().getConfiguration(), value);
            action.accept(power);
        }
        return value;
    }
}
