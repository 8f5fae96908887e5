/* Stand-in for the birdnest template engine's input element (com.braletro.FBInput): no template engine. See README. */
package com.braletro;

import android.view.View;

/** An input element of a template: its native view and the document it belongs to. */
public class FBInput {

    private final View innerView;
    private final FBDocument document;

    public FBInput(View innerView, FBDocument document) {
        this.innerView = innerView;
        this.document = document;
    }

    public View getInnerView() {
        return innerView;
    }

    public FBDocument getFBDocument() {
        return document;
    }
}
