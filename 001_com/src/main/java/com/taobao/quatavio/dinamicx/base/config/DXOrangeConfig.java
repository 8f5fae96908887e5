/*
 * Adapts the DinamicX config interface onto OrangeConfig. Single-key reads that take a default go
 * through OrangeConfigUtil, and every other read goes to the OrangeConfig singleton. Listeners are
 * wrapped so that Orange callbacks reach the DinamicX listener. Unregistering one listener only
 * works because a newly built wrapper counts as equal to the wrapper created when it was
 * registered.
 */
package com.taobao.quatavio.dinamicx.base.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.dinamicx.config.IConfigChangeListener;
import com.taobao.android.dinamicx.config.IDXConfigInterface;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.quatavio.utils.OrangeConfigUtil;

import java.util.Map;

public class DXOrangeConfig implements IDXConfigInterface {

	@Override
	public String getConfig(@NonNull String namespace, @NonNull String key, @Nullable String defaultValue) {
		// Only this read passes a default value, so it goes through OrangeConfigUtil rather than
		// straight to the singleton.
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
		// Each call wraps the listener in a fresh ListenerWrapper that forwards the group name and
		// values unchanged.
		OrangeConfig.getInstance().registerListener(groups, new ListenerWrapper(listener),isPriority);
	}


	@Override
	public void unregisterListener(@NonNull String groups[], @NonNull IConfigChangeListener listener) {
		OrangeConfig.getInstance().unregisterListener(groups, new ListenerWrapper(listener));
	}

	@Override
	public void unregisterListener(@NonNull String groups[]) {
		// Only the group names are passed here, so no wrapper has to match.
		OrangeConfig.getInstance().unregisterListener(groups);
	}

	@Override
	public void forceCheckUpdate() {
	}

	/**
	 * Equal to every wrapper of the same listener, so the one given to unregister matches the one
	 * that was registered.
	 */
	private static final class ListenerWrapper implements OConfigListener {
		private final IConfigChangeListener listener;

		ListenerWrapper(IConfigChangeListener listener) {
			this.listener = listener;
		}

		@Override
		public void onConfigUpdate(String s, Map<String, String> map) {
			listener.onConfigUpdate(s,map);
		}

		@Override
		public boolean equals(Object o) {
			// Compares the wrapped listeners by reference, not with their own equals, so two
			// distinct listeners that consider themselves equal still get separate wrappers.
			return o instanceof ListenerWrapper && ((ListenerWrapper) o).listener == listener;
		}

		@Override
		public int hashCode() {
			// The identity hash agrees with the reference comparison in equals, so equal wrappers
			// also hash alike in any hash-based listener collection.
			return System.identityHashCode(listener);
		}
	}
}
