/*
 * Three requests run in a fixed order against the same answers list, so the index of each entry
 * tells which request it belongs to. The system grant is flipped between calls through the
 * application's shadow. The assertions read success and error answers from that one list by
 * casting.
 */
package com.quanoto.android.abilityidl.abilitynative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.abilityidl.ability.PermissionResult;
import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Native code asks the permission ability by the kit's names: a camera request succeeds only once
 * the system has granted the camera, and a name the kit does not know is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MegaPermissionTest {

    /**
     * Holds PermissionResult and ErrorResult objects together, in the order the callbacks fire.
     */
    private final List<Object> answers = new ArrayList<>();

    /**
     * Each call returns a fresh listener, but every one of them writes into the shared answers
     * list.
     */
    private IMegaPermissionRequestEvents requestEvents() {
        return new IMegaPermissionRequestEvents() {
            @Override
            public void onSuccess(PermissionResult result) {
                answers.add(result);
            }

            @Override
            public void onError(ErrorResult result) {
                answers.add(result);
            }
        };
    }

    @Test
    public void cameraRequestFollowsTheSystemGrant() {
        Application app = RuntimeEnvironment.getApplication();
        new MegaInitTask().run(app, new HashMap<String, Object>());

        // The camera is denied first, so the first TAKE_CAMERA request must end in onError with
        // NO_PERMISSION.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        MegaPermission.createInstance().request(Collections.singletonList("TAKE_CAMERA"), "camera", "扫码", requestEvents());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MegaPermission.createInstance().request(Collections.singletonList("TAKE_CAMERA"), "camera", "扫码", requestEvents());
        // The raw Android name is not one of the kit's names, so this third request is refused as
        // invalid params even though the camera is now granted.
        MegaPermission.createInstance().request(Collections.singletonList("android.permission.CAMERA"), "camera", "扫码", requestEvents());

        // Passing answers.toString() as the message shows what actually came back when the count
        // is wrong.
        assertEquals(answers.toString(), 3, answers.size());
        assertEquals("NO_PERMISSION", ((ErrorResult) answers.get(0)).getCode());
        assertEquals(Boolean.TRUE, ((PermissionResult) answers.get(1)).value);
        // The expected code is taken from paramsInvalid itself rather than written out as a
        // literal.
        assertEquals(ErrorResult.StandardError.paramsInvalid(null).getCode(), ((ErrorResult) answers.get(2)).getCode());
    }
}
