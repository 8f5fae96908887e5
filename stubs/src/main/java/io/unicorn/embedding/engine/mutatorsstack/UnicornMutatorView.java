/* Stand-in for the Unicorn (Weex 2 renderer) engine (io.unicorn.*): no native renderer, plain stand-in. See README. */
package io.unicorn.embedding.engine.mutatorsstack;

public class UnicornMutatorView extends android.widget.FrameLayout {
    public void unsetOnDescendantFocusChangeListener() {}
    public UnicornMutatorView(android.content.Context a0, float a1, io.unicorn.embedding.android.AndroidTouchProcessor a2) {
        super(a0);
    }
    public void readyToDisplay(io.unicorn.embedding.engine.mutatorsstack.FlutterMutatorsStack a0, int a1, int a2, int a3, int a4) {}
}
