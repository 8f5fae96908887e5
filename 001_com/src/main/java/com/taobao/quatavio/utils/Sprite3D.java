/*
 * Drives one 3D object through a repeating hop: it rises while drifting along X, turns at the
 * peak, falls back to its start height, then jumps to a new random start near its first position.
 * move() is a state machine over isUp, isTop, isDown and isAway, advanced one tick per call by an
 * outside loop, and stop() switches it to a retreat along Z. Each start also restarts a looping
 * rotation animation in the render scene.
 */
package com.taobao.quatavio.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.taobao.quatavio.ui.NormalArRender;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Random;

import org.rajawali3d.Object3D;
import org.rajawali3d.animation.Animation;
import org.rajawali3d.animation.RotateOnAxisAnimation;
import org.rajawali3d.math.vector.Vector3;

public class Sprite3D  implements Parcelable, Cloneable {

    // physics params
    private float startSpeed;
    private float endSpeed = 0;
    private float accelerated;
    private float time;
    private float timeCount = 0;
    /**
     * Base height of the current arc: the start height while rising, raised to the peak height at
     * the top so the fall subtracts from it.
     */
    private float originHeight;
    /**
     * Start position captured once by init(); reset() offsets from these, so repeated resets do
     * not drift.
     */
    private float originY;
    private float originX;
    private float originZ;
    private float distance;

    private Random random = new Random();
    private Object3D object3D;
    private boolean isUp = true;
    private boolean isTop = false;
    private boolean isDown = false;
    private boolean isAway = false;
    private RotateOnAxisAnimation anim;

    public Sprite3D(Parcel in) {
        // Restores only the object; the physics fields keep their defaults and no animation is
        // registered, since init() is not run.
        object3D = (Object3D) in.readArray(getClass().getClassLoader())[0];
    }

    public static final Parcelable.Creator<Sprite3D> CREATOR = new Creator<Sprite3D>() {
        @Override
        public Sprite3D[] newArray(int size) {
            return new Sprite3D[size];
        }

        @Override
        public Sprite3D createFromParcel(Parcel source) {
            return new Sprite3D(source);
        }

    };

    public Sprite3D(Object3D object3D){
        this.object3D = object3D;
        init();
    }

    public Object3D getObject3D(){
        return object3D;
    }


    public void init(){
        timeCount = 0;
        endSpeed = 0;
        //random the position
        float offsetx,offsety;
        offsetx = random.nextFloat();
        offsety = 1.7f;
        float offsetz;
        offsetz = random.nextFloat();
        // Shifts Y by -1.7 and X and Z by minus a random amount in [0, 1), starting from the
        // object's current position.
        object3D.setZ(object3D.getZ() - offsetz);
        object3D.setY(object3D.getY() - offsety);
        object3D.setX(object3D.getX() - offsetx);
        originHeight = (float) object3D.getY();
        originY = (float) object3D.getY();
        originX = (float) object3D.getX();
        originZ = (float) object3D.getZ();

        // startSpeed falls in [10, 20) and time is a whole number of ticks from 1 to 60; with
        // endSpeed 0 the acceleration is -startSpeed/time, e.g. 15 and 30 give -0.5.
        startSpeed = random.nextFloat() * 10 + 10;
        time = random.nextInt(60) + 1;
        accelerated = PhysicsMathUtil.calculateAccelerated(startSpeed, endSpeed, time);
        Vector3 axis = new Vector3(2, 0.0, 0.5);
        axis.normalize();
        anim = new RotateOnAxisAnimation(axis, 0, 360);
        anim.setRepeatMode(Animation.RepeatMode.INFINITE);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        // One rotation lasts time × 100 ms, e.g. 3 s for time 30, and repeats forever.
        anim.setDurationMilliseconds((long) (time * 100));
        anim.setTransformable3D(object3D);
        NormalArRender.getScene().registerAnimation(anim);
        anim.play();
    }

    public void stop(){
        timeCount = 0;
        endSpeed = 0;
        // Only isAway stays set, so move() takes the retreat branch from its next call.
        isAway = true;
        isUp = false;
        isTop = false;
        isDown = false;
    }

