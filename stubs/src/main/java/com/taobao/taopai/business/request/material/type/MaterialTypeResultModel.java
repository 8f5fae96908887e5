/* Stand-in for the video SDK's material category lists (com.taobao.taopai.business.request.material.type): the request's fields and the answer's fields the app reads. */
package com.taobao.taopai.business.request.material.type;

import com.taobao.taopai.business.request.paster.MaterialType;
import java.io.Serializable;
import java.util.List;

/**
 * The material categories of a template.
 */
public class MaterialTypeResultModel implements Serializable {
    public List<MaterialType> model;
}
