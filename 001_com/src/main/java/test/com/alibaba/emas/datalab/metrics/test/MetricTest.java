/*
 * Example program that registers aggregation settings for ResourceDownload and ResourceUse under
 * the key zcache, then submits one sample record for each through chained with-calls.
 */
package test.com.alibaba.emas.datalab.metrics.test;

import com.alibaba.emas.datalab.metrics.ResourceDownload;
import com.alibaba.emas.datalab.metrics.ResourceUse;

import java.util.HashSet;
import java.util.Set;

public class MetricTest {

    public static void main(String... args) {
        //下面是注册口径注册以按照什么维度聚合
        Set<String> dimensions = new HashSet<>();
        dimensions.add("tag1");
        // Passes the dimension set first and null second; the later ResourceUse registration does
        // the opposite, with null first and the measure set second.
        ResourceDownload.create("zcache").register(dimensions, null);

        //资源更新的时候埋点
        ResourceDownload.create("zcache")
                .withName("淘金币")
                .withVersion("1.0")
                .withPreVersion("0.1")
                .withSize(1024.0)
                .withCostTime(1000L*60)
                .withStatus("Success")
                .withTrigger("智能预测")
                .submit();


        //下面是注册口径
        Set<String> measures = new HashSet<>();
        measures.add("value1");
        ResourceUse.create("zcache").register(null, measures);

        //资源使用的时候埋点
        ResourceUse.create("zcache")
                .withName("淘金币")
                .withVersion("1.0")
                .withExtraTag("url", "www.shop.example/double11")
                .withAction("firstHit")
                .submit();

    }
}
