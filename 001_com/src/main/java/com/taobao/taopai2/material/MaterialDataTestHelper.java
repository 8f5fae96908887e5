/*
 * Manual exercise routines that send music calls through a MaterialDataServer set up with business
 * line and scene "guangguang" and client version 500. Each routine writes its result or failure to
 * Logcat under the tag MaterialDataTestHelper. Every method builds its own server, subscribes at
 * once and passes one handler for success and one for errors. testMusicResource uses
 * MaterialCenter instead, initialising it with the given context first.
 */
package com.taobao.taopai2.material;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.taopai.material.MaterialCenter;
import com.taobao.taopai2.material.musiclist.MusicListRequestParams;
import com.taobao.taopai2.material.musiclove.MusicLoveListRequestParams;
import com.taobao.taopai2.material.res.MusicResource;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class MaterialDataTestHelper {

    /**
     * Uses a fixed music id and vendorType 11, the same pair used by the like and unlike routines.
     */
    public void testMusicDetail() {
        String musicId = "1801808869";
        int vendorType = 11;

        // On success the bean is concatenated into the log text, so the output shows its
        // toString().
        MaterialDataServer.newInstance("guangguang", "guangguang", 500)
                .getMusicDetail(musicId, vendorType)
                .subscribe(musicItemBean -> {
                    Log.d("MaterialDataTestHelper", "testMusicDetail:" + musicItemBean);
                }, throwable -> {
                    Log.d("MaterialDataTestHelper", "testMusicDetail error", throwable);
                });
    }

    public void testMusicType() {
        MaterialDataServer.newInstance("guangguang", "guangguang", 500)
                .getMusicType()
                .subscribe(musicTypeInfos -> {
                    Log.d("MaterialDataTestHelper", "testMusicType:" + musicTypeInfos);
                }, throwable -> {
                    Log.d("MaterialDataTestHelper", "testMusicType error", throwable);
                });
    }

    public void testMusicList() {
        MaterialDataServer mds = MaterialDataServer.newInstance("guangguang", "guangguang", 500);
        // Asks for category 1, page 1, with 20 items per page. searchKey is left unset, so
        // getMusicList adds no search terms.
        MusicListRequestParams mlrp = new MusicListRequestParams();
        mlrp.category = 1;
        mlrp.pageSize = 20;
        mlrp.page = 1;
        mds.getMusicList(mlrp).subscribe(musicItemBeans -> {
            Log.d("MaterialDataTestHelper", "testMusicList:" + musicItemBeans);
        }, throwable -> {
            Log.d("MaterialDataTestHelper", "testMusicList error", throwable);
        });
    }

    public void testLoveMusicList() {
        MaterialDataServer mds = MaterialDataServer.newInstance("guangguang", "guangguang", 500);
        // The liked-music params set only paging; no category is given.
        MusicLoveListRequestParams mlrp = new MusicLoveListRequestParams();
        mlrp.pageSize = 20;
        mlrp.page = 1;
        mds.getLoveMusicList(mlrp).subscribe(musicItemBeans -> {
            Log.d("MaterialDataTestHelper", "testLoveMusicList:" + musicItemBeans);
        }, throwable -> {
            Log.d("MaterialDataTestHelper", "testLoveMusicList error", throwable);
        });
    }

    public void testLikeMusic() {
        String musicId = "1801808869";
        int vendorType = 11;

        // likeMusic returns a Completable, so success arrives through an Action with no value and
        // failure through a Consumer of Throwable.
        MaterialDataServer.newInstance("guangguang", "guangguang", 500)
                .likeMusic(musicId, vendorType)
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        Log.d("MaterialDataTestHelper", "testLikeMusic ok");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d("MaterialDataTestHelper", "testLikeMusic error", throwable);
                    }
                });
    }

    public void testUnLikeMusic() {
        String musicId = "1801808869";
        int vendorType = 11;

        // Sends the same id and vendorType as testLikeMusic, but through unlikeMusic.
        MaterialDataServer.newInstance("guangguang", "guangguang", 500)
                .unlikeMusic(musicId, vendorType)
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        Log.d("MaterialDataTestHelper", "testUnLikeMusic ok");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d("MaterialDataTestHelper", "testUnLikeMusic error", throwable);
                    }
                });
    }

    public void testMusicResource(Context context) {
        // Runs MaterialCenter.init with the context and business line before constructing the
        // MaterialCenter that performs the lookup.
        MaterialCenter.init(context, "guangguang");
        String mid = "2104408824";
        int midType = 11;

        // Uses a different id from the other routines with the same vendorType 11. Failures are
        // logged, while the success handler only reads paths from the resource.
        new MaterialCenter().getMusicRes(mid, midType)
                .subscribe(new Consumer<MusicResource>() {
                    @Override
                    public void accept(MusicResource musicResource) throws Exception {
                        String local = musicResource.musicPath;
                        String wavePath = musicResource.musicWavePath;

                        // Branches first on whether the resource has a waveform URL, then on
                        // whether a local wave path is present.
                        if (!TextUtils.isEmpty(musicResource.waveformUrl)) {
                            // 有波形图Url，但是没有本地path
                            if (TextUtils.isEmpty(wavePath)) {
                            }
                            // 波形图在本地
                            else {
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d("MaterialDataTestHelper", "testMusicResource error", throwable);
                    }
                });
    }

}
