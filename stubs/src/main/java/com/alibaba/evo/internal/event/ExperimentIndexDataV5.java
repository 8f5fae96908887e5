/* Stand-in for the experiment SDK's index data (com.alibaba.evo.internal.event): a JSON-bound holder with no members its callers read. */
package com.alibaba.evo.internal.event;

import java.io.Serializable;

public class ExperimentIndexDataV5 implements Serializable {
}
