/* Stand-in for the video SDK's colour-table filter element (a GL renderer node of com.taobao.taopai.stage); plain: keeps what it is set to, draws nothing. */
package com.taobao.taopai.stage;

public class ColorFilterElement extends Element {

    private String colorPalettePath;
    private float weight = 1;

    @Override
    long doInitialize() {
        return 0;
    }

    public String getColorPalettePath() {
        return colorPalettePath;
    }

    public void setColorPalettePath(String colorPalettePath) {
        this.colorPalettePath = colorPalettePath;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }
}
