/* Stand-in for the app's badge ability (com.quanoto.android.megability_badge_kit.BadgeAbility), not in the tree: keeps the counts through the kit's MessageUtils and tells the listeners BadgeConfig holds. See README. */
package com.quanoto.android.megability_badge_kit;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;
import com.quanoto.android.abilityidl.ability.AbsBadgeAbility;
import com.quanoto.android.abilityidl.ability.BadgeCommonResult;
import com.quanoto.android.abilityidl.ability.BadgeCountParams;
import com.quanoto.android.abilityidl.ability.BadgeCountResult;
import com.quanoto.android.abilityidl.ability.BadgeInfo;
import com.quanoto.android.abilityidl.ability.IBadgeCountChangeEvents;
import com.quanoto.android.abilityidl.ability.IBadgeStorageEvents;
import com.quanoto.android.megability_badge_kit.utils.BadgeConfig;
import com.quanoto.android.megability_badge_kit.utils.MessageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The "Badge" ability: the unread-message and cart counts, saved through {@link MessageUtils}. A
 * new unread count goes to the listeners in {@link BadgeConfig}, a new cart count to the cart
 * listeners.
 */
public class BadgeAbility extends AbsBadgeAbility {
    private static final List<IBadgeCountChangeEvents> cartListeners = new CopyOnWriteArrayList<>();

    @Override
    public void setAllBadgeInfo(IAbilityContext context, BadgeInfo params, IBadgeStorageEvents callback) {
        if (params.unreadMsgCount != null) {
            saveUnread(params.unreadMsgCount);
        }
        if (params.cartCount != null) {
            saveCart(params.cartCount);
        }
        BadgeCommonResult result = new BadgeCommonResult();
        result.unreadMsgCount = MessageUtils.getInstance().getAllUnreadMessageCount();
        result.cartCount = MessageUtils.getInstance().getCartCount();
        callback.onSuccess(result);
    }

    @Override
    public Result<BadgeInfo, ErrorResult> getAllBadgeInfo(IAbilityContext context) {
        BadgeInfo info = BadgeInfo.createInstanceOrNull();
        info.unreadMsgCount = MessageUtils.getInstance().getAllUnreadMessageCount();
        info.cartCount = MessageUtils.getInstance().getCartCount();
        return new Result<>(info, null);
    }

    @Override
    public Result<Object, ErrorResult> setUnreadMsgCount(IAbilityContext context, BadgeCountParams params) {
        if (params.count == null) {
            return new Result<>(null, ErrorResult.StandardError.paramsInvalid("count is missing"));
        }
        saveUnread(params.count);
        return new Result<>(null, null);
    }

    @Override
    public Result<Object, ErrorResult> setCartCount(IAbilityContext context, BadgeCountParams params) {
        if (params.count == null) {
            return new Result<>(null, ErrorResult.StandardError.paramsInvalid("count is missing"));
        }
        saveCart(params.count);
        return new Result<>(null, null);
    }

    @Override
    public void unreadMsgCountChange(IAbilityContext context, IBadgeCountChangeEvents callback) {
        BadgeConfig.getInstance().addBadgeCountChangeEvent(callback);
    }

    @Override
    public void cartCountChange(IAbilityContext context, IBadgeCountChangeEvents callback) {
        cartListeners.add(callback);
    }

    private static void saveUnread(int count) {
        MessageUtils.getInstance().saveAllUnreadMessageCount(String.valueOf(count));
        tell(new ArrayList<>(BadgeConfig.getInstance().getBadgeCountChangeEvents()), count);
    }

    private static void saveCart(int count) {
        MessageUtils.getInstance().saveCartCount(String.valueOf(count));
        tell(cartListeners, count);
    }

    private static void tell(List<IBadgeCountChangeEvents> listeners, int count) {
        for (IBadgeCountChangeEvents listener : listeners) {
            BadgeCountResult result = new BadgeCountResult();
            result.count = count;
            listener.onChange(result);
        }
    }
}
