/*
 * Concrete fastjson type token letting responses deserialize into FacadeModel.
 */
package com.dradator.shopcore.manager;

import com.alibaba.fastjson.TypeReference;
import com.dradator.shopcore.model.FacadeModel;

public final class FacadeModelTypeReference extends TypeReference<FacadeModel> {
}
