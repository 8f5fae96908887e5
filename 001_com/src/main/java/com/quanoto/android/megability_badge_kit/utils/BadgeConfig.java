/*
 * Keeps one process-wide list of IBadgeCountChangeEvents listeners, which callers add, remove and
 * read back through a lazily created singleton.
 */
package com.quanoto.android.megability_badge_kit.utils;

import com.quanoto.android.abilityidl.ability.IBadgeCountChangeEvents;

import java.util.ArrayList;
import java.util.List;

public class BadgeConfig {

    private final List<IBadgeCountChangeEvents> badgeCountChangeEvents = new ArrayList<>();

    /**
     * The JVM initialises this nested class only on the first getInstance call, so INSTANCE is
     * built once, on demand.
     */
    private static class HOLDER {
        public static final BadgeConfig INSTANCE = new BadgeConfig();
    }

    private BadgeConfig() {

    }

    public static BadgeConfig getInstance() {
        return HOLDER.INSTANCE;
    }

    public void addBadgeCountChangeEvent(IBadgeCountChangeEvents iBadgeCountChangeEvents) {
        badgeCountChangeEvents.add(iBadgeCountChangeEvents);
    }

    public void removeBadgeCountChangeEvent(IBadgeCountChangeEvents iBadgeCountChangeEvents) {
        badgeCountChangeEvents.remove(iBadgeCountChangeEvents);
    }

    /**
     * Returns the backing list itself rather than a copy, so changes made through it change the
     * registry.
     */
    public List<IBadgeCountChangeEvents> getBadgeCountChangeEvents() {
        return badgeCountChangeEvents;
    }

}
