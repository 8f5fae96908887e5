package com.taobao.quatavio.dinamicx.base.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.dinamicx.config.IConfigChangeListener;
import com.taobao.android.dinamicx.config.IDXConfigInterface;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.quatavio.utils.OrangeConfigUtil;

import java.util.Map;

/**
 * Adapter that serves DinamicX configuration reads and change listeners from Orange, so the engine
 * sees the same values as the rest of the app.
 */
public class DXOrangeConfig implements IDXConfigInterface {

	@Override
	public String getConfig(@NonNull String namespace, @NonNull String key, @Nullable String defaultValue) {
		// Goes through the app's OrangeConfigUtil wrapper, unlike the other reads here, which call
		// OrangeConfig directly.
		return OrangeConfigUtil.getConfig(namespace, key, defaultValue);
	}

	@Override
	public Map<String, String> getConfigs(@NonNull String namespace) {
		return OrangeConfig.getInstance().getConfigs(namespace);
	}

	@Override
	public String getCustomConfig(@NonNull String namespace, @Nullable String key) {
		return OrangeConfig.getInstance().getCustomConfig(namespace, key);
	}

	@Override
	public void registerListener(@NonNull String[] groups, @NonNull IConfigChangeListener listener, boolean isPriority) {
		// Each call wraps the listener in a fresh OConfigListener that forwards the group name and
		// values unchanged.
		OrangeConfig.getInstance().registerListener(groups, new OConfigListener() {
			@Override
			public void onConfigUpdate(String s, Map<String, String> map) {
				listener.onConfigUpdate(s,map);
			}
		},isPriority);
	}


	@Override
	public void unregisterListener(@NonNull String groups[], @NonNull IConfigChangeListener listener) {
		OrangeConfig.getInstance().unregisterListener(groups, new OConfigListener() {
			@Override
			public void onConfigUpdate(String s, Map<String, String> map) {
				listener.onConfigUpdate(s,map);
			}
		});
	}

	@Override
	public void unregisterListener(@NonNull String groups[]) {
		OrangeConfig.getInstance().unregisterListener(groups);
	}

	@Override
	public void forceCheckUpdate() {
	}
}
