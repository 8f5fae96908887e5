/* Stand-in for the Tangram layout engine (com.tmall.wireless.tangram): cards of cells from JSON shown in a RecyclerView, one registered view class per cell type. */
package com.tmall.wireless.tangram.structure.card;

import android.view.View;

/** A card that shows one view made by the app; the app registers its {@link ViewFactory} with the engine. */
public class FusionCard {

    /** Makes the card's view and says its height when the data gives none. */
    public interface ViewFactory {

        View create();

        int getDefaultHeight();
    }
}
