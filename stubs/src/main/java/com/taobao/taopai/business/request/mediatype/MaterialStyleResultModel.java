/* Stand-in for the video SDK's material style list (com.taobao.taopai.business.request.mediatype): the request's fields and the answer's fields the app reads. */
package com.taobao.taopai.business.request.mediatype;

import com.taobao.taopai.business.request.paster.PasterType;
import java.io.Serializable;
import java.util.List;

/**
 * The material styles, one paster type each.
 */
public class MaterialStyleResultModel implements Serializable {
    public List<PasterType> result;
}
