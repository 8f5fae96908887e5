/*
 * Links a host's algorithm output to an optional UI callback and forwards calculation requests and
 * frame-interval settings back to that host.
 */
package com.taobao.taopai.stage;

import androidx.annotation.UiThread;

import com.taobao.taopai.mediafw.AlgorithmOutputLink;

public  class AlgorithOutputExtension extends AbstractExtension {
    public static final int ALGORITH_SCENE = 0;
    /**
     * A null host makes alogrithmCalculation and clculationFrameInterval do nothing.
     */
    protected final ExtensionHost host;
    AlogrithmCallback alogrithmCallback;
    public AlgorithOutputExtension(ExtensionHost host) {
        this.host = host;
        // Field initializers run before the constructor body, so algorithmOutputLink is already
        // built here even though it is declared below.
        host.setAlgorithmOutput(algorithmOutputLink);
    }

    private  final AlgorithmOutputLink algorithmOutputLink = new AlgorithmOutputLink() {

        @Override
        public void calculatored(int scene, Object calculator) {
            // The callback is read once into a local, so a setAlogrithmCallback call in between
            // cannot swap it after the null check. With no callback set, results are dropped.
            AlogrithmCallback callback=alogrithmCallback;
            if(null!=callback){
                callback.calculatored(scene,calculator);
            }
        }
    };

    /**
     * 触发计算
     *
     * @param scene 场景
     * @param immediate
     */
    public void alogrithmCalculation(int scene, boolean immediate) {
        if (null != this.host) {
            this.host.alogrithmCalculation(scene, immediate);
        }
    }

    /**
     *计算间隔设置
     *@param scene 场景
     *@param count 间隔次数
     *
     */
    public void clculationFrameInterval(int scene, int count){
        if(null!=this.host){
            this.host.clculationFrameInterval(scene,count);
        }
    }

    public void setAlogrithmCallback(AlogrithmCallback callback){
        this.alogrithmCallback = callback;
    }


    public  interface AlogrithmCallback{
        @UiThread
        void calculatored(int scene, Object calculator);
    }
}
