/*
 * Walks an Ultron component tree and lets registered IFilterParse callbacks fill one result object
 * that a subclass creates through structorCreate. filterSegments picks the components in the
 * context's map whose tag equals the root component's tag, then calls every registered parser on
 * each in registration order and recurses into its children through mappingStructure.
 * Registration, removal and the walk all lock the same customParse list, so a parser added or
 * removed from another thread waits until a running walk ends.
 */
package com.alibaba.android.halo.base.data;

import com.alibaba.android.halo.base.DMViewModel;
import com.alibaba.global.floorcontainer.support.ultron.UltronParser;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 实现一个过滤器用于拆分片段
 * 使用者可以自己模板model 遍历过filter的结果进行使用
 */
public abstract class PageSegmentFilter<T extends BaseDataSource> {
    public List<DMViewModel> mTop = new ArrayList<>();
    public List<DMViewModel> mBody = new ArrayList<>();
    public List<DMViewModel> mBottom = new ArrayList<>();

    public List<IFilterParse<T>> customParse = new ArrayList<>();

    public PageSegmentFilter(){
    }

    /**
     * Pre-order descent: each component gets every parser before its children are visited, so for
     * A with child B and parsers P1, P2 the calls run P1(A), P2(A), P1(B), P2(B).
     */
    private T mappingStructure(List<IDMComponent> componentList, T result, UltronParser parser){
        synchronized (customParse){
            for(IDMComponent component:componentList){
                //parse 执行
                for(IFilterParse parse:customParse){
                    // The parser's return value is ignored; each parser writes into the one shared
                    // result.
                    parse.parse(component,result,parser);
                }

                if(component.getChildren().size() > 0){
                    mappingStructure(component.getChildren(),result,parser);
                }
            }

        }
        return result;
    }

    public T filterSegments(DMContext context) {
        //只处理与页面根节点tag相同的组件
        UltronParser parser = new UltronParser(context);
        T result = structorCreate();
        Map<String, DMComponent> map = context.getComponentMap();

        synchronized (customParse){

            String rootTag = context.getRootComponent().getTag();

            for (Map.Entry<String, DMComponent> entry : map.entrySet()) {
                IDMComponent component = entry.getValue();
                if(!entry.getValue().getTag().equals(rootTag) ){
                    continue;
                }

                for(IFilterParse parse:customParse){
                    parse.parse(component,result,parser);
                }

                // Children of a matching component are descended into whatever their own tag is.
                if(component.getChildren().size() > 0){
                    mappingStructure(component.getChildren(),result,parser);
                }
            }
        }

        // With no parsers registered this is the object from structorCreate, untouched.
        return result;
    }

    public abstract T structorCreate();

    public void registerParse(IFilterParse parse){
        synchronized (customParse){
            customParse.add(parse);
        }
    }

    public  void unRegisterParse(IFilterParse parse){
        synchronized (customParse){
            customParse.remove(parse);
        }
    }

}
