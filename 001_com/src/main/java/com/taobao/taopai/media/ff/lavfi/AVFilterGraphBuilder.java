/*
 * Collects audio filter nodes in the order they are added, links them with connect, and renders
 * the whole graph as one filter-description string. Each add method fills in a node's settings and
 * routes it through addNode, which gives the node its list position as its index. getString walks
 * the list in that order and names every edge by the indices of its two ends, so a source's output
 * label matches its consumer's input label.
 */
package com.taobao.taopai.media.ff.lavfi;

import android.media.MediaFormat;

import androidx.annotation.Nullable;

import com.taobao.taopai.media.ff.AVSupport;
import com.taobao.tixel.android.media.MediaFormatSupport;

import java.lang.reflect.Array;
import java.util.ArrayList;

public class AVFilterGraphBuilder
{
    /**
     * Holds the nodes in the order they were added. A node's index equals its position here, and
     * getString builds edge labels from those indices.
     */
    private final ArrayList<NodeCreateInfo> nodeList = new ArrayList<>();

    /**
     * When true, each filter name gets "@" and the node's id, or its index when id is null, e.g.
     * "amix@1".
     */
    private boolean appendSuffix;

    public AudioMix addAudioMix(@Nullable String duration) {
        AudioMix newInstance = new AudioMix();
        newInstance.duration = duration;
        return this.addNode(newInstance);
    }

    public AudioNullSource addAudioNullSource(int sampleRate, int channelLayout) {
        final AudioNullSource lastFilterNodeInfo = new AudioNullSource();
        lastFilterNodeInfo.sampleRate = sampleRate;
        lastFilterNodeInfo.channelLayout = channelLayout;
        return addNode(lastFilterNodeInfo);
    }

    public AudioOutputFormat addAudioOutputFormat(int sampleRate, int sampleFormat, long channelLayout) {
        final AudioOutputFormat lastFilterNodeInfo = new AudioOutputFormat();
        // A zero sample rate, a sample format of -1 and a zero channel layout each leave that list
        // unset, so this node places no constraint on that property.
        if (0 != sampleRate) {
            lastFilterNodeInfo.sampleRateList = new int[]{sampleRate};
        }
        if (-1 != sampleFormat) {
            lastFilterNodeInfo.isampleFormatList = new int[]{sampleFormat};
        }
        if (0 != channelLayout) {
            lastFilterNodeInfo.ichannelLayoutList = new long[]{channelLayout};
        }
        return addNode(lastFilterNodeInfo);
    }

    public AudioBufferSink addAudioSink() {
        return addNode(new AudioBufferSink());
    }

    public AudioBufferSource addAudioSource(int sampleRate, int isampleFormat, long ichannelLayout, int channelCount) {
        final AudioBufferSource bufferInfo = new AudioBufferSource();
        bufferInfo.sampleRate = sampleRate;
        bufferInfo.isampleFormat = isampleFormat;
        bufferInfo.ichannelLayout = ichannelLayout;
        bufferInfo.channelCount = channelCount;
        return addNode(bufferInfo);
    }

    public AudioBufferSource addAudioSource(MediaFormat inputFormat) {
        int encoding = MediaFormatSupport.getAudioSampleEncoding(inputFormat);
        MediaFormatSupport.getAudioChannelMask(inputFormat);
        int sampleRate = inputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int channelCount = inputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        // The sample format is mapped from the Android encoding, and the channel layout is derived
        // from the channel count alone.
        return addAudioSource(
            sampleRate,
            AVSupport.fromAndroidSampleFormat(encoding),
            AVSupport.getDefaultChannelLayout(channelCount),
            channelCount
        );
    }

    public AudioVolume addAudioVolume(float volume) {
        final AudioVolume alteredVolumeInfo = new AudioVolume();
        alteredVolumeInfo.setVolume(volume);
        return addNode(alteredVolumeInfo);
    }

    /**
     * Adding the same node again, or adding it to a second builder, overwrites its index, so its
     * labels follow the last add.
     */
    public <T extends NodeCreateInfo> T addNode(T nodeInfo) {
        nodeInfo.index = nodeList.size();
        nodeList.add(nodeInfo);
        return nodeInfo;
    }

    /**
     * Records the edge on both ends: getString reads inList for input labels and outList for
     * output labels. Both nodes must belong to this builder for the labels to line up. Connecting
     * the same pair twice prints the label twice.
     */
    public void connect(NodeCreateInfo src, NodeCreateInfo dst) {
        src.addOut(dst);
        dst.addIn(src);
    }

    public String getString() {
        StringBuilder builder = null;

        for (final NodeCreateInfo node : nodeList) {
            if (null == builder) {
                builder = new StringBuilder();
            } else {
                builder.append(",");
            }

            // Edge labels use the source and destination indices. For example, an edge from node 0
            // to node 1 prints "[P0_1]" after node 0 and again before node 1.
            for (NodeCreateInfo in : node.inList) {
                builder.append("[P" + in.index + "_" + node.index + "]");
            }

            builder.append(node.name);
            if (appendSuffix) {
                builder.append("@");
                if (null != node.id) {
                    builder.append(node.id);
                } else {
                    builder.append(node.index);
                }
            }
            builder.append("=");

            Object[] arguments = node.getArguments();
            if (null != arguments) {
                // Arguments come as a flat key, value array, so k steps by two. Each pair ends
                // with ":", e.g. "inputs=2:".
                for (int k = 0; k < arguments.length; k += 2) {
                    final String key = (String) arguments[k];
                    final Object value = arguments[k + 1];

                    builder.append(key);
                    builder.append("=");
                    // Each element of an array value is printed followed by a space; a float array
                    // {1, 0} gives "1.0 0.0 ".
                    if (value.getClass().isArray()) {
                        int length = Array.getLength(value);
                        for (int i = 0; i < length; ++i) {
                            builder.append(Array.get(value, i));
                            builder.append(" ");
                        }
                    } else {
                        builder.append(value);
                    }
                    builder.append(":");
                }
            }

            for (NodeCreateInfo out : node.outList) {
                builder.append("[P" + node.index + "_" + out.index + "]");
            }
        }

        return builder.toString();
    }

    public void setAppendSuffix(boolean appendSuffix) {
        this.appendSuffix = appendSuffix;
    }
}
