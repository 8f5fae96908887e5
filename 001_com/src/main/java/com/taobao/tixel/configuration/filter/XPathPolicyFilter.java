/*
 * Resolves a configuration key by asking each source in turn and letting conditional variants
 * override the plain value. For key K, a source is probed for K#0#selector, K#1#selector and so
 * on. Each selector is an XPath boolean evaluated against the variables set by setVariableSet, and
 * the first one that is true returns K#i. When the probes run out, the plain K is returned.
 */
package com.taobao.tixel.configuration.filter;

import com.taobao.tixel.api.function.Function;

import java.util.Map;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

/**
 * 根据 xpath 表达式从传入配置中挑选
 */
public class XPathPolicyFilter implements Function<String, String> {
    private static final String TAG = "XPathPolicyFilter";

    public static XPathPolicyFilter create(Function<String, String>... sourceList) {
        final XPathFactory xPathFactory = XPathFactory.newInstance();
        return new XPathPolicyFilter(xPathFactory, sourceList);
    }

    private final XPath mXPath;
    private final Function<String, String>[] mSourceList;

    public XPathPolicyFilter(XPathFactory xPathFactory, Function<String, String>... source) {
        mXPath = xPathFactory.newXPath();
        mSourceList = source;
    }

    /**
     * 在解析 xpath 时可以使用变量, 可以将 host 提供的环境传递进来
     */
    public void setVariableSet(final Map<String, Object> variables) {
        // The map is read at evaluation time, so later changes to it take effect. Missing
        // variables evaluate as the empty string.
        mXPath.setXPathVariableResolver(qName -> {
            final Object value = variables.get(qName.getLocalPart());
            return null == value ? "" : value;
        });
    }

    @Override
    public String apply(final String key) {
        // The first source returning non-null wins; null means no source had the key.
        for (final Function<String, String> source : mSourceList) {
            final String value = getValue(source, key);
            if (null != value) {
                return value;
            }
        }

        return null;
    }


    public static final String SELECTOR_SEPARATOR = "#";
    public static final String SELECTOR_SUFFIX = SELECTOR_SEPARATOR + "selector";

    private String getValue(final Function<String, String> source, final String key) {
        int selectorId = 0;
        while (true) {
            // Example: with "fps#0#selector" = "$version > 28", "fps#0" = "30" and "fps" = "24",
            // version 30 gives "30". Version 21 probes "fps#1#selector", finds null and returns
            // "24".
            final String selector = source.apply(key + SELECTOR_SEPARATOR + selectorId + SELECTOR_SUFFIX);
            if (null == selector) {
                return source.apply(key);
            }

            boolean evaluationResult = false;
            try {
                // No context node is needed, so an empty string serves as the item. An expression
                // that fails to evaluate counts as false.
                evaluationResult = (boolean) mXPath.evaluate(selector, "", XPathConstants.BOOLEAN);
            } catch (XPathExpressionException e) {
            }

            if (evaluationResult) {
                // If the matching variant is absent, this returns null and apply moves on to the
                // next source rather than falling back to the plain key.
                return source.apply(key + SELECTOR_SEPARATOR + selectorId);
            }
            selectorId += 1;
        }
    }
}
