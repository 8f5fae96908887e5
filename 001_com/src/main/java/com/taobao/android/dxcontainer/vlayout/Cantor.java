package com.taobao.android.dxcontainer.vlayout;

/**
 * a tool class to pair two integers into one
 */
public class Cantor {
    /**
     * pair the two unsigned integers to get +-0.5(d1+d2)(d1+d2+1)+d2, the d1 and d2 should be unsigned integers
     *
     * @param d1 the first number
     * @param d2 the second number
     * @return the paired number
     */
    public static long getCantor(final long d1, final long d2) {
        // Inputs must be non-negative. For example, d1=2 and d2=1 give (3*4)/2+1 = 7.
        return (((d1 + d2) * (1 + (d1 + d2))) / 2L + d2);
    }

    /**
     * reverse the paired number
     * @param cantor calculate pairs with 
     * @param output the out put the result will store in
     */
    public static void reverseCantor(final long cantor, long[] output) {
        if(null == output || output.length < 2) {
            output = new long[2];
        }
        // w is the diagonal d1+d2. For 7, floor(sqrt(57)-1) = 6, and halving gives w = 3.
        long w = (long) (Math.floor(Math.sqrt(8 * cantor + 1) - 1) / 2);
        // For 7, t = 7 - (9+3)/2 = 1, so the output is {2, 1}.
        long t = cantor - (w * w + w) / 2;
        output[0] = w - t;
        output[1] = t;
    }
}
