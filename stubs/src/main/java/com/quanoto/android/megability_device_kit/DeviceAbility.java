/* Stand-in for the app's device ability (com.quanoto.android.megability_device_kit.DeviceAbility), not in the tree: the media volume from the platform AudioManager. See README. */
package com.quanoto.android.megability_device_kit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.abilityidl.ability.AbsDeviceAbility;
import com.quanoto.android.abilityidl.ability.DeviceMediaVolumeEvent;
import com.quanoto.android.abilityidl.ability.DeviceMediaVolumeResult;
import com.quanoto.android.abilityidl.ability.IDeviceGetMediaVolumeEvent;
import com.quanoto.android.abilityidl.ability.IDeviceRequestMediaVolumeEvent;
import com.quanoto.android.abilityidl.ability.IDeviceSetMediaVolumeEvents;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.taobao.android.abilityidl.callback.IAbilityCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The "device" ability: the media (music stream) volume as a share of its maximum, from 0 to 1,
 * and a listener told the new volume each time the system reports a volume change; unset removes
 * the listeners this ability set.
 */
public class DeviceAbility extends AbsDeviceAbility {
    /** The broadcast the system sends when a stream's volume changes. */
    static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";

    private final List<BroadcastReceiver> receivers = new ArrayList<>();
    private Context receiverContext;

    @Override
    public void getMediaVolume(IAbilityContext context, IDeviceGetMediaVolumeEvent callback) {
        Double volume = volume(context(context), callback);
        if (volume != null) {
            DeviceMediaVolumeEvent event = new DeviceMediaVolumeEvent();
            event.volume = volume;
            callback.onData(event);
        }
    }

    @Override
    public void requestMediaVolume(IAbilityContext context, IDeviceRequestMediaVolumeEvent callback) {
        Double volume = volume(context(context), callback);
        if (volume != null) {
            DeviceMediaVolumeEvent event = new DeviceMediaVolumeEvent();
            event.volume = volume;
            callback.onData(event);
        }
    }

    @Override
    public void setMediaVolumeListener(IAbilityContext context, final IDeviceSetMediaVolumeEvents callback) {
        final Context ctx = context(context).getApplicationContext();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                Double volume = volume(ctx, callback);
                if (volume != null) {
                    DeviceMediaVolumeResult result = new DeviceMediaVolumeResult();
                    result.volume = volume;
                    callback.onVolumeChanged(result);
                }
            }
        };
        ctx.registerReceiver(receiver, new IntentFilter(VOLUME_CHANGED_ACTION));
        synchronized (receivers) {
            receivers.add(receiver);
            receiverContext = ctx;
        }
    }

    @Override
    public void unsetMediaVolumeListener(IAbilityContext context, IAbilityCallback callback) {
        synchronized (receivers) {
            for (BroadcastReceiver receiver : receivers) {
                receiverContext.unregisterReceiver(receiver);
            }
            receivers.clear();
        }
    }

    @Override
    public void onDestroy() {
        unsetMediaVolumeListener(null, null);
    }

    private static Context context(IAbilityContext context) {
        Context ctx = context.getAbilityEnv() == null ? null : context.getAbilityEnv().getContext();
        return ctx != null ? ctx : IntimeRuntime.getApplication();
    }

    private static Double volume(Context context, IAbilityCallback callback) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = audio == null ? 0 : audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (max <= 0) {
            callback.onError(new ErrorResult("NO_AUDIO", "the device has no media volume"));
            return null;
        }
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC) / (double) max;
    }
}
