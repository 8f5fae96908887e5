/*
 * Startup task that initializes fragment navigation and then installs the global ability hub and
 * middleware hub.
 */
package com.quanoto.android.megability_kit;

import android.app.Application;

import com.alibaba.ability.hub.AbilityHubStorage;
import com.alibaba.ability.middleware.MiddlewareHubStorage;
import com.quanoto.android.api.task.InheritTaggedTask;
import com.quanoto.android.modular_framework.FragmentNavRegistry;

import java.util.HashMap;

public class MegaInitTask extends InheritTaggedTask {

    @Override
    public void run(Application application, HashMap<String, Object> hashMap) {
        FragmentNavRegistry.init(application);
        // Creating HyperAbility here also builds its compat table and copies the generated builder
        // map during startup.
        AbilityHubStorage.setAbilityHub(new HyperAbility());
        MiddlewareHubStorage.setMiddlewareHub(new MiddleWareMegability());
    }

    @Override
    public String provideTagName() {
        return "MegaInitTask";
    }
}