    public void reset(){
        timeCount = 0;
        endSpeed = 0;

        //random the position
        float offsetx,offsety;
        offsetx = random.nextFloat();
        offsety = 1.7f;
        float offsetz;
        offsetz = random.nextFloat();

        object3D.setZ(originZ - offsetz);
        object3D.setY(originY - offsety);
        object3D.setX(originX - offsetx);

        originHeight = (float) object3D.getY();
        isUp = true;
        isTop = false;
        isDown = false;
        isAway = false;

        startSpeed = random.nextFloat() * 10 + 10;
        time = random.nextInt(60) + 1;
        accelerated = PhysicsMathUtil.calculateAccelerated(startSpeed, endSpeed, time);
        // The previous rotation is unregistered first so only one stays registered for the object.
        NormalArRender.getScene().unregisterAnimation(anim);
        Vector3 axis = new Vector3(2, 0.0, 0.5);
        axis.normalize();
        anim = new RotateOnAxisAnimation(axis, 0, 360);
        anim.setRepeatMode(Animation.RepeatMode.INFINITE);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDurationMilliseconds((long) (time * 100));
        anim.setTransformable3D(object3D);
        NormalArRender.getScene().registerAnimation(anim);
        anim.play();
    }

    public synchronized void  move(){
        if(isUp){
            // Trace with startSpeed 15 and time 30: at tick 29 endSpeed is 0.5 and distance is (15
            // + 0.5) × 29 / 2 = 224.75, lifting the object 2.2475 above originHeight.
            endSpeed = PhysicsMathUtil.calculateEndspeed(startSpeed, accelerated, timeCount);
            distance = PhysicsMathUtil.calculateDistance(startSpeed, endSpeed, timeCount);
            float height = originHeight + (distance * 0.01f);
            object3D.setY(height);
            // Despite the local's name, this advances X by 0.02 per tick.
            float z = (float) object3D.getX();
            z+= 0.02f;
            object3D.setX(z);
            timeCount++;
            // Positions are set for timeCount 0 through time - 1; the tick that reaches time
            // switches to the top phase, which moves nothing itself.
            if(timeCount >= time){
                isUp = false;
                isTop = true;
                isDown = false;
                isAway = false;
            }
        }else if(isTop){
            originHeight += distance * 0.01f;
            // Flipping the sign and starting from the last endSpeed makes the fall mirror the
            // rise: in the trace above, startSpeed 0.5 and acceleration +0.5 reach distance 224.75
            // at tick 29, landing back at the starting height.
            accelerated = -1 * accelerated;
            startSpeed = endSpeed;
            timeCount = 0;
            isUp = false;
            isTop = false;
            isDown = true;
            isAway = false;
        }else if(isDown){
            endSpeed = PhysicsMathUtil.calculateEndspeed(startSpeed, accelerated, timeCount);
            distance = PhysicsMathUtil.calculateDistance(startSpeed, endSpeed, timeCount);
            float height = originHeight - (distance * 0.01f);
            object3D.setY(height);

            float z = (float) object3D.getX();
            z += 0.02f;
            object3D.setX(z);
            timeCount++;
            if(timeCount >= time){
                reset();
            }
        }else if(isAway){
            float z = (float)object3D.getZ();
            // Retreats 0.2 along -Z per tick for time × 2 ticks, e.g. 60 ticks and 12 units for
            // time 30, before reset().
            object3D.setZ(object3D.getZ() - 0.2);

            timeCount++;
            if(timeCount >= time * 2){
                reset();
            }
        }
    }


    /**

     * 复制对象，使用序列化机制，则该对象必须实现Serializable接口，否则会出NotSerializableException异常
     *
     * @throws CloneNotSupportedException
     */
    @Override
    protected Sprite3D clone() throws CloneNotSupportedException {
        Sprite3D clonedObj = null;
        try{
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(this);
            //将流序列化成对象
            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bais);
            clonedObj = (Sprite3D) ois.readObject();
        }catch(Exception e){
            e.printStackTrace();
            // Any failure in the serialization round trip falls back to the field-by-field Object
            // clone.
            clonedObj = (Sprite3D) super.clone();
        }
        return clonedObj;

    }

    public static <T extends Parcelable> T copy(T original) {
        Parcel p = Parcel.obtain();
        original.writeToParcel(p, 0);
        p.setDataPosition(0);
        T r = null;
        try {
            // Rebuilds through the class's Parcel constructor found by reflection; returns null if
            // that fails.
            r = (T) original.getClass().getDeclaredConstructor(Parcel.class).newInstance(p);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the object reference is written; the Parcel constructor reads it back as element 0.
        dest.writeArray(new Object[] { object3D });
    }

}
