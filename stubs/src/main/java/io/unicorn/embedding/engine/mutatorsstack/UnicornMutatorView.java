/* Stand-in for the Unicorn (Weex 2 renderer) engine (io.unicorn.*): no native renderer, plain stand-in. See README. */
package io.unicorn.embedding.engine.mutatorsstack;

public class UnicornMutatorView extends android.widget.FrameLayout {
    public void unsetOnDescendantFocusChangeListener() {}
    public UnicornMutatorView(android.content.Context context, float screenDensity, io.unicorn.embedding.android.AndroidTouchProcessor androidTouchProcessor) {
        super(context);
    }
    public void readyToDisplay(io.unicorn.embedding.engine.mutatorsstack.FlutterMutatorsStack mutatorsStack, int left, int top, int width, int height) {}
}
