/*
 * Supplies page data to the view manager by pairing a stored template description with page data.
 * The template info comes from explicit fields, from the remote config map by type, or from a
 * given bean. render() sends a request from the getRequest() hook and uses the response's "data"
 * object; without a request it hands back an empty object at once. Subclasses change the request
 * and the parsing by overriding getRequest() and convertData().
 */
package com.taobao.quatavio.dinamicx;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.dinamicx.base.model.DXPageDataBean;
import com.taobao.quatavio.mtop.INetworkContract.Converter;
import com.taobao.quatavio.mtop.INetworkContract.ICallBack;
import com.taobao.quatavio.mtop.NetworkUtils;
import com.taobao.quatavio.utils.OrangeConfigUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 提供给Android扩展Mtop数据请求，并渲染
 */
public class PageRootDataRequester {

    /**
     * Subclass hook. The default null means no request is sent, and render() returns empty data
     * synchronously.
     */
    protected IMTOPDataObject getRequest() {
        return null;
    }

    private DXPageDataBean.TemplateInfoBean templateInfoBean;

    public PageRootDataRequester(String name, String version, String url) {
        DXPageDataBean.TemplateInfoBean templateInfoBean = new DXPageDataBean.TemplateInfoBean();
        templateInfoBean.version = version;
        templateInfoBean.url = url;
        templateInfoBean.name = name;
        this.templateInfoBean = templateInfoBean;
    }

    public PageRootDataRequester(String type) {
        // A type missing from the map leaves templateInfoBean null, and the manager's completeness
        // check then rejects the page.
        this.templateInfoBean = (DXPageDataBean.TemplateInfoBean) OrangeConfigUtil.getDXUniPageInfoMap().get(type);
    }

    public PageRootDataRequester(DXPageDataBean.TemplateInfoBean templateInfoBean) {
        this.templateInfoBean = templateInfoBean;
    }

    /**
     * Override to change how the raw response body is parsed; the default parses it as a
     * JSONObject.
     */
    protected JSONObject convertData(String data) {
        return JSON.parseObject(data, JSONObject.class);
    }

    public void render(ICallBack<DXPageDataBean> iCallBack) {
        if (iCallBack == null) return;
        // getRequest() is checked here and then called again for the request that is actually
        // sent.
        if (getRequest() != null) {
            NetworkUtils.sendRequest(getRequest(), new Converter<DXPageDataBean>() {
                @Override
                public DXPageDataBean convertJsonToModel(String data) {
                    JSONObject originObject = convertData(data);
                    // Only the response's "data" member becomes page data; the template info is
                    // always the stored one.
                    return new DXPageDataBean(templateInfoBean, originObject.getJSONObject("data"));
                }
            }, iCallBack);

        } else {
            // With no request, the callback runs synchronously on the caller's thread with an
            // empty JSONObject as data.
            iCallBack.setData(new DXPageDataBean(templateInfoBean, new JSONObject()));
        }
    }

}
