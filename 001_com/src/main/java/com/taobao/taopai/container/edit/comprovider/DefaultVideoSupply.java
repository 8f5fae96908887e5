/*
 * Drives the video editing preview through a CompositingPlayer taken from the wrapper at
 * construction. Each track-change call tells the player which part of the content changed with a
 * single bit flag, while play, cut and project changes act on the same player. Beauty and
 * beauty-shape changes are ignored, and the VIDEO condition on the class is what CompositorContext
 * reports once this supply is installed.
 */
package com.taobao.taopai.container.edit.comprovider;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.container.edit.CompositingPlayerWrap;
import com.taobao.tixel.api.media.CompositingPlayer;

@ProviderCondition(conditon = ProviderCondition.Condition.VIDEO)
public class DefaultVideoSupply extends AbstractVideoSupply {

    /**
     * Cached once from the wrapper; every call uses it except dataOperationChange, which asks the
     * wrapper again.
     */
    private CompositingPlayer mPlayer;
    private CompositingPlayerWrap mPlayerWrap;


    public DefaultVideoSupply(CompositingPlayerWrap playerWrap) {
        mPlayerWrap = playerWrap;
        mPlayer   = mPlayerWrap.getPlayer();

    }

    @Override
    public void primaryAudioTrackChange() {

        mPlayer.notifyContentChanged(32);
    }

    @Override
    public void audioTrackChange() {
        mPlayer.notifyContentChanged(16);
    }

    @Override
    public void effectTrackChange() {

        mPlayer.notifyContentChanged(128);
    }

    @Override
    public void textTrackChange() {

        mPlayer.notifyContentChanged(64);
    }


    @Override
    public void beautyTrackChange() {
    }

    @Override
    public void filterTrackChange() {

        mPlayer.notifyContentChanged(1);
    }

    @Override
    public void stickerTrackChange() {

        mPlayer.notifyContentChanged(8);
    }

    @Override
    public void beautyShapeTrackChange() {
    }

    @Override
    public void dataOperationChange(Project project) {
        mPlayerWrap.getPlayer().setProject(project);
    }

    @Override
    public void play(boolean loop) {

        mPlayer.play();

        mPlayer.setLoop(loop);
    }

    @Override
    public void videoCut() {

        // The cut is flagged with bit 512 before playback is started again.
        mPlayer.notifyContentChanged(512);

        mPlayer.play();
    }

    @Override
    public Object getComposotor() {
        return mPlayerWrap;
    }

    @Override
    public int maskCompare(int mask) {
        // Keeps only the bits set in both values: a mask of 9 (1 and 8) against a shard mask of 8
        // gives 8, and 0 means no overlap.
        return mask & mPlayer.getShardMask();


    }
}
