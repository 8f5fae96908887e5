package com.quanoto.android.modular_framework.processors;

import android.content.Intent;

import com.quanoto.android.modular_framework.nav.NavContext;
import com.quanoto.android.modular_framework.nav.NavProcessor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The processors that app code registers at run time, run by Nav for every navigation in the
 * order they were registered. The first one that holds the navigation ends the run.
 */
public class CustomerProcessor implements NavProcessor {

    private static final List<NavProcessor> PROCESSORS = new CopyOnWriteArrayList<>();

    public static void register(NavProcessor processor) {
        if (processor != null && !PROCESSORS.contains(processor)) {
            PROCESSORS.add(processor);
        }
    }

    public static void unRegister(NavProcessor processor) {
        PROCESSORS.remove(processor);
    }

    /** The registered processors, in order. */
    public static List<NavProcessor> registered() {
        return PROCESSORS;
    }

    @Override
    public boolean skip() {
        return PROCESSORS.isEmpty();
    }

    @Override
    public boolean process(Intent intent, NavContext navContext) {
        for (NavProcessor processor : PROCESSORS) {
            if (processor.skip()) {
                continue;
            }
            if (!processor.process(intent, navContext)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String name() {
        return "CustomerProcessor";
    }
}
