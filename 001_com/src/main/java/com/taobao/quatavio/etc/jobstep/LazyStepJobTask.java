/*
 * Registers two deferred init jobs, with delays of 2000 and 6000, and runs them once as the flow
 * named LazyStepJobTask.
 */
package com.taobao.quatavio.etc.jobstep;

import com.taobao.quatavio.etc.initJob.InitDaoSessionJob;
import com.taobao.shoppingstreets.etc.initJob.InitShareJob;

public class LazyStepJobTask extends JobStepBase {
    @Override
    public void configJobTask() {
        //延迟2秒启动
      super.addTask(new InitShareJob().setDelay(2000))
              .addTask(new InitDaoSessionJob().setDelay(6000));
    }

    public void startTask(){
        super.start("LazyStepJobTask");
    }
}
