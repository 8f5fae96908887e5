package com.quanoto.android.miaojie_im_bundle.model;

/**
 * One right (benefit) of a rights card message: title, picture, link and the two labels beside
 * it, each with its text and optional colour, font size (sp, as text) and bold flag ("true").
 */
public class CustomRightCardList {
    private String title;
    private String imgUrl;
    private String jumpUrl;
    private Label leftLabel;
    private Label rightLabel;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public Label getLeftLabel() {
        return leftLabel;
    }

    public void setLeftLabel(Label leftLabel) {
        this.leftLabel = leftLabel;
    }

    public Label getRightLabel() {
        return rightLabel;
    }

    public void setRightLabel(Label rightLabel) {
        this.rightLabel = rightLabel;
    }

    /** A label of a right: text and how it looks. */
    public static class Label {
        private String text;
        private String color;
        private String fontSize;
        private String isBold;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getFontSize() {
            return fontSize;
        }

        public void setFontSize(String fontSize) {
            this.fontSize = fontSize;
        }

        public String getIsBold() {
            return isBold;
        }

        public void setIsBold(String isBold) {
            this.isBold = isBold;
        }
    }
}
