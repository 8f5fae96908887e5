/*
 * Describes an "amix" node that mixes its connected inputs, with an optional duration mode and
 * optional weights for each input.
 */
package com.taobao.taopai.media.ff.lavfi;

import java.util.ArrayList;
import java.util.HashMap;

public class AudioMix extends NodeCreateInfo
{
    public static String DURATION_FIRST = "first";
    public static String DURATION_LONGEST = "longest";
    public static String DURATION_SHORTEST = "shortest";

    public String duration;

    /**
     * Weights are keyed by input node object; only nodes that are also in inList are emitted.
     */
    public final HashMap<NodeCreateInfo, Float> weight = new HashMap<>();

    public AudioMix() {
        super("amix");
    }

    @Override
    Object[] getArguments() {
        ArrayList<Object> builder = new ArrayList<>();

        builder.add(KEY_INPUTS);
        // The inputs count is taken from the connections present when the arguments are built, so
        // every connect call must come first.
        builder.add(inList.size());

        if (null != this.duration) {
            builder.add(KEY_DURATION);
            builder.add(this.duration);
        }

        if (!weight.isEmpty()) {
            // Weights follow inList order, and inputs with no entry get 0. With inputs A and B and
            // only A set to 1, the output is "weights=1.0 0.0 :".
            float[] volumes = new float[inList.size()];
            for (int i = 0; i < volumes.length; i++) {
                NodeCreateInfo item = inList.get(i);
                if (weight.containsKey(item)) {
                    volumes[i] = weight.get(item);
                } else {
                    volumes[i] = 0f;
                }
            }
            builder.add(KEY_WEIGHTS);
            builder.add(volumes);
        }

        return builder.toArray();
    }

    /**
     * set the individual weight of input
     * @param src the input stream
     * @param volume the volume
     */
    public void setWeight(NodeCreateInfo src, float volume) {
        this.weight.put(src, volume);
    }
}
