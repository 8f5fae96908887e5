/*
 * Opens and closes a full-screen image preview dialog on the current top activity. show checks the
 * picture list, dismisses any preview already attached under the shared tag, then adds a new
 * ImagePreviewDialogFragment whose page selections are relayed to the caller's callback. hide
 * looks up the same tag and dismisses what it finds.
 */
package com.quanoto.android.megability_imagebrowser_kit;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;
import com.quanoto.android.abilityidl.ability.AbsImageBrowserAbility;
import com.quanoto.android.abilityidl.ability.IImageBrowserEvent;
import com.quanoto.android.abilityidl.ability.ImageBrowserImagesParams;
import com.quanoto.android.abilityidl.ability.ImageBrowserResult;
import com.quanoto.android.megability_imagebrowser_kit.core.ImagePreviewDialogFragment;
import com.quanoto.android.runtime.environment.IntimeRuntime;

import java.util.ArrayList;

public class ImageBrowserAbility extends AbsImageBrowserAbility {

    /**
     * Fragment tag shared by show and hideDialog; it is how hide finds the dialog that show added.
     */
    private static final String DIALOG_TAG = "ImageBrowserAbilityDialog";

    @Override
    public Result<Object, ErrorResult> hide(IAbilityContext context) {
        Activity topActivity = IntimeRuntime.getTopActivity();
        if (topActivity == null || !(topActivity instanceof FragmentActivity)) {
            return new Result<>(false, ErrorResult.StandardError
                .megaException("容器非FragmentActivity不支持"));
        }
        Result<Object, ErrorResult> objectErrorResultResult = hideDialog((FragmentActivity) topActivity);
        if (objectErrorResultResult != null) {
            return objectErrorResultResult;
        }
        return new Result<>(false, ErrorResult.StandardError.megaException("页面已经显示"));
    }

    /**
     * Returns a success result after dismissing an attached preview, or null when none is attached
     * under the tag, so callers can tell the two cases apart.
     */
    private static Result<Object, ErrorResult> hideDialog(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        ImagePreviewDialogFragment fragment = (ImagePreviewDialogFragment) fragmentManager
            .findFragmentByTag(DIALOG_TAG);

        if (fragment != null && fragment.isAdded()) {
            fragment.dismiss();
            return new Result<>(true, null);
        }
        return null;
    }

    @Override
    public void show(IAbilityContext context,
        ImageBrowserImagesParams params,
        IImageBrowserEvent iImageBrowserEvent) {
        // show returns nothing, so an empty or missing list is reported through the callback's
        // errMsg field instead.
        if (params.pics == null || params.pics.isEmpty()) {
            ImageBrowserResult imageBrowserResult = new ImageBrowserResult();
            imageBrowserResult.errMsg = "pics 参数为空";
            iImageBrowserEvent.onCallBack(imageBrowserResult);
            return;
        }
        Activity topActivity = IntimeRuntime.getTopActivity();
        if (topActivity != null && topActivity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) topActivity;
            // Dismissing any earlier preview first keeps one dialog under the tag, so a later hide
            // finds the current one.
            hideDialog(fragmentActivity);
            FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
            // Negative indexes are clamped to 0, for example -2 opens the first picture; indexes
            // past the end are passed through unchanged.
            ImagePreviewDialogFragment dialogFragment = ImagePreviewDialogFragment.newInstance(
                new ArrayList<>(params.pics),
                params.index < 0 ? 0 : params.index
            );
            // Bridges the core listener to the ability callback: each image selection is sent as
            // pageChangeIndex.
            dialogFragment.setEventListener(new com.quanoto.android.megability_imagebrowser_kit.core.IImageBrowserEvent() {
                @Override
                public void onImageSelected(int position, String currentUrl) {
                    ImageBrowserResult imageBrowserResult = new ImageBrowserResult();
                    imageBrowserResult.pageChangeIndex = position;
                    iImageBrowserEvent.onCallBack(imageBrowserResult);
                }

                @Override
                public void onBrowserClosed() {

                }
            });
            dialogFragment.show(fragmentManager, DIALOG_TAG);
        }
    }
}
