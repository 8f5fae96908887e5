package com.taobao.quatavio.utils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Each rendered frame plays every running particle once and drops the ones that have finished. */
@RunWith(RobolectricTestRunner.class)
public class ParticleManagerTest {

    /** A particle that counts its frames instead of drawing them. */
    private static class CountingParticle extends Particle {
        final boolean over;
        int played;

        CountingParticle(boolean over) {
            this.over = over;
        }

        @Override
        public void play() {
            played++;
        }

        @Override
        public boolean isPlayOver() {
            return over;
        }
    }

    @Before
    public void setUp() {
        // clear() leaves the shared list null; each test starts with an empty one.
        ReflectionHelpers.setStaticField(ParticleManager.class, "particles",
                Collections.synchronizedList(new ArrayList<Particle>()));
    }

    @Test
    public void aFinishedParticleIsDroppedAndTheOnesAfterItStillPlay() {
        CountingParticle finished = new CountingParticle(true);
        CountingParticle second = new CountingParticle(false);
        CountingParticle third = new CountingParticle(false);
        ParticleManager.addParticles(finished);
        ParticleManager.addParticles(second);
        ParticleManager.addParticles(third);

        ParticleManager.renderParticle();

        assertEquals(0, finished.played);
        assertEquals(1, second.played);
        assertEquals(1, third.played);
        ParticleManager.renderParticle();
        assertEquals(2, second.played);
        assertEquals(2, third.played);
    }
}
