/*
 * Base for one filter node: it holds the filter name, an optional id, its position index and its
 * input and output links, and subclasses supply their options through getArguments. The fastjson
 * annotations pick the concrete subclass from the "name" key.
 */
package com.taobao.taopai.media.ff.lavfi;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

import java.util.ArrayList;

@JSONType(
    typeKey = "name",
    seeAlso = {
        AudioBufferSource.class,
        AudioBufferSink.class,
    }
)
public abstract class NodeCreateInfo
{
    /** amix */
	static final String KEY_INPUTS = "inputs";
	static final String KEY_DURATION = "duration";
	static final String KEY_WEIGHTS = "weights";

	static final String KEY_VOLUME = "volume";

	static final String KEY_CHANNEL_LAYOUT = "channel_layout";
	static final String KEY_SAMPLE_RATE = "sample_rate";
	static final String KEY_SAMPLE_FORMAT = "sample_fmt";
	static final String KEY_CHANNEL_COUNT = "channels";

	static final String KEY_CHANNEL_LAYOUT_LIST = "channel_layouts";
	static final String KEY_SAMPLE_RATE_LIST = "sample_rates";
	static final String KEY_SAMPLE_FORMAT_LIST = "sample_fmts";

	static final String KEY_CHANNEL_COUNT_LIST = "channel_counts";

    /**
     * the filter name
     */
    public final String name;
	// When set, used in place of index as the name suffix.
	public String id;
	// Assigned by the graph builder from the node's list position.
	public int index;

    final ArrayList<NodeCreateInfo> outList = new ArrayList<>();

    final ArrayList<NodeCreateInfo> inList = new ArrayList<>();

    public NodeCreateInfo(String name) {
		this.name = name;
	}

	public final void addIn(NodeCreateInfo in) {
		inList.add(in);
	}

	public final void addOut(NodeCreateInfo out) {
		outList.add(out);
	}

	// For example, an amix node at index 1 gives "Parsed_amix_1".
	public String getParsedName() {
		return String.format("Parsed_" + name + "_" + index);
	}

	/**
	 * name setter for fastjson; the value is ignored
	 */
	@JSONField(name = "name") public void setNameJSON(String name) {}

	// Null means no options, so the node prints as its name followed by "=".
	@Nullable Object[] getArguments() {
		return null;
	}
}
