/*
 * Keeps a BeautyData object in SharedPreferences as a Base64 string of Java-serialized bytes. The
 * constructor loads it at once. If it cannot be read, a freshly initialised object is written back
 * in its place. The whitening and buffing values are then passed through OrangeUtil.
 * saveBeautyInfo writes the current object back under the same file and key, and the generic
 * static helpers accept any file and key.
 */
package com.taobao.taopai.business.beautyfilter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.beautysdk.ShapeData;
import com.taobao.taopai.business.util.OrangeUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.inject.Inject;

public class FaceTemplateManager {
    private static final String TAG = "FaceTemplateManager";
    public static final String BEAUTY_KEY = "beautydata";

    /**
     * The constructor reads this field, so changing it afterwards affects only later saves and
     * reloads.
     */
    public String beautyFile = "beautyfile";

    private Context context;
    private BeautyData currentBeauty;

    @Inject
    public FaceTemplateManager(Context context){
        this.context = context;
        initBeautyInfo();
    }

    public ShapeData getShapeData(){
        // Each call builds a new initialised ShapeData, which is neither stored nor persisted.
        ShapeData mShapeData = new ShapeData();
        mShapeData.init();
        return mShapeData;
    }

    public static <T> T getBeanFromSp(Context context, String fileName, String key){
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        String bytesBase64 = sharedPreferences.getString(key, "");
        byte[] bytes = Base64.decode(bytesBase64, Base64.DEFAULT);

        ObjectInputStream objectInputStream = null;
        T result = null;

        // IO and class-lookup failures are printed and swallowed, so callers get null instead of
        // an exception.
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            objectInputStream = new ObjectInputStream(bais);
            // The cast is unchecked, so a stored object of another type fails only later, where
            // the caller uses it as T.
            result = (T) objectInputStream.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if(objectInputStream != null){
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * The bean and every object it references must be Serializable. A NotSerializableException is
     * an IOException, so it is caught and nothing is written.
     */
    public static <T>void saveBean2Sp(Context context, T bean, String fileName, String key) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);

        ObjectOutputStream objectOutputStream = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(baos);
            objectOutputStream.writeObject(bean);
            byte[] byteArray = baos.toByteArray();
            String encodeToString = Base64.encodeToString(byteArray, Base64.DEFAULT);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString(key, encodeToString);
            // apply writes asynchronously, so this returns before the value reaches disk.
            edit.apply();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(objectOutputStream != null){
                try {
                    objectOutputStream.flush();
                    objectOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public BeautyData getCurrentBeauty() {
        return currentBeauty;
    }

    public void initBeautyInfo(){
        // A null result here covers both an absent entry and any read failure.
        currentBeauty = getBeanFromSp(context, beautyFile, BEAUTY_KEY);
        if(currentBeauty == null){
            currentBeauty = new BeautyData();
            currentBeauty.init();
            saveBean2Sp(context, currentBeauty, beautyFile, BEAUTY_KEY);
        }

        // These adjustments happen after the possible save, so only the in-memory object carries
        // them until saveBeautyInfo writes it.
        currentBeauty.skinType = OrangeUtil.getBeautyWhiten(currentBeauty.skinType);
        currentBeauty.skinBeauty = OrangeUtil.getBeautyBuffing(currentBeauty.skinBeauty);
    }

    public void saveBeautyInfo(){
        if(currentBeauty != null){
            FaceTemplateManager.saveBean2Sp(context, currentBeauty, beautyFile, BEAUTY_KEY);
        }
    }
}
