package com.taobao.message.container.ui.component.background;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.taobao.message.container.common.model.Style;

import java.util.Map;

/** The page background component: what it is given and what it can be told to show. */
public class BackgroundContract {

    /**
     * The background to show: an image url wins over a gradient, a gradient over a colour
     * ("#RRGGBB").
     */
    public static class Props {
        private String bgColor;
        private String bgImageUrl;
        private Style.BgGradientColor bgGradientColor;

        public String getBgColor() {
            return bgColor;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public String getBgImageUrl() {
            return bgImageUrl;
        }

        public void setBgImageUrl(String bgImageUrl) {
            this.bgImageUrl = bgImageUrl;
        }

        public Style.BgGradientColor getBgGradientColor() {
            return bgGradientColor;
        }

        public void setBgGradientColor(Style.BgGradientColor bgGradientColor) {
            this.bgGradientColor = bgGradientColor;
        }
    }

    public interface Interface {
        /** What is shown now ("background", "backImage", "foreImage"). */
        Map<String, Object> getSnapshot();

        void setBackground(String color);

        void setBackground4BackImage(String url);

        void setBackground4BackImage(Drawable drawable);

        void setBackground4ForeImage(String url);

        void setBackground4ForeImage(Drawable drawable);

        void setBackgroundGradient(Style.BgGradientColor bgGradientColor, int cornerRadius);

        void setErrorVisibility(int visibility);

        void showErrorView(String title, String subTitle, int iconRes, String buttonPrimaryLabel,
                           View.OnClickListener buttonPrimaryListener);

        /** The error view from a JSON text with title, subTitle and iconRes. */
        void showErrorViewStr(String errorParam);
    }
}
