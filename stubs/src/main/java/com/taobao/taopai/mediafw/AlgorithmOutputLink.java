/* Stand-in for the video SDK's media framework (com.taobao.taopai.mediafw): the pipeline's node and port contracts. See README. */
package com.taobao.taopai.mediafw;

/**
 * Takes the result of an algorithm the compositor ran for a scene.
 */
public interface AlgorithmOutputLink {

    void calculatored(int scene, Object calculator);
}
