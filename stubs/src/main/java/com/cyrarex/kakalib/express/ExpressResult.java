/* Stand-in for parts of the Kaka scan library not in the tree (com.cyrarex.kakalib.*). See README. */
package com.cyrarex.kakalib.express;

import java.io.Serializable;

/** One carrier's trace of a parcel, as the server gives it. */
public class ExpressResult implements Serializable {
    private static final long serialVersionUID = 1L;
}
