/*
 * Keeps a static synchronized list of live particles and advances them together: each
 * renderParticle() call plays one frame of every unfinished particle and drops those already
 * finished.
 */
package com.taobao.quatavio.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ParticleManager {

    private static List<Particle> particles = Collections.synchronizedList(new ArrayList<Particle>());


    public static void addParticles(Particle particle){
        particles.add(particle);
    }

    public static void removeParticles(Particle particle){
        try {
            particles.remove(particle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void clear(){
        if(particles != null){
            particles.clear();
            particles = null;
        }
    }

    public static void renderParticle(){
        try {
            Iterator<Particle> iterator = particles.iterator();
            while(iterator.hasNext()){
                Particle particle = iterator.next();
                // A particle whose play() removed its quad during this call stays in the list
                // until the next call, which then removes it through the iterator.
                if(particle.isPlayOver()){
                    iterator.remove();
                }else{
                    particle.play();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
