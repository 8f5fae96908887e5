package com.alibaba.emas.datalab;

import com.alibaba.emas.datalab.stage.DatalabBaseStage;
import com.alibaba.emas.datalab.stage.Stage;

/**
 * A business's listener of datalab decisions: told of each decided stage (for example the
 * DOWNLOAD stage with its list of packages). Returns whether the stage was taken.
 */
public interface DatalabListener {
    Boolean execute(Stage stage, DatalabBaseStage baseStage);
}
